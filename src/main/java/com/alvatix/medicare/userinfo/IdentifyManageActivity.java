/*
 * Displays a static layout and loads no data; the only handled event is the header back button,
 * which closes the screen. The constructor sets request_login and the layout id on the base class,
 * and all other hooks are empty.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IdentifyManageActivity extends BaseActivity{
	public IdentifyManageActivity(){
		request_login = true;
		R_layout_id = R.layout.activity_identify_manage;
		activity = this;
	}

	@Override
	protected void initView() {
		
	}

	@OnClick(R.id.activity_head_back_btn)
	public void backBtn(View v){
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
