/*
 * Displays the user's name and an XListView bound to a DoctorFile_Adapter that is built from this
 * activity alone; no data is requested here.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;
import android.widget.TextView;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.DoctorFile_Adapter;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.view.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DoctorFileActivity extends BaseActivity {

	@ViewInject(R.id.list)
	private XListView listView;
	@ViewInject(R.id.name)
	private TextView name;
	
	private DoctorFile_Adapter adapter;
	
	public DoctorFileActivity(){
		activity = this;
		R_layout_id = R.layout.activity_doctor_file;
	}
	
	@Override
	protected void initView() {
		// A divider height of 0 removes the gaps between rows.
		listView.setDividerHeight(0);
		listView.setXListViewListener(new listListener());
		// The name comes from MySharedPreference key "name" and is blank when missing.
		name.setText(MySharedPreference.get("name", "", getApplicationContext()));
		adapter = new DoctorFile_Adapter(this);
		listView.setAdapter(adapter);
	}
	
	@OnClick(R.id.fanhui)
	public void backBtn(View view){
		finish();
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void requestHttp() {
	}

	@Override
	public void ToDo() {
	}

	/**
	 * Pull-to-refresh and load-more are answered by stopping the indicator at once, so neither
	 * gesture loads anything.
	 */
	private class listListener implements XListView.IXListViewListener {
		
		@Override
		public void onRefresh() {
			listView.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			listView.stopLoadMore();
		}
	}
}
