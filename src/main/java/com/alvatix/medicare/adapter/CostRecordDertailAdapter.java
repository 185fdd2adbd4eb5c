/*
 * Binds a list of YpZl entries to rows of the xiaofei_item layout. Each numeric field arrives as a
 * string and is scaled by 1/100 for display, using the usual convertView and holder reuse.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.entity.YpZl;

import java.util.List;

public class CostRecordDertailAdapter extends BaseAdapter {
	private Activity activity;
	private List<YpZl> ypzlList;
	
	
	
	public CostRecordDertailAdapter(List<YpZl> ypzlList, Activity activity) {
		this.ypzlList = ypzlList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ypzlList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the YpZl entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HoldView holdView = null;;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.xiaofei_item, null);
			holdView.sum_money = (TextView) convertView.findViewById(R.id.sum_money);
			holdView.zlzf = (TextView) convertView.findViewById(R.id.zlzf);
			holdView.pro = (TextView) convertView.findViewById(R.id.pro);
			holdView.drug_account = (TextView) convertView.findViewById(R.id.drug_account);
			holdView.drug_name = (TextView) convertView.findViewById(R.id.drug_name);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
		
		// The amount and self-pay fields are divided by 100, so "1250" shows as "12.5"; null shows
		// "0". A non-numeric string throws NumberFormatException.
		holdView.sum_money.setText(ypzlList.get(position).getMONEY() == null ? "0" : Double.parseDouble(ypzlList.get(position).getMONEY())/100+"");
		holdView.zlzf.setText(ypzlList.get(position).getSELF() == null ? "0" : Double.parseDouble(ypzlList.get(position).getSELF())/100+"");
		String selfpart_str = "";
		if (ypzlList.get(position).getSELFPART() == null)
			holdView.pro.setText("/0%");
		else{
			selfpart_str = ypzlList.get(position).getSELFPART();
			// The last character is dropped before parsing. For example, "12345" becomes "1234",
			// which shows as "/12.34%". A non-null value must have at least one character.
			selfpart_str = selfpart_str.substring(0, selfpart_str.length()-1);
			holdView.pro.setText("/"+Double.parseDouble(selfpart_str)/100+"%");
		}
			
		if (ypzlList.get(position).getNUM() == null)
			holdView.drug_account.setText("0盒");
		else{
			String num_str = ypzlList.get(position).getNUM();
			// Same trimming for the quantity: "2005" becomes "200", which shows as "2.0盒".
			num_str = num_str.substring(0, num_str.length()-1);
			holdView.drug_account.setText(Double.parseDouble(num_str)/100+"盒");
		}
		holdView.drug_name.setText(ypzlList.get(position).getNAME() == null ? "0" : ypzlList.get(position).getNAME());
		return convertView;
	}

	class HoldView {
		TextView sum_money;//金额总额
		TextView zlzf;//自理资费
		TextView pro;//项目所占总消费额比例
		TextView drug_account;//药品发药数量
    	TextView drug_name;//药品名称
	}

}
