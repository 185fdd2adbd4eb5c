/*
 * List adapter that reports zero rows, so a ListView bound to it shows only its headers, footers
 * or empty view.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 就医档案：调用方没有传入任何数据，因此没有行
 */
public class DoctorFile_Adapter extends BaseAdapter {
	private Activity activity;

	public DoctorFile_Adapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Hands back the recycled view unchanged; with a count of zero the list does not ask for a
		// row.
		return convertView;
	}
}
