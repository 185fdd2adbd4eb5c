/*
 * Changes the account password. okBrn checks the three fields, shows the loading dialog and calls
 * requestHttp, which sends the stored mobile number and token together with the old and new
 * passwords. A successful reply wipes the saved preferences, keeps only an "is_first" marker, and
 * sends the user to LoginActivity to sign in again.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity{

	@ViewInject(R.id.psd_old)
	private EditText psd_old;
	
	@ViewInject(R.id.psd_input)
	private EditText psd_input;
	
	@ViewInject(R.id.psd_sure)
	private EditText psd_sure;
	
	/**
	 * Sets the activity reference and the layout that BaseActivity uses.
	 */
	public ChangePasswordActivity() {
		super();
		activity=this;
		R_layout_id=R.layout.activity_change_password;
	}

	@OnClick (R.id.bar_back)
	public void backBtn (View view){
		this.finish();
	}
	
	@OnClick (R.id.ok)
	public void okBrn (View view){
		//判断输入密码是否存在
		if (!psd_input.getText().toString().equals("") && !psd_old.getText().toString().equals("")) {
			//判断两次输入的密码是否符合
			if (!psd_input.getText().toString().equals(psd_sure.getText().toString())) {
				// Reached when the old and new fields are both filled; an empty confirmation
				// differs from the new password, so it also ends here.
				Toast.makeText(getApplicationContext(), "两次密码不符合", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown here rather than in requestHttp, so every callback path has
				// to dismiss it.
				loadingDialog.show();
				requestHttp();
			}
		} else {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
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
		// Missing preferences fall back to "-1" and are still sent.
		String mobileNum = MySharedPreference.get("mobileNum", "-1", getApplicationContext());
		String loginToken = MySharedPreference.get("loginToken", "-1", getApplicationContext());
		String psd_old_str = psd_old.getText().toString();
		String psd_input_str = psd_input.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpUrlAddress.PUT_NEW_PASSWD;
		RequestParams params = new RequestParams();
		params.add("mobileNum", mobileNum);
		params.add("loginToken", loginToken);
		// The old and new passwords both travel as query parameters of a GET request.
		params.add("passwd", psd_old_str);
		params.add("newpasswd", psd_input_str);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(), obj.getString("message"),
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(),"密码修改成功！",
								Toast.LENGTH_SHORT).show();
						// clear removes every stored value, including loginToken; is_first is then
						// written back as "no", so only that flag survives.
						MySharedPreference.clear(getApplicationContext());
						MySharedPreference.save("is_first", "no", getApplicationContext());
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				// Runs after the success branch and the parse-error branch alike, including after
				// finish() on success.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Every transport failure is reported with the time_out string, whatever the
				// cause.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.time_out),
						Toast.LENGTH_SHORT).show();

				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		});
	}

	@Override
	public void ToDo() {

	}

}
