/*
 * Binds an ID card number and a social-security card number to the logged-in account with one GET
 * request. addBtnOnClick checks the two fields and calls requestHttp, which sends them with the
 * stored loginToken. On success the activity returns RESULT_OK to its caller and finishes;
 * otherwise it stays open and shows a toast.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.AppConfig;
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

public class AddIdentityActivity extends BaseActivity {

	/**
	 * request_login = true makes BaseActivity require a logged-in user for this screen.
	 */
	public AddIdentityActivity() {
		super();
		R_layout_id = R.layout.activity_add_identity;
		activity = this;
		request_login = true;
	}

	@ViewInject(R.id.captchas)
	EditText captchas;
	@ViewInject(R.id.identify)
	EditText identify;
	@ViewInject(R.id.name)
	EditText name;
	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.sicard)
	EditText sicard;
	ArrayAdapter<String> adapter;
	String[] mItem;

	@Override
	protected void initView() {

	}

	@OnClick(R.id.addBtn)
	public void addBtnOnClick(View view) {
		// Only the length is checked and it must be exactly 18 characters; 17 or 19 shows the
		// incomplete-number toast.
		if (identify.getText().toString().length() == 18) {
			// An empty social-security field blocks the request, but whitespace-only input passes.
			if (!sicard.getText().toString().equals("")) {
				requestHttp();
			} else {
				Toast.makeText(getApplicationContext(), "请填写社保账号",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请填写完整身份证号",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initAction() {

	}

	@OnClick(R.id.bar_back)
	public void barBackOnClick(View view) {
		finish();
	}

	@Override
	protected void initData() {

	}

	@OnClick(R.id.clear_batn)
	public void clearBtn(View view) {
		identify.setText("");
	}

	@OnClick(R.id.edit11_delete)
	public void clear1Btn(View view) {
		sicard.setText("");
	}

	@Override
	protected void requestHttp() {
		loadingDialog.show();
		String identifytext = identify.getText().toString(), sicardtext = sicard
				.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpUrlAddress.ADD_ID_CARD;
		RequestParams params = new RequestParams();
		// Falls back to "-1" when no token is stored, and the request is still sent.
		params.add("loginToken",
				MySharedPreference.get("loginToken", "-1", getApplicationContext()));
		params.add("idNum", identifytext);
		params.add("cardNum", sicardtext);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				try {
					JSONObject obj = new JSONObject(result);
					// Only the exact string "false" counts as failure and any other value is
					// treated as success; a missing "success" key throws and goes to the catch.
					if (obj.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(), "不存在此身份的用户，请确认！",
								Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} else {
						Toast.makeText(getApplicationContext(), "绑定成功！",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								ManagerIdentityActivity.class);
						// -1 is Activity.RESULT_OK; the caller receives this intent as the result
						// data.
						setResult(-1, intent);
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error),
							Toast.LENGTH_SHORT).show();
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				// A network failure is reported through BaseActivity's handler with NO_SERVICE
				// rather than through a toast here.
				Message msg = new Message();
				msg.what = AppConfig.NO_SERVICE;
				handler.sendMessage(msg);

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
