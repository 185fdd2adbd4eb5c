/*
 * Shows two paged lists, hospitals on tab 1 and pharmacies on tab 2, both fetched from one HTTP
 * endpoint. The shared five-entry paramsList is serialized with Gson as the "params" query value,
 * and before each request the fetch methods overwrite its entries by index: 0 region code, 1 org
 * type, 2 keyword, 4 page number. A dropdown picks a region mode for each tab, and a bottom popup
 * with two wheels picks a city and a district (cityid/areaid for tab 1, cityid1/areaid1 for tab
 * 2). XListView refresh and load-more listeners drive getHospital and getPharmacy through the
 * shared page counter, and results go into hospitalList or pharmacyList, which the adapters wrap.
 */
package com.alvatix.medicare.organization;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.OrganizationMain_Adapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.Area;
import com.alvatix.medicare.entity.City;
import com.alvatix.medicare.entity.Hospital;
import com.alvatix.medicare.entity.RequestParam;
import com.alvatix.medicare.utils.GetArea;
import com.alvatix.medicare.utils.GetCity;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定点查询首页
 */
public class OrganizationMainActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private LinearLayout titlebar;
	@ViewInject(R.id.left)
	private TextView left;
	@ViewInject(R.id.right)
	private TextView right;
	@ViewInject(R.id.list)
	private XListView list;
	@ViewInject(R.id.select)
	private TextView selet;
	@ViewInject(R.id.view)
	private TextView view;
	@ViewInject(R.id.list1)
	private XListView list1;
	@ViewInject(R.id.key)
	private EditText key;

	/**
	 * adapter feeds list (hospitals) and adapter1 feeds list1 (pharmacies); each is given both
	 * lists plus the type current when it is built.
	 */
	private OrganizationMain_Adapter adapter;
	private OrganizationMain_Adapter adapter1;

	/**
	 * Both popups are built on first use and kept in these fields, so later taps reuse the same
	 * window and its wheels.
	 */
	private PopupWindow popW = null;
	private PopupWindow popW_area = null;

	/**
	 * cityArray is filled once in initView in cityList order; areaArray is rebuilt whenever
	 * tempList changes, in tempList order.
	 */
	private String[] cityArray;
	private String[] areaArray;

	private WheelView wheel1;
	private WheelView wheel2;

	/**
	 * 1 means the hospital tab and 2 the pharmacy tab; popup handlers and fetch callbacks branch
	 * on it to pick which set of ids and which list view to touch.
	 */
	private int type = 1;
	/**
	 * Indexed by selectid or selectid1 to set the label on the select button.
	 */
	private String[] selectList = { "省本级", "一卡通", "全省各地市" };

	private List<City> cityList = new ArrayList<City>();
	private List<Area> areaList = new ArrayList<Area>();
	/**
	 * Districts whose parentid equals the city shown on wheel1; wheel2 positions index into it,
	 * and both tabs share it.
	 */
	private List<Area> tempList = new ArrayList<Area>();
	/**
	 * Without the suffix these are tab 1's filter state, and with suffix 1 they are tab 2's.
	 * selectid values 0, 1 and 2 match the three popup entries, and -1 in a city or area id means
	 * no pick yet.
	 */
	private int selectid = 0;
	private int cityid = -1;
	private int areaid = -1;
	private int selectid1 = 0;
	private int cityid1 = -1;
	private int areaid1 = -1;

	/**
	 * One page counter serves both tabs. It is reset to 1 on every tab switch, filter change and
	 * refresh, except that a return to cached pharmacies goes on from their last page.
	 */
	private int page = 1;
	/**
	 * Set to 1 by a search with a non-empty keyword and put back to 0 by an empty search that
	 * follows one.
	 */
	private int searchFlag = 0; // 0为分页局部更新，1为搜索更新

	/**
	 * Entries are read by position, so the order in which initView adds them is fixed.
	 */
	private List<RequestParam> paramsList;// 请求参数集合
	private List<Hospital> hospitalList = new ArrayList<Hospital>();
	private List<Hospital> pharmacyList = new ArrayList<Hospital>();

	/**
	 * Region value for the first popup entry; initData, that entry's pharmacy branch and
	 * getPharmacy's default case write it into paramsList entry 0.
	 */
	private static String CODE = "339900";

	/**
	 * Both tabs share this flag. A short page of either list clears it, and the tab buttons and
	 * every request for a first page set it back to true; a return to cached pharmacies sets it
	 * from their count.
	 */
	private boolean is_able_to_load = true;

	/**
	 * Sets the inherited activity and R_layout_id fields to this instance and this activity's
	 * layout when the object is created.
	 */
	public OrganizationMainActivity() {
		super();
		activity = this;
		R_layout_id = R.layout.activity_organization_main;
	}

	@Override
	protected void initView() {
		// 开启软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(key, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(key.getWindowToken(), 0);
		// 获取城市数据
		GetCity getCity = new GetCity();
		// cityArray is built in the same order as cityList, so wheel1 position n stands for
		// cityList.get(n).
		cityList = getCity.getCity(this.getApplicationContext());
		cityArray = new String[cityList.size()];
		int i = 0;
		for (City a : cityList) {
			cityArray[i] = a.getCityname();
			i++;
		}
		// 获取地区数据
		GetArea getArea = new GetArea();
		// Holds every district; wheel code narrows it to one city by matching getParentid against
		// a city id.
		areaList = getArea.getCity(this.getApplicationContext());
		// 列表
		list.setDividerHeight(0);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new listListener());
		// 列表1
		list1.setDividerHeight(0);
		list1.setPullLoadEnable(true);
		list1.setPullRefreshEnable(true);
		list1.setXListViewListener(new listListener1());
		// 定点参数
		RequestParam requestParams = new RequestParam();
		requestParams.setKey("aab301");
		requestParams.setSeq("1");
		requestParams.setValue(CODE);
		RequestParam requestParams1 = new RequestParam();
		requestParams1.setKey("orgtype");
		requestParams1.setSeq("2");
		requestParams1.setValue("1");
		RequestParam requestParams2 = new RequestParam();
		requestParams2.setKey("key");
		requestParams2.setSeq("3");
		requestParams2.setValue("");
		RequestParam requestParams3 = new RequestParam();
		requestParams3.setKey("outnumber");
		requestParams3.setSeq("4");
		// The value 10 matches the short-page test used in every success handler, where fewer than
		// 10 rows ends loading.
		requestParams3.setValue("10");
		RequestParam requestParams4 = new RequestParam();
		requestParams4.setKey("mdseno");
		requestParams4.setSeq("5");
		requestParams4.setValue("1");
		// 将参数添加到参数集合中
		paramsList = new ArrayList<RequestParam>();
		paramsList.add(requestParams);
		paramsList.add(requestParams1);
		paramsList.add(requestParams2);
		paramsList.add(requestParams3);
		paramsList.add(requestParams4);
	}

	@OnClick(R.id.text_left)
	public void backBtn(View v) {
		finish();
	}

	/**
	 * Restyles the title bar on every tap but reloads only when coming from tab 2. That reload
	 * resets page and selectid to 0 and calls initData, which asks for page 1 under CODE; cityid
	 * and areaid keep their last values.
	 */
	@OnClick(R.id.left)
	public void leftBtn(View v) {
		titlebar.setBackgroundResource(R.drawable.nav_dingdian_zuo);
		left.setTextColor(getResources().getColor(R.color.text_blue));
		right.setTextColor(getResources().getColor(R.color.white));
		is_able_to_load = true;
		list.setPullLoadEnable(true);
		if (type != 1) {
			type = 1;
			page = 1;
			selectid = 0;
			list1.setVisibility(View.GONE);
			// Visibility here reflects the rows already held; initData's callback sets it again
			// once its answer arrives.
			if (hospitalList.size() > 0) {
				list.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			selet.setText(selectList[selectid]);
			initData();
		}
	}

	@OnClick(R.id.right)
	public void rightBtn(View v) {
		is_able_to_load = true;
		titlebar.setBackgroundResource(R.drawable.nav_dingdian_you);
		left.setTextColor(getResources().getColor(R.color.white));
		right.setTextColor(getResources().getColor(R.color.text_blue));
		list1.setPullLoadEnable(true);
		if (type != 2) {
			type = 2;
			page = 1;
			// Pharmacies are fetched only the first time this tab has no rows. Later switches show
			// the cached list under its own filter, and loading more goes on after its last page.
			if (pharmacyList.size() == 0) {
				list1.setVisibility(View.GONE);
				getPharmacy(page);
			} else {
				// With 23 cached rows, page is (23+9)/10 = 3 and 23 % 10 = 3, so loading stays
				// off; with 30 rows page is 3, loading stays on, and the next pull asks for page
				// 4.
				page = (pharmacyList.size() + 9) / 10;
				is_able_to_load = pharmacyList.size() % 10 == 0;
				list1.setPullLoadEnable(is_able_to_load);
				list1.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}
			list.setVisibility(View.GONE);
			// The label uses selectid1, so each tab shows its own filter choice.
			selet.setText(selectList[selectid1]);
		}
	}

	@OnClick(R.id.select)
	public void selectBtn(View v) {
		// The popup is created on the first tap, and every tap shows the same window below the
		// button.
		if (popW == null) {
			initPopWindow();
			popW.showAsDropDown(v);
		} else {
			popW.showAsDropDown(v);
		}
	}

	/**
	 * Has three outcomes: a non-empty keyword enters search mode and reloads page 1 of the current
	 * tab; an empty keyword right after a search returns to browse mode and reloads page 1; an
	 * empty keyword in browse mode shows a toast and sends nothing.
	 */
	@OnClick(R.id.search)
	private void searchBtn(View v) {
		if (!key.getText().toString().equals("")) {
			if (type == 1) {
				searchFlag = 1;
				page = 1;
				hospitalList.clear();
				getHospital(page);
			} else {
				searchFlag = 1;
				page = 1;
				pharmacyList.clear();
				getPharmacy(page);
			}
		} else {
			if (searchFlag == 1) {
				if (type == 1) {
					searchFlag = 0;
					page = 1;
					hospitalList.clear();
					getHospital(page);
				} else {
					searchFlag = 0;
					page = 1;
					pharmacyList.clear();
					getPharmacy(page);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入关键字",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 初始化选择框
	private void initPopWindow() {
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_selector, null);
		int width = Tools.dip2px(getApplicationContext(), 160);
		int height = Tools.dip2px(getApplicationContext(), 160);
		// The size is 160 dp square, converted to pixels by Tools.dip2px.
		popW = new PopupWindow(v, width, height);
		popW.setFocusable(true);
		// Setting a background drawable along with setFocusable lets taps outside the popup or the
		// back key dismiss it.
		popW.setBackgroundDrawable(new BitmapDrawable());
		// 选择省本级
		TextView text1 = (TextView) v.findViewById(R.id.text1);
		// First entry: tab 1 reloads through initData, which writes CODE itself, while tab 2
		// writes CODE into entry 0 and then calls getPharmacy for page 1.
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					selectid = 0;
					page = 1;
					selet.setText(selectList[selectid]);
					initData();
				} else {
					paramsList.get(0).setValue(CODE);
					selectid1 = 0;
					page = 1;
					getPharmacy(page);
					selet.setText(selectList[selectid1]);
				}
				popW.dismiss();
			}
		});
		// 一卡通
		TextView text2 = (TextView) v.findViewById(R.id.text2);
		// Second entry: it only records the choice and clears the area id, then opens the area
		// popup with wheel2 hidden, so only a city is picked. No request is sent until the user
		// confirms, and in browse mode the fetch then sends the city id.
		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					selectid = 1;
					areaid = -1;
					selet.setText(selectList[selectid]);
				} else {
					selectid1 = 1;
					areaid1 = -1;
					selet.setText(selectList[selectid1]);
				}
				popW.dismiss();
				// initAreaPopWindow must run first, because wheel2 is assigned only there and
				// would still be null on the first call.
				if (popW_area == null) {
					initAreaPopWindow();
					if (type == 1) {
						wheel2.setVisibility(View.INVISIBLE);
					} else {
						wheel2.setVisibility(View.INVISIBLE);
					}
					popW_area.showAtLocation(titlebar, Gravity.BOTTOM, 0, 0);
				} else {
					if (type == 1) {
						wheel2.setVisibility(View.INVISIBLE);
					} else {
						wheel2.setVisibility(View.INVISIBLE);
					}
					popW_area.showAtLocation(titlebar, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		// 全省各地市
		TextView text3 = (TextView) v.findViewById(R.id.text3);
		// Third entry: it opens the same area popup with wheel2 shown, and after confirm the fetch
		// methods send the district id as the region.
		text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popW.dismiss();
				if (type == 1) {
					selectid = 2;
					selet.setText(selectList[selectid]);
				} else {
					selectid1 = 2;
					selet.setText(selectList[selectid1]);
				}
				if (popW_area == null) {
					initAreaPopWindow();
					if (type == 1) {
						wheel2.setVisibility(View.VISIBLE);
					} else {
						wheel2.setVisibility(View.VISIBLE);
					}
					popW_area.showAtLocation(titlebar, Gravity.BOTTOM, 0, 0);
				} else {
					if (type == 1) {
						wheel2.setVisibility(View.VISIBLE);
					} else {
						wheel2.setVisibility(View.VISIBLE);
					}
					popW_area.showAtLocation(titlebar, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	};

	// 初始化城市选择
	private void initAreaPopWindow() {
		// Builds the full-screen city and district picker. wheel1 lists cityArray, and wheel2
		// lists the districts of the first city, whose id is stored for the current tab, or -1
		// when cityList is empty. Later wheel1 moves rebuild wheel2 through wheelListener, and
		// confirm reads both wheel positions.
		View v = LayoutInflater.from(this).inflate(R.layout.popw_select_area,
				null);
		popW_area = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		popW_area.setFocusable(true);
		popW_area.setBackgroundDrawable(new BitmapDrawable());
		wheel1 = (WheelView) v.findViewById(R.id.wheel1);
		wheel2 = (WheelView) v.findViewById(R.id.wheel2);
		// 设置取消、确定按钮
		Button yes = (Button) v.findViewById(R.id.yes);
		Button no = (Button) v.findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					// Cancel clears the city and area picks for the current tab without reloading;
					// confirm takes them from the wheels again.
					cityid = -1;
					areaid = -1;
				} else {
					cityid1 = -1;
					areaid1 = -1;
				}
				popW_area.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popW_area.dismiss();
				// Confirm reloads page 1 with the city and district that the wheels show.
				page = 1;
				// 更新列表
				if (type == 1) {
					// Wheel positions map straight to list entries: wheel1 at 2 gives
					// cityList.get(2).getCityid(), and wheel2 at 0 gives the first district in
					// tempList.
					cityid = cityList.get(wheel1.getCurrentItem()).getCityid();
					areaid = tempList.get(wheel2.getCurrentItem()).getCityid();
					getHospital(page);
				} else {
					cityid1 = cityList.get(wheel1.getCurrentItem()).getCityid();
					areaid1 = tempList.get(wheel2.getCurrentItem()).getCityid();
					getPharmacy(page);
				}
			}
		});
		// 设置wheel1适配器
		wheel1.addChangingListener(new wheelListener());
		wheel2.addChangingListener(new wheelListener());
		wheel1.setViewAdapter(new ArrayWheelAdapter<String>(
				getApplicationContext(), cityArray));
		wheel1.setCurrentItem(0);
		wheel1.setVisibleItems(7);
		// 设置wheel2适配器
		if (cityList.size() > 0) {
			if (type == 1) {
				cityid = cityList.get(0).getCityid();
			} else {
				cityid1 = cityList.get(0).getCityid();
			}
		} else {
			if (type == 1) {
				cityid = -1;
			} else {
				cityid1 = -1;
			}
		}
		// tempList is filled from areaList by parentid, and areaArray below is built from it in
		// the same order, so wheel2 positions map to tempList.
		if (type == 1) {
			for (Area a : areaList) {
				if (a.getParentid() == cityid) {
					tempList.add(a);
				}
			}
		} else {
			for (Area a : areaList) {
				if (a.getParentid() == cityid1) {
					tempList.add(a);
				}
			}
		}

		areaArray = new String[tempList.size()];
		int i = 0;
		for (Area a : tempList) {
			areaArray[i] = a.getCityname();
			i++;
		}
		wheel2.setViewAdapter(new ArrayWheelAdapter<String>(
				getApplicationContext(), areaArray));
		wheel2.setCurrentItem(0);
		wheel2.setVisibleItems(7);
	};

	@Override
	protected void initAction() {

	}

	@Override
	protected void requestHttp() {

	}

	// 获取定点列表
	@Override
	protected void initData() {
		is_able_to_load = true;
		list.setPullLoadEnable(true);
		paramsList.get(4).setValue("1");
		paramsList.get(1).setValue("1");
		paramsList.get(0).setValue(CODE);
		// loadingDialog is dismissed at the end of both callbacks, and also when parsing throws.
		loadingDialog.show();
		String url = HttpUrlAddress.GET_HOSPITAL_AND_PHARMACY;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		// The whole param list goes as one JSON array under the "params" key of a GET request.
		params.add("params", gson.toJson(paramsList));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					// A reply whose "success" is "false" only shows its "message" and leaves the
					// lists as they are; otherwise "model" holds a JSON array of Hospital rows.
					if (jsonObject.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {
						String text = jsonObject.getString("model");
						Type typeToken = new TypeToken<List<Hospital>>() {
						}.getType();
						Gson gson = new Gson();
						hospitalList = gson.fromJson(text, typeToken);
						// A page with fewer than 10 rows is taken as the last one, so the footer
						// is set and pull-to-load is turned off on the list that belongs to the
						// current tab.
						if (hospitalList.size()<10) {
							is_able_to_load = false;
							if (OrganizationMainActivity.this.type == 1){
								list.setFootView();
								list.setPullLoadEnable(false);
							}else{
								list1.setFootView();
								list1.setPullLoadEnable(false);
							}
						}
						adapter = new OrganizationMain_Adapter(OrganizationMainActivity.this,
								hospitalList, pharmacyList, type);
						adapter1 = new OrganizationMain_Adapter(OrganizationMainActivity.this,
								hospitalList, pharmacyList, type);
						if (hospitalList.size() == 0) {
							list.setVisibility(View.GONE);
							view.setVisibility(View.VISIBLE);
						} else {
							list.setVisibility(View.VISIBLE);
							view.setVisibility(View.GONE);
						}
						list.setAdapter(adapter);
					}
				} catch (JSONException e) {
					list.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.time_out),
						Toast.LENGTH_SHORT).show();
				list.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
	}

	// 刷新定点列表
	public void getHospital(final int page) {
		if (page == 1) {
			hospitalList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			is_able_to_load = true;
			list.setPullLoadEnable(true);
		}
		// In browse mode the region comes from the current filter and no keyword is sent. In search
		// mode only the keyword and page change, so the region code keeps its last value.
		if (searchFlag == 0) {
			paramsList.get(2).setValue("");
			paramsList.get(4).setValue(page + "");
			paramsList.get(1).setValue("1");
			// In browse mode with selectid 0, entry 0 keeps whatever region was last written. With
			// selectid 2 and areaid 5, the value sent is "5".
			if (selectid == 2) {
				paramsList.get(0).setValue(areaid + "");
			} else if (selectid == 1) {
				paramsList.get(0).setValue(cityid + "");
			}
		} else {
			paramsList.get(4).setValue(page + "");
			paramsList.get(1).setValue("1");
			paramsList.get(2).setValue(key.getText().toString());
		}
		String url=HttpUrlAddress.GET_HOSPITAL_AND_PHARMACY;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		params.add("params", gson.toJson(paramsList));
		loadingDialog.show();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					if (jsonObject.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {
						String text = jsonObject.getString("model");
						Type typeToken = new TypeToken<List<Hospital>>() {
						}.getType();
						Gson gson = new Gson();
						List<Hospital> templist = gson.fromJson(text, typeToken);
						if (templist.size()<10) {
							is_able_to_load = false;
							if (OrganizationMainActivity.this.type == 1){
								list.setFootView();
								list.setPullLoadEnable(false);
							}else{
								list1.setFootView();
								list1.setPullLoadEnable(false);
							}
						}
						for (Hospital a : templist) {
							hospitalList.add(a);
						}
						// The adapter is created in initData, or here when initData did not answer.
						// It wraps hospitalList by reference, so rows are appended to the list
						// rather than the list being replaced.
						if (adapter == null) {
							adapter = new OrganizationMain_Adapter(OrganizationMainActivity.this,
									hospitalList, pharmacyList, type);
							list.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						// Only a first page decides whether the list or the empty view shows and
						// ends the refresh header; later pages just close the load-more footer.
						if (page == 1) {
							if (hospitalList.size() == 0) {
								list.setVisibility(View.GONE);
								view.setVisibility(View.VISIBLE);
							} else {
								list.setVisibility(View.VISIBLE);
								view.setVisibility(View.GONE);
							}
							list.stopRefresh();
						} else {
							list.stopLoadMore();
						}
					}
				} catch (JSONException e) {
					list.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.time_out),
						Toast.LENGTH_SHORT).show();
				// A failed load more keeps the rows and steps the counter back to the last page; a failed
				// first page ends the pull.
				if (page > 1) {
					// The parameter page shadows the field, so the outer field is named in full to
					// step the shared counter back.
					OrganizationMainActivity.this.page--;
					list.stopLoadMore();
				} else {
					list.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
					list.stopRefresh();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
	}

	// 刷新药店列表
	public void getPharmacy(final int page) {
		if (page == 1) {
			pharmacyList.clear();
			if (adapter1 != null) {
				adapter1.notifyDataSetChanged();
			}
			is_able_to_load = true;
			list1.setPullLoadEnable(true);
		}
		if (searchFlag == 0) {
			paramsList.get(2).setValue("");
			paramsList.get(4).setValue(page + "");
			paramsList.get(1).setValue("2");
			if (selectid1 == 2) {
				paramsList.get(0).setValue(areaid1 + "");
			} else if (selectid1 == 1) {
				paramsList.get(0).setValue(cityid1 + "");
			} else {
				paramsList.get(0).setValue(CODE);
			}
		} else {
			paramsList.get(4).setValue(page + "");
			paramsList.get(1).setValue("2");
			paramsList.get(2).setValue(key.getText().toString());
		}
		
		String url=HttpUrlAddress.GET_HOSPITAL_AND_PHARMACY;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		params.add("params", gson.toJson(paramsList));
		loadingDialog.show();
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					if (jsonObject.getString("success").equals("false")) {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {
						String text = jsonObject.getString("model");
						Type typeToken = new TypeToken<List<Hospital>>() {
						}.getType();
						Gson gson = new Gson();
						List<Hospital> templist = gson.fromJson(text, typeToken);
						if (templist.size()<10) {
							is_able_to_load = false;
							if (OrganizationMainActivity.this.type == 1){
								list.setFootView();
								list.setPullLoadEnable(false);
							}else{
								list1.setFootView();
								list1.setPullLoadEnable(false);
							}
						}
						// Rows are added only when the page has some or is the first one. An empty
						// later page, such as page 3 with 0 rows, only closes the footer, and the
						// short-page test above has already turned loading off.
						if (templist.size() > 0 || page == 1) {
							for (Hospital a : templist) {
								pharmacyList.add(a);
							}
							// The old adapter is told about the change before a page-1 answer
							// replaces it with a new one.
							if (adapter1 != null) {
								adapter1.notifyDataSetChanged();
							}
							if (page == 1) {
								adapter1 = new OrganizationMain_Adapter(
										OrganizationMainActivity.this,
										hospitalList, pharmacyList, type);
								list1.setAdapter(adapter1);
								list1.stopRefresh();
								if (pharmacyList.size() == 0) {
									list1.setVisibility(View.GONE);
									view.setVisibility(View.VISIBLE);
								} else {
									list1.setVisibility(View.VISIBLE);
									view.setVisibility(View.GONE);
								}
							} else {
								list1.stopLoadMore();
							}
						} else {
							list1.stopLoadMore();
						}
					}
				} catch (JSONException e) {
					list1.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.time_out),
						Toast.LENGTH_SHORT).show();
				// The same shadowing applies here. A failed first page only ends the refresh
				// header and leaves list and empty view visibility as it was.
				if (page > 1) {
					OrganizationMainActivity.this.page--;
					list1.stopLoadMore();
				} else {
					list1.stopRefresh();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		});
	}

	@Override
	public void ToDo() {

	}

	// 医院列表监听器
	private class listListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			page = 1;
			hospitalList.clear();
			getHospital(page);
		}

		@Override
		public void onLoadMore() {
			if (is_able_to_load) {
				page++;
				getHospital(page);
			} else {
				list.stopLoadMore();
				Toast.makeText(getApplicationContext(), "医院已经全部获取！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 药店列表监听器
	private class listListener1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			page = 1;
			pharmacyList.clear();
			getPharmacy(page);
		}

		@Override
		public void onLoadMore() {
			if (is_able_to_load) {
				page++;
				getPharmacy(page);
			} else {
				list1.stopLoadMore();
				Toast.makeText(getApplicationContext(), "药店已经全部获取！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// wheel1、wheel2变化监听器
	class wheelListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wheel1) {
				if (type == 1) {
					cityid = cityList.get(newValue).getCityid();
					tempList.clear();
					for (Area a : areaList) {
						if (a.getParentid() == cityid) {
							tempList.add(a);
						}
					}
					// Reads element 0, so every city reached on wheel1 needs at least one Area
					// whose parentid is its id.
					areaid = tempList.get(0).getCityid();
				} else {
					cityid1 = cityList.get(newValue).getCityid();
					tempList.clear();
					for (Area a : areaList) {
						if (a.getParentid() == cityid1) {
							tempList.add(a);
						}
					}
					areaid1 = tempList.get(0).getCityid();
				}
				// areaArray is rebuilt in tempList order, so wheel2 positions keep matching
				// tempList entries.
				areaArray = new String[tempList.size()];
				int i = 0;
				for (Area a : tempList) {
					areaArray[i] = a.getCityname();
					i++;
				}
				wheel2.setViewAdapter(new ArrayWheelAdapter<String>(
						getApplicationContext(), areaArray));
				wheel2.setCurrentItem(0);
			} else {
				if (type == 1) {
					areaid = tempList.get(newValue).getCityid();
				} else {
					areaid1 = tempList.get(newValue).getCityid();
				}
			}
		}
	}
}
