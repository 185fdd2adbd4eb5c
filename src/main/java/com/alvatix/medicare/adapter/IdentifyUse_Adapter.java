/*
 * Binds a list of identities to rows showing name and ID number, with a check mark on each row
 * whose entry in the index array is 1. A tap rewrites that array so only the tapped position holds
 * 1, then asks the activity to refresh, which redraws every row from the array. The array must be
 * at least as long as the list, and it is the same object the caller passed in, so the caller sees
 * the selection directly.
 */
package com.alvatix.medicare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.entity.ManagerIdentity;
import com.alvatix.medicare.userinfo.IdentifyUseActivity;

import java.util.List;

/**
 * 切换身份：index中为1的一行打勾，点击一行即选中该行
 */
public class IdentifyUse_Adapter extends BaseAdapter {
	private IdentifyUseActivity activity;
	private List<ManagerIdentity> dataList;
	/**
	 * Selection flags, one per row: 1 means checked, anything else unchecked.
	 */
	private int[] index;

	public IdentifyUse_Adapter(IdentifyUseActivity activity, List<ManagerIdentity> dataList, int[] index) {
		this.activity = activity;
		this.dataList = dataList;
		this.index = index;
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
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.identifyuse_listview, null);
			holdView.item = (LinearLayout) convertView.findViewById(R.id.item);
			holdView.name = (TextView) convertView.findViewById(R.id.name);
			holdView.identify = (TextView) convertView.findViewById(R.id.identify);
			holdView.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.name.setText(dataList.get(position).getName());
		holdView.identify.setText(dataList.get(position).getIdNum());
		holdView.check.setVisibility(index[position] == 1 ? View.VISIBLE : View.INVISIBLE);
		// The listener is set on every bind, not only at inflation, because a recycled row must
		// capture its new position. Example: index {1,0,0} and a tap on row 2 give {0,0,1}.
		holdView.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < index.length; i++) {
					index[i] = i == position ? 1 : 0;
				}
				activity.refresh();
			}
		});
		return convertView;
	}

	class HoldView {
		LinearLayout item;
		TextView name;
		TextView identify;
		ImageView check;
	}
}
