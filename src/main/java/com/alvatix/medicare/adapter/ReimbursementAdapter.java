/*
 * Lists reimbursement notices, each row showing the amount in a fixed message, a date and an
 * unread marker. Read state lives in each Reimbursement's read field, where "1" means read. A row
 * click first records the read state through ReimbursementDBFactory by fid. It then updates the
 * in-memory item and hides the marker right away, and only then opens MyMessageDetailActivity for
 * that fid.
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
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.entity.Reimbursement;
import com.alvatix.medicare.userinfo.MyMessageDetailActivity;

import java.util.List;

public class ReimbursementAdapter extends BaseAdapter {
	private Activity activity;
	private List<Reimbursement> dataList;
	private int requestCode = 1;

	public ReimbursementAdapter(Activity activity, List<Reimbursement> dataList) {
		this.activity = activity;
		this.dataList = dataList;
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
		HoldView view;

		// With no recycled view, the layout is inflated and its child views are cached in the tag,
		// and later calls take them back from there.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_feetable, null);
			view = new HoldView();
			view.time = (TextView) convertView.findViewById(R.id.time); // 时间
			view.content = (TextView) convertView.findViewById(R.id.content); // 内容
			view.isRead = (ImageView) convertView.findViewById(R.id.isRead); // 是否读了
			view.root = (LinearLayout) convertView.findViewById(R.id.root); // 整个点击
			convertView.setTag(view);
		} else {
			view = (HoldView) convertView.getTag();
		}
		// 已读则隐藏未读标记
		if ("1".equals(dataList.get(position).getRead()))
			view.isRead.setVisibility(View.GONE);
		else
			view.isRead.setVisibility(View.VISIBLE);
		// The amount bxje is inserted into the message text as it is.
		view.content.setText("您有" + dataList.get(position).getBxje()
				+ "报销金额已经受理，请到柜台领取，点击查看详情。");
		view.time.setText(dataList.get(position).getSZRQ());

		// The anonymous listener needs a final copy of the holder. It points at this row's views,
		// so the click can hide the marker without a list refresh.
		final HoldView finalbhold = view;
		view.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, MyMessageDetailActivity.class);
				Bundle bundle = new Bundle();
				// 标记为已读
				ReimbursementDBFactory.updateReimbursementByFID(activity,
						dataList.get(position).getFid());
				// Setting read on the item keeps the marker hidden when this row is bound again,
				// in line with the database update just made.
				dataList.get(position).setRead("1");
				finalbhold.isRead.setVisibility(View.GONE);
				bundle.putString("fid", dataList.get(position).getFid());
				// Along with the fid, the detail screen gets from_type set to "1".
				bundle.putString("from_type", "1");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class HoldView {
		TextView content;
		TextView time;
		ImageView isRead;
		LinearLayout root;
	}

}
