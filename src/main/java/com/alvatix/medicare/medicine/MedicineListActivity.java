/*
 * Shows a searchable, paged list with two tabs: a drug catalog fetched by getYP (tab 1) and a
 * treatment catalog fetched by getZL (tab 2). Tab clicks clear the search text, restyle the title
 * bar and load page 1. The search button reloads page 1 of the current tab using the text in key.
 * Both requests send the search text, a page size of outNumber and the page number, then parse the
 * "model" rows into Drug or Treatment objects. Page 1 replaces the rows and builds a new adapter,
 * while later pages append rows and notify it. The fields page, currentPage and currentItem are
 * shared by the click handlers, the requests and ListListener, and page must be set before a
 * request is started.
 */
package com.alvatix.medicare.medicine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.YpAdapter;
import com.alvatix.medicare.adapter.ZlAdapter;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.Drug;
import com.alvatix.medicare.entity.Treatment;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.XListView;
import com.alvatix.medicare.view.XListView.IXListViewListener;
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

public class MedicineListActivity extends BaseActivity {

	/**
	 * Set in initView and passed to each adapter that is built when page 1 arrives.
	 */
	private MedicineListActivity context;
	
	/**
	 * Built only when page 1 of the treatment tab succeeds; later treatment pages call
	 * notifyDataSetChanged on it.
	 */
	private ZlAdapter zlAdapter ;
	private YpAdapter ypAdapter ;
	@ViewInject(R.id.titlebar)
	LinearLayout titlebar;
	@ViewInject(R.id.id1)
	RelativeLayout id1;

	@ViewInject(R.id.key)
	EditText key;
	@ViewInject(R.id.list_item)
	XListView list_item;

	@ViewInject(R.id.ypxx)
	TextView ypxx;
	@ViewInject(R.id.zlml)
	TextView zlml;
	@ViewInject(R.id.root)
	LinearLayout root;
	@ViewInject(R.id.is_null)
	TextView is_null;

	/**
	 * The next page to request. It is sent by getYP and getZL and is incremented only after a
	 * successful response. For example, after page 1 returns 10 rows it becomes 2, and load-more
	 * then asks for page 2.
	 */
	private int page = 1;
	/**
	 * Sent as "outnumber". The end-of-data checks compare against the same count of 10.
	 */
	private String outNumber = "10";
	/**
	 * Backing list of ypAdapter, cleared on page 1 and appended to on later pages; treatments
	 * plays the same role for zlAdapter.
	 */
	private List<Drug> drugs = new ArrayList<Drug>();
	private List<Treatment> treatments = new ArrayList<Treatment>();

	/**
	 * 1 means the drug tab and 2 means the treatment tab. It decides which request search, refresh
	 * and load-more start, and getYP and getZL also set it.
	 */
	private int currentPage = 1;
	/**
	 * False once a response held fewer than 10 rows; refresh and load-more then only show a toast
	 * until a tab switch or search starts again from page 1.
	 */
	private boolean currentItem = true;
	/**
	 * Kept as a field so the popup's button and the back key can both dismiss it.
	 */
	private PopupWindow popupWindow = null;

	@OnClick(R.id.back)
	public void barBackOnclick(View view) {
		finish();
	}

	@OnClick(R.id.root)
	public void rootOnClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@OnClick(R.id.ypxx)
	public void ypxxOnClick(View view) {
		// Acts only when switching from the other tab, so tapping the active tab does nothing.
		// Clearing key makes the new tab load unfiltered.
		if (currentPage != 1) {
			key.setText("");
			currentItem = true;
			list_item.setPullLoadEnable(true);
			titlebar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.nav_yaop_you));
			ypxx.setTextColor(getResources().getColor(R.color.white));
			zlml.setTextColor(getResources().getColor(R.color.title_bar));
			page = 1;
			currentPage = 1;

