/*
 * Checks an ID-card number typed by the user and, if it passes, opens RecordSelectResultActivity
 * with it as the "idnum" extra.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 备案号查询
 */
public class RecordSelectActivity extends BaseActivity {
	@ViewInject(R.id.input_idnum)
	private EditText input_idnum;

	@ViewInject(R.id.beianhao_btn)
	private Button beianhao_btn;

	private String idnum;

	@OnClick(R.id.beianhao_btn)
	public void BtnOnclick(View v) {
		idnum = input_idnum.getText().toString().trim();
		// Blank input, after trimming, stops here with a toast.
		if (TextUtils.isEmpty(idnum)) {
			Tools.showToast(getApplicationContext(), "身份证号不能为空");
			return;
		}
		// Tools.iDCardValidate marks a valid number by returning an empty string; any other return
		// is treated as invalid.
		if (!Tools.iDCardValidate(idnum).equals("")) {
			Tools.showToast(getApplicationContext(), "身份证号码无效");
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					RecordSelectResultActivity.class);
			intent.putExtra("idnum", idnum);
			startActivity(intent);
		}
	}

	public RecordSelectActivity() {
		activity = RecordSelectActivity.this;
		R_layout_id = R.layout.activity_beianhao;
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
