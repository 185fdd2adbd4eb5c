/*
 * Shows the details of one treatment item. initView reads the item code from the "id" intent
 * extra, and initData, which relies on that code, sends it as "mecode" to the treatment detail
 * endpoint. The "model" array is parsed with Gson into ZLDetail objects, and the first one fills
 * the name, code and m_c views. A "false" success shows the server's message, and a failed request
 * posts NO_SERVICE to the base class handler.
 */
package com.alvatix.medicare.medicine;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.ZLDetail;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ZLDetailActivity extends BaseActivity {
	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.code)
	private TextView codeText;
	@ViewInject(R.id.m_c)
	private TextView m_c;
	
	private String code;
	private List<ZLDetail> detail;
	public ZLDetailActivity() {
		activity = this;
		R_layout_id = R.layout.activity_zldetail;
	}

	@Override
	protected void initView() {
		// If the extra is absent, code is null and String.valueOf later sends the text "null".
		code = getIntent().getExtras().getString("id");
	}

	@OnClick(R.id.back)
	public void backBtn(View view) {
		finish();
	}
	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		// The dialog is dismissed in every callback path below.
		loadingDialog.show();
		// the code is quoted as a JSON string so it cannot break the parameter
		String param = "[{\"seq\":\"1\",\"key\":\"mecode\",\"value\":"+JSONObject.quote(String.valueOf(code))+"}]";
		// For code A01 the params value is [{"seq":"1","key":"mecode","value":"A01"}].
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("params", param);
		client.get(HttpUrlAddress.GET_TREATMENT_DETAIL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result =  new String(responseBody);
						System.out.println(">>"+result);
						try {
							JSONObject json = new JSONObject(result);
							// Only the exact string "false" counts as failure; any other value is
							// read as data.
							if(json.getString("success").equals("false")){
								Toast.makeText(
										getApplicationContext(),
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}else{
								String model = json.getString("model");
								// A TypeToken keeps the List<ZLDetail> element type, which Gson
								// needs to build ZLDetail objects.
								Type type  = new TypeToken<List<ZLDetail>>(){}.getType();
								Gson gson = new Gson();
								// Only the first entry is shown, and an empty model leaves the views
								// as they are.
								detail = gson.fromJson(model, type);
								if (detail != null && detail.size() > 0) {
									nameText.setText(detail.get(0).getAAC003());
									
									codeText.setText(detail.get(0).getAKA065());
									
									m_c.setText(detail.get(0).getAAC004());
								}
							}
							// Dismissed on both branches, and in the catch when parsing throws.
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();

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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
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
	protected void requestHttp() {

	}

	@Override
	public void ToDo() {

	}

}
