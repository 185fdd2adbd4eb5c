/*
 * Shows a hospital's name and coordinates taken from the extras of the starting intent; only the
 * back button has a handler.
 */
package com.alvatix.medicare.organization;

import android.view.View;
import android.widget.TextView;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 医院位置：没有地图SDK，显示医院名称和经纬度
 */
public class HospitalMapActivity extends BaseActivity {

	@ViewInject(R.id.hospital_name)
	private TextView hospitalName;
	@ViewInject(R.id.position)
	private TextView position;

	/**
	 * Sets the fields that BaseActivity reads, here in the constructor so they are in place before
	 * any lifecycle callback runs.
	 */
	public HospitalMapActivity() {
		activity = this;
		R_layout_id = R.layout.activity_hospital_map;
	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void initView() {
		hospitalName.setText(getIntent().getStringExtra("hospitalName"));
		// A missing extra comes back as null and is printed as the text null, for example 经度：null.
		position.setText("经度：" + getIntent().getStringExtra("longitude") + "\n纬度："
				+ getIntent().getStringExtra("latitude"));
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
