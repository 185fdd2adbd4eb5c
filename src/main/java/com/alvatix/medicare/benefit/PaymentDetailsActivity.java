/*
 * Lists the user's payment records. initView sets the header name, wires the pull-to-refresh
 * listener and calls getInsureInfo, which sends the stored login token to GET_PAYMENT_DETAILS.
 * Gson converts a non-empty model array into PaymentDetails objects, shown through a new
 * PaymentDetail_Adapter. An empty array, a success flag other than "true", or a request failure
 * instead hides the list and shows the jfmsisnull text. Pulling to refresh stops the refresh
 * indicator and sends the same request again.
 */
package com.alvatix.medicare.benefit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.PaymentDetail_Adapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.PaymentDetails;
import com.alvatix.medicare.userinfo.UserInfoActivity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.view.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsActivity extends BaseActivity {

	@ViewInject(R.id.list)
	private XListView listView;
	@ViewInject(R.id.name)
	private TextView nameText;
	
	@ViewInject(R.id.jfmsisnull)
	private TextView jfmsisnull;

	private List<PaymentDetails> paymentdetails = new ArrayList<PaymentDetails>();
	/**
	 * Null until the first non-empty response, so initView hands the list a null adapter. Each
	 * later non-empty response replaces it with a new one.
	 */
	private PaymentDetail_Adapter adapter;

	public PaymentDetailsActivity() {
		activity = this;
		request_login = true;
		R_layout_id = R.layout.activity_payment_details;
	}

	@OnClick(R.id.myhead)
	public void myheadOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}

	@Override
	public void ToDo() {

	}

	@Override
	protected void initView() {
		// Falls back to an empty header when no name is stored.
		String tempname = MySharedPreference.get("name", "",
				getApplicationContext());
		nameText.setText(tempname); // 填充表头
		listView.setDividerHeight(0);
		listView.setXListViewListener(new listListener());
		listView.setAdapter(adapter);
		getInsureInfo();

	}

	@OnClick(R.id.fanhui)
	public void backBtn(View v) {
		finish();
	}

	private void getInsureInfo() { // 获取个人缴费记录

		loadingDialog.show();
		MySharedPreference.get("idNum", "-1",
				getApplicationContext());
		String loginToken = MySharedPreference.get("loginToken", "-1",
				getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The login token, or "-1" if none is stored, is the only identifying parameter. lm is
		// sent empty.
		params.add("loginToken", loginToken);
		params.add("lm", "");
		client.get(HttpUrlAddress.GET_PAYMENT_DETAILS, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String isTrue = jsonObject.getString("success");
							if ("true".equals(isTrue)) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("model");
								// Only a non-empty model array reaches Gson. The array's JSON text
								// is converted whole, so each element becomes one PaymentDetails
								// in server order.
								if (jsonArray.length() > 0) {
									String temp = jsonArray.toString();
									Gson gson = new Gson();
									Type type = new TypeToken<List<PaymentDetails>>() {
									}.getType();
									// Replaces the list rather than adding to it, so a refresh
									// shows the latest response alone.
									paymentdetails = gson.fromJson(temp, type);
									adapter = new PaymentDetail_Adapter(
											PaymentDetailsActivity.this,
											paymentdetails);
									listView.setAdapter(adapter);
									jfmsisnull.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
								}
								else{
									listView.setVisibility(View.GONE);
									jfmsisnull.setVisibility(View.VISIBLE);
								}
							} else {
								// A success flag other than "true" is treated like an empty
								// result, with no toast.
								jfmsisnull.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// Bad JSON leaves the previous list and visibility unchanged and only
							// shows the parse-error toast.
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						// Runs after both the parsed and the failed-parse paths, so the dialog
						// closes either way.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						jfmsisnull.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "缴费状态获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Pull-to-refresh hooks for the XListView. Refresh reloads the data, while load-more only
	 * stops its indicator and fetches nothing.
	 */
	private class listListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// The refresh indicator stops at once, before the new request completes. The loading
			// dialog shown by getInsureInfo covers the wait.
			listView.stopRefresh();
			getInsureInfo();
		}

		@Override
		public void onLoadMore() {
			listView.stopLoadMore();
		}

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void requestHttp() {

	}
}
