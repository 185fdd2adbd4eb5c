/*
 * Lists insurance messages as rows of litem_message, each showing an unread marker and a sentence
 * built from the message fields. Tapping a row marks it read in the database and in the list,
 * hides the marker, and opens CostTotalActivity with the message's jid and from_type "1".
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.entity.MyMessage;
import com.alvatix.medicare.userinfo.CostTotalActivity;

import java.util.List;

public class MyMessage_Adapter extends BaseAdapter {

	private List<MyMessage> dataList;
	private Activity activity;
	private int requestCode = 1;


	
	public MyMessage_Adapter(Activity activity,
			List<MyMessage> dataList) {
		this.dataList = dataList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		HoldView holdView = null;;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.litem_message, null);
			holdView.isRead = (ImageView) convertView.findViewById(R.id.isRead);
			holdView.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}

		// Only "0" shows the unread marker; any other value, including null, hides it.
		if ("0".equals(dataList.get(position).getRead()))
			holdView.isRead.setVisibility(View.VISIBLE);
		else
			holdView.isRead.setVisibility(View.GONE);
		
		holdView.content.setText("您好"+
				dataList.get(position).getXm()+
				",您尾号"+
				getLastFourCardNum(dataList.get(position).getCardnum())
				+"社保卡于"+
				dataList.get(position).getJssj()+
				"报销总费用为："+
				dataList.get(position).getZfy()+
				",其中资费用为："+
				dataList.get(position).getZf()+
				",医保报销费用为："+
				dataList.get(position).getYbbx()+
				"。详询省医保中心或查看医保消费记录");
		// A final copy so the click listener hides the marker of the row it was bound with.
		final HoldView view = holdView;
		
		// Looked up on every call instead of being kept in the holder.
		LinearLayout ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
		
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("jid", dataList.get(position).getJid());
					bundle.putString("from_type", "1");
					// Updating both the database and the in-memory entry keeps the row marked read
					// when the list re-renders without a reload.
					MessageDBFactory.updateReadByJid(
							activity, dataList.get(position).getJid());
					dataList.get(position).setRead("1");
					intent.setClass(activity, CostTotalActivity.class);
					intent.putExtras(bundle);
					view.isRead.setVisibility(View.GONE);
					activity.startActivity(intent);
		
			}
		});
		return convertView;
	}
	
	/**
	 * Returns the last four characters, so "6222001234" gives "1234"; null gives "". A non-null
	 * number needs at least four characters, or substring throws.
	 */
	private String getLastFourCardNum(String cardnum) {
		if (cardnum != null) {
			return cardnum.substring(cardnum.length()-4, cardnum.length());
		}else {
			return "";
		}
	}
	
	

    class HoldView {
		ImageView isRead;
		TextView content;
	}
    


}
