/*
 * Fills payment history rows from a list of PaymentDetails, one row per record, reusing cached
 * child views. Each field's text and look comes from the record. The arrival flag dzbz picks the
 * label, color and icon, and jfjs becomes the monthly base. Four period fields form the time
 * range, and jflx picks the status text and background.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.entity.PaymentDetails;

import java.util.List;

public class PaymentDetail_Adapter extends BaseAdapter {
	private Activity activity;
	private List<PaymentDetails> dataList;

	public PaymentDetail_Adapter(Activity activity,	List<PaymentDetails> dataList) {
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
	public View getView(int position, View view, ViewGroup parent) {

		HoldView holdView;
		// With no recycled row, the layout is inflated and its views are cached in the tag, so
		// later calls skip the lookups.
		if (view == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(activity).inflate(R.layout.litem_payment_details, null);
			holdView.time = (TextView) view.findViewById(R.id.time);
			holdView.address = (TextView) view.findViewById(R.id.address);
			holdView.dzbz = (TextView) view.findViewById(R.id.dzbz);
			holdView.xzlx = (TextView) view.findViewById(R.id.xzlx);
			holdView.yjs = (TextView) view.findViewById(R.id.yjs);
			holdView.jfzt = (TextView) view.findViewById(R.id.jfzt);
			holdView.jfimage = (ImageView) view.findViewById(R.id.jfimage);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}
		
		// A null company name shows as empty text.
		holdView.address.setText(dataList.get(position).getCpname() == null ? "" : dataList.get(position).getCpname());
		// dzbz has three outcomes: null shows unknown, "1" shows arrived, and any other value
		// shows not arrived.
		holdView.dzbz.setText(dataList.get(position).getDzbz() == null ? "未知" : ("1".equals(dataList.get(position).getDzbz())?"已到账":"未到账"));
		// The color follows the same cases: only "1" is green, while null and every other value
		// are red.
		if (dataList.get(position).getDzbz() == null) {
			holdView.dzbz.setTextColor(Color.RED);
		} else {
			if("1".equals(dataList.get(position).getDzbz())){
				holdView.dzbz.setTextColor(activity.getResources().getColor(R.color.green));
			}else{
				holdView.dzbz.setTextColor(Color.RED);
			}
		}
		// The icon shows only for an arrived payment. VISIBLE must be set in the else branch,
		// because a recycled row may still have it hidden.
		if (dataList.get(position).getDzbz() == null || !"1".equals(dataList.get(position).getDzbz())) {
			holdView.jfimage.setVisibility(View.GONE);
		} else {
			holdView.jfimage.setVisibility(View.VISIBLE);
		}
		
		String yjs = "月基数：";
		if(dataList.get(position).getJfjs() == null){
			yjs += "无";
		}else{
			// jfjs is in hundredths. For example, "12345" divided by 100 gives 123.45, so the row
			// reads 月基数：123.45.
			String stryjs = String.valueOf(Float.parseFloat(dataList.get(position).getJfjs())/100.00f);
			yjs += stryjs ;
		}
		holdView.yjs.setText(yjs);
		// Joins the four period fields as start year.start month-end year.end month, so Y1, M1, Y2
		// and M2 give Y1.M1-Y2.M2.
		String timeStr = dataList.get(position).getFyear() + "."
				+ dataList.get(position).getFmouth() + "-"
				+ dataList.get(position).getLyear() + "."
				+ dataList.get(position).getLmouth(); // 缴费时间
		holdView.time.setText(timeStr);
		// The type 正常 gets 缴费 appended and the normal background, and any other type is shown as
		// is on the red background.
		if (dataList.get(position).getJflx().equals("正常")) {
			holdView.jfzt.setText(dataList.get(position).getJflx() + "缴费");
			holdView.jfzt.setBackgroundResource(R.drawable.bg_feestatus_shape);
		} else {
			holdView.jfzt.setText(dataList.get(position).getJflx());
			holdView.jfzt.setBackgroundResource(R.drawable.bg_feestatus_red_shape);
		}
		return view;
	}

	class HoldView {
		public TextView time;
		public TextView address;
		public TextView dzbz;
		public TextView xzlx;
		public TextView yjs;
		public TextView jfzt;
		public ImageView jfimage;
	}
}
