/*
 * Fetches one record for the stored ID number from the CHUGUODAIYAO_BEIAN service and shows it.
 * initData calls requestHttp, which sends the ID as the cardid parameter in a GET request and
 * shows the loading dialog until either callback runs. A successful reply is decoded into
 * CgdyBackInfo, and only its first model entry fills the four text views. An empty list shows the
 * no_data panel, a reply flagged unsuccessful shows the server message as a toast, and a transport
 * failure shows a fixed busy-server toast.
 */
package com.alvatix.medicare.online;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.CgdyBackInfo;
import com.alvatix.medicare.info.CgdyInfo;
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

public class GoAbroadDrugsActivity extends BaseActivity {

	public GoAbroadDrugsActivity() {
		this.activity = this;
		this.R_layout_id = R.layout.activity_other_gobroad_drugs;
	}

	@ViewInject(R.id.other_goborad_first_time)
	private TextView other_goborad_first_time;
	@ViewInject(R.id.other_goborad_last_time)
	private TextView other_goborad_last_time;
	@ViewInject(R.id.other_hospital_name)
	private TextView other_hospital_name;
	@ViewInject(R.id.other_gobraod_hos)
	private TextView other_gobraod_hos;
	/**
	 * Made visible only when the reply succeeds with no records and hidden when a record is shown;
	 * error paths leave it as it was.
	 */
	@ViewInject(R.id.gob_no_data)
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
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// When no ID has been stored, the default "-1" is sent as the cardid value.
		String cardid = MySharedPreference.get("idNum", "-1",
				getApplicationContext());
		// 发送参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = null;
		mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value",cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);

		// 拼接成JSON提
		String paramStr = Tools.getJSONParams(list);
		// The server receives one query parameter, params, holding the JSON list built from the
		// cardid entry with seq 1.
		params.add("params", paramStr);

		client.get(HttpUrlAddress.CHUGUODAIYAO_BEIAN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Dismissed first in both callbacks, so the dialog closes whatever the outcome.
				loadingDialog.dismiss();
				String result = new String(responseBody);
				CgdyBackInfo backinfo = Tools.decodeJSON(result,
						CgdyBackInfo.class);
				if (backinfo.isSuccess()) {
					if(backinfo.getModel().size()>0){
						no_data.setVisibility(View.GONE);
						// Entries after the first are ignored.
						CgdyInfo info = backinfo.getModel().get(0);
						other_goborad_first_time.setText(info.getCJTIME());
						other_goborad_last_time.setText(info.getRJTIME());
						other_gobraod_hos.setText(info.getORGNAME());
						other_hospital_name.setText(info.getDWNAME());
					}else{
						no_data.setVisibility(View.VISIBLE);
					}
				} else {
					Tools.showToast(getApplicationContext(),
							backinfo.getMessage());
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
