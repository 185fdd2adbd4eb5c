/*
 * Shows details for one item whose id comes in the launching Intent's extras. initView stores that
 * id in code, and initData reads it, so initData has to run after initView. initData shows the
 * loading dialog, sends the id as a JSON-encoded params query in an asynchronous GET, then parses
 * the model array and fills three text views from its first entry. A network failure posts
 * NO_SERVICE to the inherited handler, and every path closes the dialog.
 */
package com.alvatix.medicare.medicine;

import android.os.Bundle;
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
import com.alvatix.medicare.entity.MedicalDetail;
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

public class MedicineDetailActivity extends BaseActivity {
	/**
	 * Set from the "id" extra; the extras bundle must be present, or initView throws.
	 */
	private String code;
	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.code)
	private TextView codeText;
	@ViewInject(R.id.m_c)
	private TextView m_c;
	/**
	 * Replaced on each successful response; only element 0 is shown.
	 */
	private  List<MedicalDetail> detail;
	{
		request_login = false;
		activity = this;
		R_layout_id = R.layout.activity_medicine_detail;
	}
	@Override
	public void ToDo() {
		

	}

	@Override
	protected void initView() {
		Bundle bundle = this.getIntent().getExtras();
		code = bundle.getString("id");
	}

	@OnClick(R.id.back)
	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void initAction() {

	}


	@Override
	protected void initData() {
		loadingDialog.show();
		// For code "A01" this gives [{"seq":"1","key":"mecode","value":"A01"}]; the value is
		// inserted unescaped.
		String params = "[{\"seq\":\"1\",\"key\":\"mecode\",\"value\":\""+code+"\"}]";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.add("params", params);
		client.get(HttpUrlAddress.MEDICINE_DETAILS,requestParams,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String response = new String(arg2);
				System.out.println(">>"+response);
				JSONObject jsonResult;
				try {
					jsonResult = new JSONObject(response);
					// Only the exact string "false" counts as an error; any other value goes on to
					// parse model, and a missing key throws JSONException, which is handled below.
					if (jsonResult.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(),
								jsonResult.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {
						// model is read as a string, then parsed by Gson into a list.
						String listInfo = jsonResult.getString("model");
						// 解析列表信息
						Type type = new TypeToken<List<MedicalDetail>>() {
						}.getType();
						Gson gson = new Gson();
						detail = gson.fromJson(listInfo, type);
						
						// A null or empty list leaves all three views unchanged.
						if (detail != null && detail.size() > 0) {
							nameText.setText(detail.get(0).getAAC003());
							codeText.setText(detail.get(0).getAKA065());
							m_c.setText(detail.get(0).getAAC004());
						}
						
					}
					// Closes the dialog after both the error and the success branch.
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// No toast is shown here; the handler reacts to NO_SERVICE.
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
}
