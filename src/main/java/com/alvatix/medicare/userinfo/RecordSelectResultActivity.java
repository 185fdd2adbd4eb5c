/*
 * Looks up the record for the ID number passed in the "idnum" extra and shows it. initData
 * triggers requestHttp, which sends that number as the cardid parameter. The reply is decoded into
 * ShengYuBackInfo through Tools.decodeJSON.
 */
package com.alvatix.medicare.userinfo;

import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.ShengYuBackInfo;
import com.alvatix.medicare.info.ShengYuInfo;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RecordSelectResultActivity extends BaseActivity {

	@ViewInject(R.id.idnum)
	private TextView idnum;

	public RecordSelectResultActivity() {
		activity = RecordSelectResultActivity.this;
		R_layout_id = R.layout.activity_beianhao_result;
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
		// 请求生育信息地址
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		String cardId = MySharedPreference.get(
				"idNum", "-1", getApplicationContext());
		// 参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();

		mapKey.put("key", "cardid");
		// The number sent is the intent extra set by the search screen.
		mapKey.put("value", getIntent().getStringExtra("idnum"));
		mapKey.put("seq", "1");
		list.add(mapKey);

		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);

		client.get(HttpUrlAddress.SHENGYU_BEIAN, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The dialog is dismissed first in both callbacks, so it closes whatever
						// the response holds.
						loadingDialog.dismiss();
						String result = new String(arg2);
						ShengYuBackInfo backinfo;
						backinfo = Tools.decodeJSON(result,
								ShengYuBackInfo.class);
						// On success, the SYRECORDNO of the first model entry is shown in the
						// idnum view. An empty model leaves the view untouched and shows no
						// message. Otherwise the server's own message is shown as a toast.
						if (backinfo.isSuccess()) {
							if (backinfo.getModel().size() > 0) {
								ShengYuInfo shengYuInfo = backinfo.getModel()
										.get(0);
								idnum.setText(shengYuInfo.getSYRECORDNO());
							}
						} else {
							Tools.showToast(getApplicationContext(),
									backinfo.getMessage());
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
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
