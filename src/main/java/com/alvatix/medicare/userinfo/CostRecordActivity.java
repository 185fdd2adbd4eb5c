/*
 * Lists the user's medical consumption records. initView configures the XListView with both pull
 * gestures off and binds a CostRecord_Adapter to two parallel lists. initData fetches the records
 * for the stored "idNum" and appends, for each returned entry, one CostRecord and one
 * CostRecordSerialize, keeping the two lists index-aligned. onRefresh and onLoadMore re-run
 * initData; refresh empties both lists first. A server failure or an empty model hides the list
 * and shows the text view instead.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.CostRecord_Adapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.CostRecord;
import com.alvatix.medicare.entity.CostRecordSerialize;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.XListView;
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

public class CostRecordActivity extends BaseActivity implements
		com.alvatix.medicare.view.XListView.IXListViewListener {

	@ViewInject(R.id.list)
	private XListView list;
	private CostRecord_Adapter adapter;
	
	@ViewInject(R.id.name)
	private TextView nameText;
	
	/**
	 * Summary fields per record; dataCRList below holds the full fields of the same entry at the
	 * same index, and the adapter reads both, so they must grow and clear together.
	 */
	private List<CostRecord> dataList = new ArrayList<CostRecord>();
	private List<CostRecordSerialize> dataCRList = new ArrayList<CostRecordSerialize>();
	/**
	 * Reset to 1 on refresh and incremented on load-more.
	 */
	private int page = 1;
	@ViewInject(R.id.text)
	private TextView text1;

	public CostRecordActivity() {
		super();
		activity = this;
		R_layout_id = R.layout.cost_record;
	}
	
	@OnClick (R.id.myhead)
	public void myheadOnClick (View view){
		Intent intent = new Intent ();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.bar_back)
	public void backBtn (View view){
		finish();
	}
	@Override
	protected void initView() {
		// Pull-to-refresh and pull-to-load are both turned off, while the listener is still
		// registered.
		list.setDividerHeight(0);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setXListViewListener(this);
		
		// Shows the stored "name" preference, or an empty string if none is saved.
		nameText.setText(MySharedPreference.get("name", "", getApplicationContext()));

		adapter = new CostRecord_Adapter(this, dataList, dataCRList);
		list.setAdapter(adapter);

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		// "-1" when no idNum is stored, and the request still goes out with that value.
		String cardId = MySharedPreference.get("idNum", "-1", getApplicationContext());
		mapKey.put("key", "cardId");
		mapKey.put("value", cardId);
		mapKey.put("seq", "1");
		listParams.add(mapKey);
		// Builds the single-entry params JSON (key cardId, seq 1) that is sent as the "params"
		// argument.
		String paramStr = Tools.getJSONParams(listParams);

		params.add("params", paramStr);
		client.get(HttpUrlAddress.MEDC_CONSUME_DETAILS, params,
				new AsyncHttpResponseHandler() {

					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = new String(arg2);
						System.out.println(">>" + result);

						try {
							JSONObject obj = new JSONObject(result);
							// A server failure shows the server's message and the no-records text;
							// entries already in the lists stay in the adapter.
							if (obj.getString("success").equals("false")) {
								Toast.makeText(getApplicationContext(),
										obj.getString("message"),
										Toast.LENGTH_SHORT).show();
								text1.setText("暂无消费记录");
								list.setVisibility(View.GONE);
								text1.setVisibility(View.VISIBLE);
							} else {
								// "model" must be an array; a missing key or another type goes to
								// the JSONException branch.
								JSONArray text = obj.getJSONArray("model");
								if (text.length() > 0) {
									// Every entry must carry all the keys read below, because
									// getString throws on any missing one; entries added before
									// that point stay in both lists.
									for (int i = 0; i < text.length(); i++) {
										CostRecord costRecord = new CostRecord();
										CostRecordSerialize crs = new CostRecordSerialize();
										costRecord.setXfsj(text
												.getJSONObject(i).getString(
														"OUTDATE"));
										costRecord.setYyname(text
												.getJSONObject(i).getString(
														"YYNAME"));
										costRecord.setXffy(text
												.getJSONObject(i)
												.getString("SUMFY"));
										costRecord.setYbzf(text
												.getJSONObject(i).getString(
														"YBFY"));

										crs.setYYNAME(text.getJSONObject(i)
												.getString("YYNAME"));
										crs.setOUTDATE(text.getJSONObject(i)
												.getString("OUTDATE"));
										crs.setSUMFY(text.getJSONObject(i)
												.getString("SUMFY"));
										crs.setDCNAME(text.getJSONObject(i)
												.getString("DCNAME"));
										crs.setBZZF(text.getJSONObject(i)
												.getString("BZZF"));
										crs.setYBBX(text.getJSONObject(i)
												.getString("YBBX"));
										crs.setLNZHZF(text.getJSONObject(i)
												.getString("LNZHZF"));
										crs.setJZLX(text.getJSONObject(i)
												.getString("JZLX"));
										crs.setHZSEX(text.getJSONObject(i)
												.getString("HZSEX"));
										crs.setHZAGE(text.getJSONObject(i)
												.getString("HZAGE"));
										crs.setORDERID(text.getJSONObject(i)
												.getString("ORDERID"));
										crs.setHZNAME(text.getJSONObject(i)
												.getString("HZNAME"));
										crs.setDNZHZF(text.getJSONObject(i)
												.getString("DNZHZF"));
										// Both adds happen once per entry, so index i in each list
										// describes the same record.
										dataCRList.add(crs);
										dataList.add(costRecord);
									}
									adapter.notifyDataSetChanged();
									// Ends any refresh or load-more indicator started through the
									// list callbacks.
									list.stopLoadMore();
									list.stopRefresh();
									list.setVisibility(View.VISIBLE);
									text1.setVisibility(View.GONE);
								} else {
									list.setVisibility(View.GONE);
									text1.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

						// The dialog is dismissed after success, server failure or parse error
						// alike.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(getApplicationContext(), "服务器请求超时！",
								Toast.LENGTH_SHORT).show();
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

	/**
	 * Clearing both lists first makes the reload replace the records instead of appending to them.
	 */
	public void onRefresh() {
		dataList.clear();
		dataCRList.clear();
		page = 1;
		initData();
	}

	/**
	 * Calls initData without clearing, so the returned records are appended to the current lists.
	 */
	public void onLoadMore() {
		page++;
		initData();
	}

}
