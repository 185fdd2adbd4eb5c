/*
 * Shows cost records as rows of litem_consumption, with hospital name, total, insurance payment
 * and date. The two lists are read by the same index: dataList supplies the row text and the
 * count, and dataCRList supplies the object sent to CostRecordDetailActivity when a row's ll2 area
 * is tapped.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.entity.CostRecord;
import com.alvatix.medicare.entity.CostRecordSerialize;
import com.alvatix.medicare.userinfo.CostRecordDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 消费记录
 *
 */
public class CostRecord_Adapter extends BaseAdapter {
	
	private Activity activity;
	private List<CostRecord> dataList;
	/**
	 * Must be in the same order as dataList and have at least as many entries, because a click at
	 * position n reads entry n.
	 */
	private List<CostRecordSerialize> dataCRList;
	
	public CostRecord_Adapter(Activity activity,
			List<CostRecord> dataList, List<CostRecordSerialize> dataCRList) {
		this.activity = activity;
		this.dataList = dataList;
		this.dataCRList = dataCRList;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.litem_consumption, null);
			holdView.name = (TextView) convertView.findViewById(R.id.name);
			holdView.all_m = (TextView) convertView.findViewById(R.id.all_m);
			holdView.ybzf = (TextView) convertView.findViewById(R.id.ybzf);
			holdView.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			holdView.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
	    
		holdView.name.setText(dataList.get(position).getYyname());
		holdView.all_m.setText(setMoney(dataList.get(position).getXffy()));
		holdView.ybzf.setText(setMoney(dataList.get(position).getYbzf()));
		// A "yyyy-MM-dd" string becomes "yyyy年MM月dd日": the first hyphen becomes 年, the second
		// becomes 月, and 日 is appended. A null date throws.
		String time = dataList.get(position).getXfsj().replaceFirst("-", "年").replaceFirst("-", "月");
		time = time + "日";
		holdView.time.setText(time);
		
		// Set again on every call, so a recycled row opens the record at its current position.
		holdView.ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, CostRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				// The cast is needed because putSerializable takes a Serializable; the entry must
				// actually implement it at runtime.
				bundle.putSerializable("data", (Serializable) dataCRList.get(position));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			
			}
		});
		return convertView;
	}


    class HoldView {
		TextView name;
		TextView time;
		TextView all_m;
		TextView ybzf;
		LinearLayout ll2;
	}
    /**
	 * 设置金额的数字类型
	 */
	public String setMoney(String num) {
		String s;
		// Non-blank input is parsed as hundredths, so "1999" gives "19.99"; blank input gives "无".
		// Null input throws at trim().
		if (!"".equals(num.trim())) {
			Float s1 = Float.parseFloat(num)/100;
			s = String.valueOf(s1);
		}else {
			s = "无";
		}
		return s;
	}
}
