/*
 * Shows treatment item names in a list, one row per Treatment, using its AAC003 value. Row views
 * are inflated through the activity and cached in a tag holder for reuse. A tap on a row's click
 * area hands the tapped view to MedicineListActivity.showPop, and no position or item goes with
 * it.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.entity.Treatment;
import com.alvatix.medicare.medicine.MedicineListActivity;

import java.util.List;

/**
 * 诊疗项目
 * **/
public class ZlAdapter extends BaseAdapter {
	private Activity activity;
	private List<Treatment> datalist;
	private TextView type, line;
	private MedicineListActivity context;

	public ZlAdapter(MedicineListActivity context,Activity activity, List<Treatment> datalist) {
		this.activity = activity;
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HoldView holdView;
		// With no recycled row, the layout is inflated and only the name and click-area views are
		// looked up and cached.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.treat_listview, null);
			holdView = new HoldView();
			
			holdView.treat = (TextView) view.findViewById(R.id.treat);
			holdView.treatlist = (LinearLayout) view.findViewById(R.id.treatlist);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}

		holdView.treat.setText(datalist.get(position).getAAC003());
		// The click listener is set on every call, so recycled rows report the current view to
		// showPop.
		holdView.treatlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showPop(v);
			}
		});

		return view;
	}

	class HoldView {
		public LinearLayout items;  //总布局
		public LinearLayout treatlist; //点击布局
		public TextView treat; //诊疗名称
	}
}
