/*
 * Static screen: the constructor only assigns the inherited activity and layout id, every hook is
 * empty, and the back button finishes the activity.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DoctorFileDetailActivity extends BaseActivity {

	public DoctorFileDetailActivity() {
		activity = this;
		R_layout_id = R.layout.activity_doctor_file_detail;
	}

	@Override
	protected void initView() {
	}

	@OnClick(R.id.back)
	public void backBtn(View view) {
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

}
