/*
 * Shows the signed-in user's insurance benefit record. initView fills the user name from stored
 * preferences. initData shows or hides the sybah row by the stored sex value and then calls
 * getData, which queries BENEFIT_RECORD with the stored id number. The first object of the
 * response's model array fills the text fields, with a single space shown as a placeholder. The
 * ZHYE balance is parsed as a number and coloured when negative. Buttons open the cost record,
 * payment details, user account and user info screens, and both HTTP callbacks close the loading
 * dialog.
 */
package com.alvatix.medicare.benefit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.BenefitRecordAccountinfo;
import com.alvatix.medicare.entity.BenefitRecordUserinfo;
import com.alvatix.medicare.entity.MedicalConsume;
import com.alvatix.medicare.entity.PaymetDetails;
import com.alvatix.medicare.entity.YBinfo;
import com.alvatix.medicare.userinfo.CostRecordActivity;
import com.alvatix.medicare.userinfo.UserInfoActivity;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权益记录
 */
public class BenefitRecordActivity extends BaseActivity {

	@ViewInject(R.id.username)
	private TextView usernameText;
	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.address)
	private TextView addressText;
	@ViewInject(R.id.time)
	private TextView timeText;
	@ViewInject(R.id.cbd)
	private TextView cbdText;
	@ViewInject(R.id.number)
	private TextView numberText;
	@ViewInject(R.id.no)
	private TextView noText;
	@ViewInject(R.id.dbbx)
	private TextView dbbx;
	@ViewInject(R.id.tcjjzf)
	private TextView tcjjcf;
	@ViewInject(R.id.sybah)
	private TextView sybah;
	@ViewInject(R.id.sybah_pnt)
	private LinearLayout sybah_pnt;
	@ViewInject(R.id.currentFee)
	private TextView currentFee;
	@ViewInject(R.id.grzhzfze)
	private TextView grzhzfze;
	@ViewInject(R.id.tv_money)
	private TextView money;
	@ViewInject(R.id.xjzf)
	private TextView xjzf;

	private BenefitRecordUserinfo userinfo = new BenefitRecordUserinfo();

	@SuppressWarnings("unused")
	private BenefitRecordAccountinfo accountinfo = new BenefitRecordAccountinfo();

	@SuppressWarnings("unused")
	private YBinfo yBinfo = new YBinfo();

	@SuppressWarnings("unused")
	private MedicalConsume medicalConsume = new MedicalConsume();

	@SuppressWarnings("unused")
	private PaymetDetails paymetDetails = new PaymetDetails();

	@OnClick(R.id.ylzcqk_btn)
	public void ylzcqkOnClick(View v) {// 进入医疗支出记录页面
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), CostRecordActivity.class);
		startActivity(intent);
	}

	public BenefitRecordActivity() {
		R_layout_id = R.layout.activity_benefit_record;
		activity = this;
		// Marks this screen as needing a login, as PaymentDetailsActivity also does.
		request_login = true;
	}

	@OnClick(R.id.myhead)
	public void myheadOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btn1)
	public void backBtn(View v) {
		finish();
	}

	@Override
	public void ToDo() {

	}

	@Override
	protected void initView() {
		// The store returns "-1" when no name is saved, and the header then keeps its layout text.
		String tempname = MySharedPreference.get("name", "-1",
				getApplicationContext());
		if (!tempname.equals("-1")) {
			usernameText.setText(tempname);
		}
	}

	@OnClick(R.id.jfxx_btn)
	public void jfxxBtn(View v) { // 进入缴纳信息页面
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PaymentDetailsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.userinfo_btn)
	public void userinfoBtn(View v) { // 进入个人账户页面
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserAccountActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		String sex = MySharedPreference.get("sex", "-1",
				getApplicationContext());
		// A stored sex of "1" hides the sybah row. Any other value, including the "-1" default for
		// a missing entry, shows it.
		if ("1".equals(sex)) {
			sybah_pnt.setVisibility(View.GONE);
		} else {
			sybah_pnt.setVisibility(View.VISIBLE);
		}

		// Sends the benefit query. The fields are filled later, inside the HTTP callback.
		getData();

	}

	private void getData() {
		loadingDialog.show();
		String cardid = MySharedPreference.get("idNum", "-1",
				getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Builds a single map holding key cardId, the stored id number (or "-1" if none) as value,
		// and seq 1. Tools.getJSONParams turns the list into the one "params" query value.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardId");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);
		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.BENEFIT_RECORD, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String isTrue = jsonObject.getString("success");
							// Only a success value whose text is "true" fills the fields. Anything
							// else shows the failure toast and leaves the layout text.
							if ("true".equals(isTrue)) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("model");
								// Reads only the first model entry. An empty array makes
								// getJSONObject throw a JSONException, which ends in the
								// parse-error toast.
								JSONObject temp_model = jsonArray
										.getJSONObject(0);
								// Each field shows "无" when the server sends a single space, and
								// the raw text otherwise. A missing key throws a JSONException,
								// just as an empty array does.
								nameText.setText(" ".equals(temp_model
										.getString("XM")) ? "无" : temp_model
										.getString("XM"));
								addressText.setText(" ".equals(temp_model
										.getString("CBDW")) ? "无" : temp_model
										.getString("CBDW"));
								timeText.setText(" ".equals(temp_model
										.getString("SCCBRQ")) ? "无"
										: temp_model.getString("SCCBRQ"));
								numberText.setText(" ".equals(temp_model
										.getString("LJJFYS")) ? "无"
										: temp_model.getString("LJJFYS"));
								sybah.setText(" ".equals(temp_model
										.getString("SYBAH")) ? "无" : temp_model
										.getString("SYBAH"));
								// CBZT is not printed as sent. Only an exact match of the expected
								// text gives the first label; any other value, including a space,
								// gives the second.
								cbdText.setText("正常".equals(temp_model
										.getString("CBZT")) ? "正常参保" : "未参保");
								currentFee.setText(" ".equals(temp_model
										.getString("YLZFY")) ? "无" : temp_model
										.getString("YLZFY"));
								grzhzfze.setText(" ".equals(temp_model
										.getString("GRZFZF")) ? "无" : temp_model
										.getString("GRZFZF"));
								tcjjcf.setText(" ".equals(temp_model
										.getString("TCZF")) ? "无" : temp_model
										.getString("TCZF"));
								dbbx.setText(" ".equals(temp_model
										.getString("DBBX")) ? "无" : temp_model
										.getString("DBBX"));
								xjzf.setText(" ".equals(temp_model
										.getString("XJZF")) ? "无" : temp_model
										.getString("XJZF"));

								// ZHYE is parsed as a float so a negative balance can take the
								// money_zero colour. For example, "-12.5" is coloured and shown as
								// -12.5, while "100" shows as 100.0. Non-numeric text raises a
								// NumberFormatException.
								if (!" ".equals(temp_model.getString("ZHYE"))) {
									Float f_money = Float.parseFloat(temp_model
											.getString("ZHYE"));
									if (f_money < 0) {
										money.setTextColor((getResources()
												.getColor(R.color.money_zero)));
									}
									money.setText(String.valueOf(f_money));
								} else {
									money.setText("无");
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"权益记录信息获取失败！", Toast.LENGTH_SHORT)
										.show();
							}
							// Reached on both the success and the non-success branch, so the
							// dialog closes either way.
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

						} catch (JSONException | NumberFormatException e) {
							// Also reached when ZHYE is not a number, because the multi-catch
							// includes NumberFormatException. Fields set before that point keep
							// their new text.
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error),
									Toast.LENGTH_SHORT).show();
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failure. It closes the dialog, then shows the
						// busy-server toast, and the fields keep their layout text.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(),
								"服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void requestHttp() {

	}

}
