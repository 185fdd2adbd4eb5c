/*
 * Shows the detail of one transaction message, identified by a jid received in the Intent extras.
 * initData reads jid and from_type and requests BILL_DETAIL with the jid. On a successful reply it
 * fills time, address, total fee and a masked card line from the first element of the model array,
 * then swaps the empty-state text for the content layout. Every failure path shows the empty-state
 * text instead. Back uses from_type to choose between returning a result to the previous screen
 * and reopening MainActivity.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.MainActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.MessageDBFactory;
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

public class CostTotalActivity extends BaseActivity {
	@ViewInject(R.id.noText)
	private TextView noText;
	@ViewInject(R.id.root)
	private LinearLayout root;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.zfy)
	private TextView zfy;
	@ViewInject(R.id.cardNum)
	private TextView cardNum;
	
	private String jid = "";
	
	private String from_type = "";

	public CostTotalActivity() {
		request_login = true;
		activity = this;
		R_layout_id = R.layout.activity_cost_total;
	}

	@OnClick(R.id.back)
	private void backOnClick(View view) {
		// Only the exact string "1" takes the result branch. A null from_type (the extra may be
		// absent) or any other value falls through to MainActivity; writing "1".equals keeps a
		// null from throwing.
		if ("1".equals(from_type)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MyMessageActivity.class);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing MainActivity
			// in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void initView() {

	}
	

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		//dailog
		loadingDialog.show();
		
		jid = getIntent().getExtras().getString("jid");
		from_type = getIntent().getExtras().getString("from_type");
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "jid");
		mapKey.put("value", jid);
		mapKey.put("seq", "1");
		list.add(mapKey);
		
		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		
		client.get(HttpUrlAddress.BILL_DETAIL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						try {
							
							JSONObject jsonObject = new JSONObject(resultText);
							
							String success = jsonObject.getString("success");
							
							// success is compared as text; getString coerces a JSON boolean true
							// to "true", so either form passes.
							if("true".equals(success)){//success为true，请求成功
								
								JSONArray jsonarray =  jsonObject.getJSONArray("model");
								// Only the first record of model is shown. An empty array makes
								// getJSONObject(0) throw JSONException, which lands in the catch
								// block and shows the empty state.
								JSONObject jsObject = jsonarray.getJSONObject(0);
								
								time.setText(jsObject.getString("JSSJ"));
								address.setText(jsObject.getString("ADDRESS"));
								zfy.setText(jsObject.getString("ZFY"));
								// Builds the caption from the card's last four digits; for
								// example, CARDNUM "12345678" puts 5678 into the text.
								cardNum.setText("社保卡尾号" + getLastFourCardNum(jsObject.getString("CARDNUM")) + "的交易信息");
								
								noText.setVisibility(View.GONE);
								root.setVisibility(View.VISIBLE);
								
							}else{
								Toast.makeText(getApplicationContext(),
										"暂无我的消息详情！", Toast.LENGTH_SHORT).show();
								noText.setVisibility(View.VISIBLE);
								root.setVisibility(View.GONE);
							}
							
			
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
		
						} catch (JSONException e) {										
							// Any missing key or malformed body ends here: the content stays
							// hidden and the dialog closes, with no toast.
							noText.setVisibility(View.VISIBLE);
							root.setVisibility(View.GONE);
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On a network or HTTP failure, the jid is passed to
						// MessageDBFactory.resetReadByJid before the empty state is shown.
						MessageDBFactory.resetReadByJid(getApplicationContext(),jid);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						noText.setVisibility(View.VISIBLE);
						root.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(),
								"服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void requestHttp() {

	}

	@Override
	public void ToDo() {

	}
	
	/**
	 * Takes substring(length - 4, length), so "12345678" gives "5678"; null gives an empty string.
	 */
	private String getLastFourCardNum(String cardnum) {
		return cardnum != null ? cardnum.substring(cardnum.length() - 4,
				cardnum.length()) : "";
	}
}
