/*
 * Shows the reimbursement progress record whose fid arrives in the launching intent, together with
 * the stored user name. initData reads the extras, requests the record and fills six text views
 * from the first element of the response's model array. The back button either just closes the
 * screen or returns to MainActivity, depending on from_type.
 */
package com.alvatix.medicare.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.MainActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.ReimbursementDBFactory;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageDetailActivity extends BaseActivity {

	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.rylb)
	private TextView rylb;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.bxjd)
	private TextView bxjd;
	@ViewInject(R.id.bxje)
	private TextView bxje;
	@ViewInject(R.id.bxze)
	private TextView bxze;
	@ViewInject(R.id.line)
	private View line;

	private String fid = "";

	/**
	 * Only "1" is handled specially by backBtn; any other value, including null when the extra is
	 * absent, takes the MainActivity path.
	 */
	private String from_type = "";

	@OnClick(R.id.head_back_btn)
	public void backBtn(View v) {
		if ("1".equals(from_type)) {
			finish();
		}else {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivity in the
			// task, so the user lands on it rather than on a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public MyMessageDetailActivity() {
		request_login = true;
		activity = MyMessageDetailActivity.this;
		R_layout_id = R.layout.my_message_detail;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		// Forces software rendering for the line view; the SuppressLint annotation silences lint's
		// API-level warning for setLayerType.
		line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	@Override
	protected void initAction() {

	}

	@OnClick(R.id.head_next_btn)
	public void nextBtn(View v) {
	}

	@Override
	protected void initData() {
		// The launching intent must carry extras, since getExtras() is dereferenced directly; fid
		// then keys both the request and the failure reset.
		from_type = getIntent().getExtras().getString("from_type");

		fid = getIntent().getExtras().getString("fid");

		// The user name comes from shared preferences, and "-1" is shown when none is stored.
		name.setText(MySharedPreference.get("name", "-1", getApplicationContext()));

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "fid");
		mapKey.put("value", fid);
		mapKey.put("seq", "1");
		list.add(mapKey);

		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);

		client.get(
				HttpUrlAddress.REIMBURSEMENT_PROGRESS_DETAIL,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = new String(arg2);

						try {
							JSONObject jsonObject = new JSONObject(result);

							String success = jsonObject.getString("success");

							// Only the first model record is read. An empty array or a missing
							// field throws JSONException, which the catch below reports with the
							// json_error toast. Views filled before the throw keep their new text,
							// and each empty field is shown as "无".
							if ("true".equals(success)) {
								// 获取成功
								JSONObject jsonObjectModel = jsonObject
										.getJSONArray("model").getJSONObject(0);

								// 加载基本信息
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("RYLB"))) {
									rylb.setText("无");
								} else {
									String rylbStr = jsonObjectModel
											.getString("RYLB");
									rylb.setText(rylbStr);
								}
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("JZDD"))) {
									address.setText("无");
								} else {
									address.setText(jsonObjectModel
											.getString("JZDD"));
								}
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("SZRQ"))) {
									time.setText("无");
								} else {
									time.setText(jsonObjectModel
											.getString("SZRQ"));
								}
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("BXJD"))) {
									bxjd.setText("无");
								} else {
									bxjd.setText(jsonObjectModel
											.getString("BXJD"));
								}
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("BXZE"))) {
									bxze.setText("无");
								} else {
									bxze.setText(jsonObjectModel
											.getString("BXZE"));
								}
								if (TextUtils.isEmpty(jsonObjectModel
										.getString("BXJE"))) {
									bxje.setText("无");
								} else {
									bxje.setText(jsonObjectModel
											.getString("BXJE"));
								}
							}else {
								Toast.makeText(getApplicationContext(), "未找到费用报销进度！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// The database reset for this fid runs only on HTTP failure, not when
						// success is false or the JSON cannot be parsed.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();

						// 恢复状态
						ReimbursementDBFactory.resetReimbursementByFID(getApplicationContext(), fid);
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
