/*
 * Static screen showing the reimbursement_progress layout; besides the constructor's inherited
 * fields, its only behavior is finishing on the back button.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FeeProcessActivity extends BaseActivity {

	public FeeProcessActivity() {
		activity = this;
		R_layout_id = R.layout.reimbursement_progress;
	}

	@Override
	protected void initView() {
	}

	@OnClick(R.id.fanhui)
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