			getYP();
		}
	}

	@OnClick(R.id.search)
	public void searchOnClick(View view) {
		// Page 1 makes the response replace the rows instead of appending to them, and may page again.
		page = 1;
		currentItem = true;
		list_item.setPullLoadEnable(true);
		if (currentPage == 1) {
			getYP();
		} else {
			getZL();
		}
	}

	@OnClick(R.id.zlml)
	public void zlmlOnClick(View view) {
		// Mirrors ypxxOnClick for the treatment tab, with the title bar background flipped.
		if (currentPage != 2) {
			key.setText("");
			currentItem = true;
			list_item.setPullLoadEnable(true);
			titlebar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.nav_yaop_zuo));
			ypxx.setTextColor(getResources().getColor(R.color.title_bar));
			zlml.setTextColor(getResources().getColor(R.color.white));
			page = 1;
			currentPage = 2;

			getZL();
		}
	}

	/**
	 * Sets values inherited from BaseActivity: the activity reference, the layout to show, and
	 * request_login set to false.
	 */
	public MedicineListActivity() {
		activity = this;
		R_layout_id = R.layout.activity_medicine_list;

		request_login = false;
	}

	@Override
	protected void initView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(key, 2);  
        imm.hideSoftInputFromWindow(key.getWindowToken(), 0);  
		// Routes pull-to-refresh and load-more gestures to ListListener.
		list_item.setXListViewListener(new ListListener());
		list_item.setPullLoadEnable(true);
		list_item.setPullRefreshEnable(true);
		list_item.setDividerHeight(0);
		context = this;
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		// The screen opens on the drug tab, page 1, with paging enabled.
		page = 1;
		currentPage = 1;
		currentItem = true;
		getYP();
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(
		Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(root.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void requestHttp() {

	}

	@Override
	public void ToDo() {

	}

	// zl 诊疗目录请求

	public void getZL() { // 诊疗目录请求service
		// With no network no request is sent, and page and currentPage keep their values.
		if (Tools.isNetworkAvailable(getApplicationContext())) {
			loadingDialog.show();
			// Set before the response arrives, so refresh and load-more already target this tab
			// while it loads.
			currentPage = 2;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams(); // 这里配置请求的数据
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("key", "key");
			map1.put("value", key.getText().toString());
			map1.put("seq", "1");
			list.add(map1);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("key", "outnumber");
			map2.put("value", outNumber);
			map2.put("seq", "2");
			list.add(map2);
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("key", "page");
			map3.put("value", String.valueOf(page));
			map3.put("seq", "3");
			list.add(map3);
			// The three key/value/seq maps are combined into one string, which is sent as the
			// "params" query parameter.
			String paramStr = Tools.getJSONParams(list);
			params.add("params", paramStr);
			client.get(HttpUrlAddress.GET_TREATMENT_CATALOG, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String resultText = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(resultText);
						String success = jsonObject.getString("success");
						if ("true".equals(success)) {
							JSONArray model = jsonObject.getJSONArray("model");
							// A non-empty result shows the list. An empty page 1 shows the is_null
							// label instead. An empty later page leaves the list already shown.
							if (model.length() > 0) {
								is_null.setVisibility(View.GONE);
								list_item.setVisibility(View.VISIBLE);
								id1.setVisibility(View.VISIBLE);
							} else if (page == 1) {
								is_null.setVisibility(View.VISIBLE);
								list_item.setVisibility(View.GONE);
								id1.setVisibility(View.GONE);
							}

							// Fewer than 10 rows marks the last page. For example, 7 rows disables
							// load-more, while exactly 10 keeps it on, so the next request may
							// return 0 rows.
							if (model.length() < 10) {
								currentItem = false;
								Toast.makeText(getApplicationContext(),
										"诊疗查询完毕！", Toast.LENGTH_SHORT)
										.show();
								list_item.setPullLoadEnable(false);
							} else {
								currentItem = true;
							}

							// On page 1 the adapter is detached before its backing list is
							// cleared, and a new adapter is attached after the list is refilled.
							if (page == 1) {
								list_item.setAdapter(null);
								treatments.clear();
							}

							for (int i = 0; i < model.length(); i++) {
								Treatment treatment = new Treatment();
								treatment.setAAC003(model.getJSONObject(i)
										.getString("AAC003"));
								treatment.setAAC004(model.getJSONObject(i)
										.getString("AAC004"));
								treatments.add(treatment);
							}
							if (page == 1) {
								zlAdapter = new ZlAdapter(context,
										MedicineListActivity.this, treatments);
								list_item.setAdapter(zlAdapter);
							} else {
								zlAdapter.notifyDataSetChanged();
							}

							// Advanced only on a successful response, so a failed page is
							// requested again by the next load-more.
							page++;
						} else {
							// When success is not "true", the rows are cleared, the empty label is
							// shown and page is not advanced.
							treatments.clear();
							is_null.setVisibility(View.VISIBLE);
							list_item.setVisibility(View.GONE);
							id1.setVisibility(View.GONE);
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} catch (JSONException e) {
						// JSON errors are passed to the base class handler as ERROR_JSON.
						msg.what = AppConfig.ERROR_JSON;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Any HTTP or connection failure ends here, and page stays unchanged.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "服务器请求超时！",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络连接状态！",
					Toast.LENGTH_SHORT).show();
		}

	}

	// yp 药品目录请求

	public void getYP() { // 药品目录请求service
		// Same flow as getZL, but against the medicine catalog with drugs and ypAdapter, and
		// currentPage set to 1.
		if (Tools.isNetworkAvailable(getApplicationContext())) {
			loadingDialog.show();
			currentPage = 1;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams(); // 这里配置请求的数据
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("key", "key");
			map1.put("value", key.getText().toString());
			map1.put("seq", "1");
			list.add(map1);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("key", "outnumber");
			map2.put("value", outNumber);
			map2.put("seq", "2");
			list.add(map2);
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("key", "page");
			map3.put("value", String.valueOf(page));
			map3.put("seq", "3");
			list.add(map3);
			String paramStr = Tools.getJSONParams(list);
			params.add("params", paramStr);
			client.get(HttpUrlAddress.GET_MEDICINE_CATALOG, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String resultText = new String(responseBody);
					System.out.println("resultText>>>>>>>"+resultText);

					try {
						JSONObject jsonObject = new JSONObject(resultText);
						String success = jsonObject.getString("success");
						if ("true".equals(success)) {
							JSONArray model = jsonObject.getJSONArray("model");
							if (model.length() > 0) {
								is_null.setVisibility(View.GONE);
								list_item.setVisibility(View.VISIBLE);
								id1.setVisibility(View.VISIBLE);
							} else if (page == 1) {
								is_null.setVisibility(View.VISIBLE);
								list_item.setVisibility(View.GONE);
								id1.setVisibility(View.GONE);
							}
							
							// Same end-of-data rule as the treatment tab: 10 rows keeps load-more
							// on.
							if (model.length() < 10) {
								currentItem = false;
								list_item.setPullLoadEnable(false);
								Toast.makeText(getApplicationContext(),
										"药品查询完毕！", Toast.LENGTH_SHORT)
										.show();
							} else {
								currentItem = true;
							}

							if (page == 1) {
								list_item.setAdapter(null);
								drugs.clear();
							}

							for (int i = 0; i < model.length(); i++) {
								Drug drug = new Drug();
								drug.setAAC003(model.getJSONObject(i).getString(
										"AAC003"));
								drug.setAAC004(model.getJSONObject(i).getString(
										"AAC004"));
								drugs.add(drug);
							}
							if (page == 1) {
								ypAdapter = new YpAdapter(context,
										MedicineListActivity.this, drugs);
								list_item.setAdapter(ypAdapter);
							} else {
								ypAdapter.notifyDataSetChanged();
							}

							// Only advanced on success, so a retry repeats the same page.
							page++;
						} else {
							drugs.clear();
							is_null.setVisibility(View.VISIBLE);
							list_item.setVisibility(View.GONE);
							id1.setVisibility(View.GONE);
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} catch (JSONException e) {
						msg.what = AppConfig.ERROR_JSON;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "服务器请求超时！",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络连接状态！",
					Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressLint({ "NewApi", "RtlHardcoded" })
	public void showPop(View v) {
		View popView = LayoutInflater.from(activity).inflate(
				R.layout.popw_yaopin_msg, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A background drawable is set because PopupWindow needs one for setOutsideTouchable to
		// dismiss on outside taps.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		TextView text = (TextView) popView.findViewById(R.id.text);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		text.setText("甲类");
		Button cancleSureBtn = (Button) popView.findViewById(R.id.cancle_yes);
		cancleSureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * Turns XListView gestures into requests for the current tab, gated by currentItem.
	 */
	private class ListListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			// Reset before the request so the response replaces the rows. When paging has ended,
			// page stays at 1 without a fetch until a search or tab switch.
			page = 1;
			if (currentItem) {
				if (currentPage == 1) {
					getYP();
				}
				if (currentPage == 2) {
					getZL();
				}
			} else {//当没数据时不进行下拉刷新
				Toast.makeText(getApplicationContext(),
						"加载完毕！", Toast.LENGTH_SHORT).show();
			}
			// Called right away, before the asynchronous response arrives; the loading dialog
			// covers the wait.
			list_item.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			// Requests the page number left by the last successful response.
			if (currentItem) {
				if (currentPage == 1) {
					getYP();
				}
				if (currentPage == 2) {
					getZL();
				}
			} else {//当没数据时不进行加载更多
				Toast.makeText(getApplicationContext(),
						"加载完毕！", Toast.LENGTH_SHORT).show();
			}
			list_item.stopLoadMore();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back dismisses any open popup and closes the screen, while other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// 执行销毁方法
			finish();
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
