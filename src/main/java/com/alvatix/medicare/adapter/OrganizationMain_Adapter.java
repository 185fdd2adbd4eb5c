/*
 * Fills a list widget with organization rows taken from one of two lists. The type given to the
 * constructor picks the list once: 1 uses hospitalList and any other value uses pharmacyList.
 * getCount, getItem and getView all read the same chosen list. getView reuses cached row views,
 * and only hospital rows get a click that opens HospitalDetailActivity with the row's ORGID.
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
import com.alvatix.medicare.entity.Hospital;
import com.alvatix.medicare.organization.HospitalDetailActivity;

import java.util.List;

public class OrganizationMain_Adapter extends BaseAdapter {
	private Activity activity;
	private List<Hospital> hospitalList, pharmacyList;
	private int type;

	public OrganizationMain_Adapter(Activity activity, List<Hospital> hospitalList,
			List<Hospital> pharmacyList, int type) {
		this.activity = activity;
		this.hospitalList = hospitalList;
		this.pharmacyList = pharmacyList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Only the list chosen by type is read, so with type 2 the count comes from pharmacyList
		// alone.
		return type == 1 ? hospitalList.size() : pharmacyList.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 1 ? hospitalList.get(position) : pharmacyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		HoldView holdView;
		// A null view means no recycled row is free, so the layout is inflated once and its child
		// views are cached in the tag for later calls.
		if (view == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(activity).inflate(R.layout.item_hospital, null);
			holdView.name = (TextView) view.findViewById(R.id.name);
			holdView.hospitallist = (LinearLayout) view.findViewById(R.id.hospitallist);
			holdView.jiantou = (ImageView) view.findViewById(R.id.jiantou);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}
		if (type == 1) {
			holdView.name.setText(hospitalList.get(position).getORGNAME());

		} else {
			// Pharmacy rows hide the arrow image, which matches the click handler below doing
			// nothing for them.
			holdView.jiantou.setVisibility(View.GONE);
			holdView.name.setText(pharmacyList.get(position).getORGNAME());
		}
		// The listener is set again on every call, so a recycled row opens the detail of its
		// current position.
		holdView.hospitallist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳到医院详情
				if (type == 1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("lorgid", hospitalList.get(position).getORGID());
					intent.putExtras(bundle);
					intent.setClass(activity, HospitalDetailActivity.class);
					activity.startActivity(intent);
				}
			}
		});

		return view;
	}

	class HoldView {
		TextView name;
		ImageView jiantou;
		LinearLayout hospitallist;
	}
}
