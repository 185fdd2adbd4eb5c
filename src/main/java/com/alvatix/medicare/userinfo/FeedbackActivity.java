/*
 * Feedback form with a text box; the back button closes it, and submit checks the entered text.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.content)
	private EditText contentText;
	
	public FeedbackActivity(){
		activity = this;
		R_layout_id = R.layout.activity_feedback;
	}
	
	@OnClick(R.id.back)
	private void backBtn(View view){
		finish();
	}
	
	@OnClick(R.id.submit)
	private void submitBtn(View view){
		// Only an exactly empty string triggers the prompt; text made of spaces counts as filled
		// in.
		if(contentText.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "请填写反馈信息", Toast.LENGTH_SHORT).show();
		}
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
