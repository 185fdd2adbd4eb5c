/*
 * Fetches one record for the stored ID number from the YIDIZHUYUAN_BEIAN service and shows it.
 * initData calls requestHttp, which shows the loading dialog before reading the ID, sends the ID
 * as the cardid parameter in a GET request and dismisses the dialog in either callback. A
 * successful reply is decoded into YdzyBackInfo, and its first model entry fills five text views.
 * An empty list shows the no_data panel, an unsuccessful flag shows the server message as a toast,
 * and a transport failure shows a fixed busy-server toast.
 */
package com.alvatix.medicare.online;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.YdzyBackInfo;
import com.alvatix.medicare.info.YdzyInfo;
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

public class OtherHospitalActivity extends BaseActivity {

	public OtherHospitalActivity() {
		this.activity = this;
		this.R_layout_id = R.layout.activity_other_hospital;
	}

	@ViewInject(R.id.other_hospital_name)
	private TextView other_hospital_name;
	@ViewInject(R.id.other_hospital_adress)
	private TextView other_hospital_adress;
	@ViewInject(R.id.other_hospital_disease)
	private TextView other_hospital_disease;
	@ViewInject(R.id.other_hospital_name2)
	private TextView other_hospital_name2;
	@ViewInject(R.id.other_hospital_time1)
	private TextView other_hospital_time1;
	/**
	 * Visible only after a successful reply with an empty list; hidden once a record is shown and
	 * untouched on errors.
	 */
	@ViewInject(R.id.hos_no_data)
	private RelativeLayout no_data;

	@OnClick(R.id.bar_back)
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
		requestHttp();
	}

	@Override
	protected void requestHttp() {
		loadingDialog.show();
		// A missing preference gives "-1", which is sent unchanged as the cardid value.
		String cardid = MySharedPreference.get("idNum", "-1",
				getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// 发送参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = null;
		mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);
		// 拼接成JSON提
		String paramStr = Tools.getJSONParams(list);
		// The JSON list from getJSONParams travels as the single params query parameter.
		params.add("params", paramStr);

		client.get(HttpUrlAddress.YIDIZHUYUAN_BEIAN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The handler is created on the main thread, so loopj runs this callback there and
				// the views below can be updated directly.
				loadingDialog.dismiss();
				String result = new String(responseBody);
				YdzyBackInfo backInfo = Tools.decodeJSON(result,
						YdzyBackInfo.class);
				if (backInfo.isSuccess()) {
					if(backInfo.getModel().size()>0){
						no_data.setVisibility(View.GONE);
						// Only the first record is displayed.
						YdzyInfo info = backInfo.getModel().get(0);
						other_hospital_name.setText(info.getDWNAME());
						other_hospital_adress.setText(info.getRYD());
						other_hospital_disease.setText(info.getILLNESS());
						other_hospital_name2.setText(info.getYYNAME());
						other_hospital_time1.setText(info.getRYTIME());
					}else{
						no_data.setVisibility(View.VISIBLE);
					}
				} else {
					Tools.showToast(getApplicationContext(), backInfo.getMessage());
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
