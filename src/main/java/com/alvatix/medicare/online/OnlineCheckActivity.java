/*
 * Entry menu for the online services. Each of its four buttons opens one screen with an explicit
 * Intent: BenefitMenuSendActivity, TransferActivity, CardLostActivity for reporting a lost card,
 * and CheckRecodeActivity, the menu of record screens. It does no data or network work, and
 * bar_back finishes it.
 */
package com.alvatix.medicare.online;

import android.content.Intent;
import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OnlineCheckActivity extends BaseActivity {

	/**
	 * Only the layout id and the activity reference are set; unlike CardLostActivity,
	 * request_login is left untouched.
	 */
	public OnlineCheckActivity() {
		this.R_layout_id = R.layout.activity_online_check;
		this.activity = this;
	}

	@Override
	protected void initView() {
	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		finish();
	}

	@OnClick(R.id.qietyddz)
	public void qyddzOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), BenefitMenuSendActivity.class);
		startActivity(intent);

	}

	@OnClick(R.id.rilgx)
	public void ylgxOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), TransferActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.kgs)
	public void kgsOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), CardLostActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bachulianzheng)
	public void bachOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), CheckRecodeActivity.class);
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
