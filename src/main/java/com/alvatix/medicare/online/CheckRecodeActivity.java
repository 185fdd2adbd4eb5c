/*
 * Menu screen with four buttons, each opening one record screen through an explicit Intent:
 * OtherDoctorActivity, OtherHospitalActivity, GoAbroadDrugsActivity and TurnOutHospitalActivity.
 * It loads no data and sends no request. Its base-class hooks are empty, and the constructor sets
 * only the layout id and the activity reference.
 */
package com.alvatix.medicare.online;

import android.content.Intent;
import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CheckRecodeActivity extends BaseActivity {

	public CheckRecodeActivity() {
		this.activity = this;
		this.R_layout_id = R.layout.activity_check_recode;
	}

	@Override
	protected void initView() {

	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		finish();
	}

	@OnClick(R.id.bachulianzheng_btn_1)
	public void ydjyBtn(View v) {
		// No finish call follows, so this screen stays on the back stack under the opened one and
		// returning lands here; only bar_back finishes it.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), OtherDoctorActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bachulianzheng_btn_2)
	public void ydzyBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), OtherHospitalActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bachulianzheng_btn_3)
	public void cgdyBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), GoAbroadDrugsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bachulianzheng_btn_4)
	public void zwjyBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), TurnOutHospitalActivity.class);
		startActivity(intent);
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
