/*
 * Settings screen whose two entries each start another screen through an explicit intent; the
 * remaining lifecycle hooks are empty.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置：修改密码、意见反馈
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Sets the activity and layout ID that BaseActivity reads, before any lifecycle callback runs.
	 */
	public SettingActivity() {
		activity = this;
		R_layout_id = R.layout.activity_setting;
	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		finish();
	}

	@OnClick(R.id.change_password)
	public void changePasswordBtn(View v) {
		// The application context only names the target class; the start itself runs from this
		// activity, so the new screen joins its task.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ChangePasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.feedback)
	public void feedbackBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), FeedbackActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initView() {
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
