/*
 * Fetches one record for the stored ID number from the YIDIJIUYI_BEIAN service and shows it.
 * initData calls requestHttp, which shows the loading dialog, sends the ID as the cardid parameter
 * in a GET request and dismisses the dialog in either callback. A successful reply is decoded into
 * YdjyBackInfo, and its first model entry fills six text views. An empty list shows the nodata
 * panel and an unsuccessful flag shows the server message as a toast. A transport failure shows a
 * fixed busy-server toast.
 */
package com.alvatix.medicare.online;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.YdjyBackInfo;
import com.alvatix.medicare.info.YdjyInfo;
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

public class OtherDoctorActivity extends BaseActivity {

	public OtherDoctorActivity() {
		this.activity = this;
		this.R_layout_id = R.layout.activity_other_doctor;
	}

	@ViewInject(R.id.other_doctor_adress)
	private TextView other_doctor_adress;
	@ViewInject(R.id.other_doctor_time1)
	private TextView other_doctor_time1;
	@ViewInject(R.id.other_doctor_time2)
	private TextView other_doctor_time2;
	@ViewInject(R.id.other_operator_mobile)
	private TextView other_operator_mobile;
	@ViewInject(R.id.other_operator_name)
	private TextView other_operator_name;
	/**
	 * Bound to the other_doctor_name view but filled with the record's DWNAME field.
	 */
	@ViewInject(R.id.other_doctor_name)
	private TextView company_name;
	/**
	 * Shown only for a successful reply with no records and hidden when a record is shown; error
	 * paths leave it as it is.
	 */
	@ViewInject(R.id.doc_no_data)
	private RelativeLayout nodata;

	/**
	 * Adds nothing to the base onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		requestHttp();
	}

	@Override
	protected void requestHttp() {
		// Read through the base context rather than the application context; a missing entry sends
		// the default "-1".
		String cardId = MySharedPreference.get("idNum", "-1", getBaseContext());

		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// 发送参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = null;
		mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", cardId);
		mapKey.put("seq", "1");
		list.add(mapKey);

		// 拼接成JSON提
		String paramStr = Tools.getJSONParams(list);
		// The server gets a single params query parameter carrying the JSON list with the cardid
		// entry and seq 1.
		params.add("params", paramStr);

		client.get(HttpUrlAddress.YIDIJIUYI_BEIAN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				loadingDialog.dismiss();
				String result = new String(responseBody);
				YdjyBackInfo backInfo = Tools.decodeJSON(result,
						YdjyBackInfo.class);
				if (backInfo.isSuccess()) {
					if (backInfo.getModel().size() > 0) {
						nodata.setVisibility(View.GONE);
						// Only the first record is shown; later ones are ignored.
						YdjyInfo info = backInfo.getModel().get(0);
						company_name.setText(info.getDWNAME());
						other_doctor_adress.setText(info.getBAJYD());
						other_doctor_time1.setText(info.getLHTIME());
						other_doctor_time2.setText(info.getHHTIME());
						other_operator_mobile.setText(info.getTEL());
						other_operator_name.setText(info.getNAME());
					} else {
						nodata.setVisibility(View.VISIBLE);
					}
				} else {
					Tools.showToast(getApplicationContext(),
							backInfo.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public void ToDo() {
	}

}
