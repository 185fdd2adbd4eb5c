/*
 * Shows drug names in a list, one row per Drug, using its AAC003 value as the text. Rows are
 * inflated through the plain activity, while clicks go to the separate MedicineListActivity
 * reference. Its showPop receives only the clicked row view, not the position or the item.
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
import com.alvatix.medicare.entity.Drug;
import com.alvatix.medicare.medicine.MedicineListActivity;

import java.util.List;

/**
 * 药品列表
 * **/
public class YpAdapter extends BaseAdapter {
	private Activity activity;
	private List<Drug> datalist;
	private MedicineListActivity context;

	public YpAdapter(MedicineListActivity context, Activity activity,
			List<Drug> datalist) {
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
		// When no view is recycled, the layout is inflated and the name, click area and type views
		// are cached in the tag.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.drug_listview, null);
			holdView = new HoldView();

			holdView.drug = (TextView) view.findViewById(R.id.drug); // 药品名
			holdView.druglist = (LinearLayout) view.findViewById(R.id.druglist); // 整个点击区域
			holdView.drugType = (TextView) view.findViewById(R.id.drugType); // 药品类型
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}

		// Only the name is set; the cached type view gets no text here.
		holdView.drug.setText(datalist.get(position).getAAC003());
		// The listener is set again on every bind, so a recycled row always passes its own current
		// view to showPop.
		holdView.druglist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showPop(v);
			}
		});

		return view;
	}

	class HoldView {
		public TextView drug, drugType;
		public LinearLayout druglist;
	}
}
