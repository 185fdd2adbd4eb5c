/*
 * Lets the signed-in user look up their own insured details and submit an application to transfer
 * their medical-insurance relationship in from another place. On data init it reads the stored ID
 * number, fetches the person's record, shows it with the ID partly masked, and hides the loading
 * dialog when the reply arrives. The upload button checks that both text fields are filled before
 * `requestHttp` sends them with the ID number, and a successful reply closes the screen.
 */
package com.alvatix.medicare.online;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The injected views are filled in after the layout is inflated, so they are only usable from the
 * init callbacks and click handlers onward.
 */
public class TransferActivity extends BaseActivity {
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.sfId)
	private TextView sfId;
	@ViewInject(R.id.age)
	private TextView age;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.hkszd)
	private EditText hkszd;
	@ViewInject(R.id.ycbdmc)
	private EditText ycbdmc;
	
	/**
	 * Sets the inherited layout id and activity reference that `BaseActivity` works from, before
	 * any lifecycle callback runs.
	 */
	public TransferActivity() {
		R_layout_id = R.layout.activity_transfer;
		activity = this;
	}

	/**
	 * Tapping the root layout dismisses the soft keyboard left open by the two input fields.
	 */
	@OnClick(R.id.hr_root_layout)
	public void rootOnClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);     
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@OnClick(R.id.back)
	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		// The same dialog is dismissed in both callbacks; a reply with success other than "true"
		// leaves the fields blank but still dismisses it.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// "-1" is the fallback when no ID number has been stored, so the request is still sent
		// with that value.
		String idNum = MySharedPreference.get("idNum", "-1", getApplicationContext());
		// The one-entry key/value/seq parameter list is built here as a literal string, while
		// `requestHttp` builds the same shape through `Tools.getJSONParams`.
		String param = "[{\"key\":\"cardId\",\"value\":\""+idNum+"\",\"seq\":\"1\"}]";
		params.add("params", param);
		client.get(HttpUrlAddress.MEDC_RELATION_TRANSFER, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultText);
					// `String.valueOf` makes both a JSON boolean true and the string "true" match
					// the check below.
					String success = String.valueOf(jsonObject.get("success"));
					if ("true".equals(success)) {
						// Only the first element of the model array is shown; an empty array
						// throws `JSONException` and lands in the catch.
						JSONObject text = jsonObject.getJSONArray("model").getJSONObject(0);
						name.setText(text.getString("XM"));
						sex.setText(text.getString("XB"));
						age.setText(text.getString("NL"));
						sfId.setText(screetIdNum(text.getString("SFZH")));
						phone.setText(text.getString("LXDH"));
					}
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} catch (JSONException e) {
					// JSON errors are reported through the inherited handler with the
					// `AppConfig.ERROR_JSON` code instead of a toast.
					msg.what = AppConfig.ERROR_JSON;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			};
		});
	}

	@Override
	protected void requestHttp() {
		// Sends three entries with seq 1 to 3: the stored ID number, the registered-residence
		// field and the original insured-place field.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		String cardid = MySharedPreference.get("idNum", "-1", getApplicationContext());
		mapKey.put("key", "cardid");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);

		Map<String, String> mapKey2 = new HashMap<String, String>();
		mapKey2.put("key", "sAAC010");
		mapKey2.put("value", hkszd.getText().toString());
		mapKey2.put("seq", "2");
		list.add(mapKey2);

		Map<String, String> mapKey3 = new HashMap<String, String>();
		mapKey3.put("key", "sYCBJGMC");
		mapKey3.put("value", ycbdmc.getText().toString());
		mapKey3.put("seq", "3");
		list.add(mapKey3);

		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.MEDC_RELATION_TRANSFER_UPDATE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				String resultText = new String(responseBody);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultText);
					String success = jsonObject.getString("success");
					// Only the exact string "false" counts as failure; any other value, including
					// a boolean true read as "true", closes the screen.
					if ("false".equals(success)) {
						Toast.makeText(getApplicationContext(), "医疗关系转入申请提交失败！", Toast.LENGTH_SHORT).show();
					} else {
						// The success toast uses the application context, so it still shows after
						// `finish()` closes this screen.
						finish();
						Toast.makeText(getApplicationContext(), "医疗关系转入申请提交成功！", Toast.LENGTH_SHORT).show();
					}
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "异地转移失败，服务器繁忙！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void ToDo() {
	}
	
	@OnClick(R.id.upload_btn)
	public void uploadOnClick(View v){
		// Only an exactly empty field is rejected; whitespace-only input passes and is sent as
		// typed.
		if ("".equals(hkszd.getText().toString())){
			Toast.makeText(getApplicationContext(), "对不起，户口所在地不得为空！", Toast.LENGTH_SHORT).show();
			hkszd.requestFocus();
			return;
		}
		if ("".equals(ycbdmc.getText().toString())){
			Toast.makeText(getApplicationContext(), "对不起，原参保地不得为空！", Toast.LENGTH_SHORT).show();
			ycbdmc.requestFocus();
			return;
		}
		requestHttp();
	}
	
	// Keeps the first 5 and last 4 characters, masking the middle with '*'
	public String screetIdNum(String str) {
		// For an 18-character ID, the first 5 characters, then 18 - 9 = 9 stars, then the last 4
		// give an 18-character result; for lengths 5 to 8 the loop adds no stars.
		int length = str.length();
		StringBuffer str_a = new StringBuffer();
		str_a.append(str.substring(0, 5));
		for (int i = 0; i < length - 9; i++) {
			str_a.append("*");
		}
		str_a.append(str.substring(length - 4, length));
		String returnStr = str_a.toString();
		return returnStr;
	}
}
