/*
 * Lets a signed-in user pick a province, city and district from three linked wheel pickers in a
 * popup, then submit that choice plus a typed street address. initView loads the province, city
 * and region lists once. selectAddressOnclick builds the popup and fills each wheel by filtering
 * the lower list on its parent id. The three listeners share the id and name fields and the temp
 * lists, and a change on a higher wheel rebuilds the wheels below it. The confirm button writes
 * the joined names into the address view, and changebtnOnClick checks that text and the detail
 * field before sending both, with the stored card id, in one HTTP GET.
 */
package com.alvatix.medicare.online;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.Cities;
import com.alvatix.medicare.entity.Province;
import com.alvatix.medicare.entity.Region;
import com.alvatix.medicare.utils.GetCities;
import com.alvatix.medicare.utils.GetProvince;
import com.alvatix.medicare.utils.GetRegion;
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

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitAddressChangeActivity extends BaseActivity {
	{
		// Sets fields inherited from BaseActivity while the object is built, so they are in place
		// before any lifecycle callback reads them.
		request_login = true;
		R_layout_id = R.layout.activity_benefit_address_change;
		activity = this;
	}
	private PopupWindow popW_area = null;
	private WheelView wheel1;//省级
	private WheelView wheel2;//市级地区
	private WheelView wheel3;//区县
	private String[] provinceArray;//省数组
	private String[] cityArray;//市级地区数组
	private String[] regionArray;//区县数组
	private List<Cities> cities = new ArrayList<Cities>();
	private List<Province> provinces = new ArrayList<Province>();
	private List<Region> regions = new ArrayList<Region>();
	/**
	 * Cities and regions under the current parent, cleared and refilled whenever a higher wheel
	 * changes; wheelListener2 and wheelListener3 index them by wheel position, so their order must
	 * match cityArray and regionArray.
	 */
	private List<Region> tempRegions = new ArrayList<Region>();//覆盖
	private List<Cities> tempCities = new ArrayList<Cities>();//覆盖
	/**
	 * Selection state shared by the popup and all three listeners; -1 marks no city or region
	 * chosen, and the cancel button resets only the ids, leaving the names as they were.
	 */
	private int cityid = -1;
	private String cityname = "";
	/**
	 * Province whose cities fill the second wheel when the popup opens; provincename is the first
	 * part of the text the confirm button writes.
	 */
	private int provinceid = 35;
	private String provincename = "浙江省";
	private int regionid = -1;
	private String regionname = "";
	@ViewInject(R.id.address)//地址
	TextView address;
	@ViewInject(R.id.addressDetail)//详细地址
	EditText addressDetail;
	@OnClick(R.id.root)
	public void rootOnClick(View v){
		// Hides the soft keyboard, using the window token of the tapped view, when the user
		// touches the background.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	@OnClick(R.id.bar_back)
	public void bar_backOnClick(View v){
		finish();
	}
	@Override
	protected void initView() {
		//获取城市的信息
		GetCities getCities = new GetCities();
		cities = getCities.getCities(getApplicationContext());
		//获取省的信息
		GetProvince getProvince = new GetProvince();
		provinces = getProvince.getProvinces_ZJ(getApplicationContext());
		//获取区的信息
		GetRegion getRegion = new GetRegion();
		regions = getRegion.getRegion(getApplicationContext());
		// provinceArray holds display names in the same order as provinces, so a wheel position
		// maps directly to a list index.
		provinceArray = new String[provinces.size()];
		int i = 0;
		for (Province p : provinces) {
			provinceArray[i] = p.getProvincename().toString();
			i++;
		}
	}

	@Override
	protected void initAction() {
		
	}

	@OnClick(R.id.bar_back)
	public void backBtn(View v) {
		this.finish();
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void requestHttp() {
		
		
	}

	@Override
	public void ToDo() {
		
	}

	//保存修改地址
	@OnClick(R.id.changebtn)
	public void changebtnOnClick(View v){
		// Rejects an empty address or the "未选" text before any request is made.
		if("".equals(address.getText().toString()) || "未选".equals(address.getText().toString()) ){
			Toast.makeText(getApplicationContext(), "请选择省市区", Toast.LENGTH_SHORT).show();
		}else if("".equals(addressDetail.getText().toString()) ){
			Toast.makeText(getApplicationContext(), "请输入详细地址", Toast.LENGTH_SHORT).show();
		}else{
			// The dialog shown here is dismissed on every callback path below: success, JSON error
			// and network failure.
			loadingDialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			//获取缓存当中的参数
			String cardId = MySharedPreference.get("idNum", "-1", getApplicationContext());
			//对json数据进行封装
			List<Map<String,String>> mapList = new ArrayList<Map<String,String>>();
			// Each parameter is a map with key, value and seq; the card id gets seq 1 and the
			// address gets seq 2, and Tools.getJSONParams turns the list into the single "params"
			// query value.
			Map<String,String> mapKey = new HashMap<String, String>();
			mapKey.put("key", "cardId");
			mapKey.put("value", cardId);
			mapKey.put("seq", "1");
			mapList.add(mapKey);
			//地址参数
			Map<String,String> mapAddress = new HashMap<String, String>();
			mapAddress.put("key", "address");
			// Picker text and free-text detail are joined with no separator, so the server
			// receives one string such as the three region names followed directly by the street
			// line.
			mapAddress.put("value", address.getText().toString()+addressDetail.getText().toString());//地址
			mapAddress.put("seq", "2");
			mapList.add(mapAddress);
			//把服务器地址对应的json字符串拼接好
			String paramsStr = Tools.getJSONParams(mapList);
			//放到params里面去
			params.add("params", paramsStr);
			client.get(HttpUrlAddress.QYD_ADDRESS_CHANGE, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					//获得JSON字符串
					String resultText = new String(responseBody);
					//开始解析
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(resultText);
						// getString throws JSONException when "success" is missing, which sends
						// control to the catch block below.
						String success = jsonObject.getString("success");
						if("true".equals(success)){
							Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
							// The screen closes only on success, so after a failure the user can
							// correct the address and try again.
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
						}
					if(loadingDialog!=null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
						if(loadingDialog!=null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if(loadingDialog!=null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	//地址选择
	@OnClick(R.id.selectAddress)
	public void selectAddressOnclick(View v){
		// A new popup and new wheels are built on each tap; the background drawable lets the
		// focusable popup close on a touch outside it or on the back key.
		final View view  = LayoutInflater.from(this).inflate(R.layout.select_address_popw, null);
		popW_area = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popW_area.setFocusable(true);
		popW_area.setBackgroundDrawable(new BitmapDrawable());
		wheel1 = (WheelView) view.findViewById(R.id.wheel1);//省级
		wheel2 = (WheelView) view.findViewById(R.id.wheel2);//市级
		wheel3 = (WheelView) view.findViewById(R.id.wheel3);//区级
		wheelListener listener = new wheelListener();
		wheelListener2 listener2 = new wheelListener2();
		wheelListener3 listener3 = new wheelListener3();
		wheel1.addChangingListener(listener);
		wheel2.addChangingListener(listener2);
		wheel3.addChangingListener(listener3);
		//确认选项
		Button yes = (Button) view.findViewById(R.id.yes);
		//取消选项
		Button no = (Button) view.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel leaves the address view unchanged.
				cityid = -1;
				regionid = -1;
				popW_area.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With provincename "A", cityname "B" and regionname "C", the address view shows
				// "ABC".
				address.setText(provincename + cityname + regionname);
				popW_area.dismiss();
			}
		});
		wheel1.setViewAdapter(new ArrayWheelAdapter<String>(
				getApplicationContext(), provinceArray));
		wheel1.setCurrentItem(0);
		wheel1.setVisibleItems(7);
		// Keeps only cities whose parent id equals provinceid, in source order, so cityArray and
		// tempCities line up by index.
		tempCities.clear();
		for (Cities c : cities) {
			if(c.getParentid() == provinceid){
				tempCities.add(c);
			}
		}
		cityArray = new String[tempCities.size()];
		int i = 0;
		for (Cities c : tempCities) {
			if(c.getCityname()==null){
				cityArray[i] = "";
			}else{
				cityArray[i] = c.getCityname().toString();
			}
			i++;
		}
		// The first matching city is preselected; tempCities.get(0) throws
		// IndexOutOfBoundsException if no city matches provinceid.
		cityid = tempCities.get(0).getCityid();
		cityname = tempCities.get(0).getCityname();
		wheel2.setViewAdapter(new ArrayWheelAdapter<String>(
						getApplicationContext(), cityArray));
		wheel2.setCurrentItem(0);
		wheel2.setVisibleItems(7);
		
		tempRegions.clear();
		for (Region r : regions) {
			if(r.getParentid() == cityid){
				tempRegions.add(r);
			}
		}
		regionArray = new String[tempRegions.size()];
		int j = 0;
		for (Region r : tempRegions) {
			if(r.getRegionname()==null){
				regionArray[j] = "";
			}else{
				regionArray[j] = r.getRegionname().toString();
			}
			j++;
		}
		// If the first city has no regions, wheel3 gets no new adapter and regionname keeps its
		// earlier value; regionid is not set in this method.
		if(regionArray.length > 0){
			wheel3.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), regionArray));
			wheel3.setCurrentItem(0);
			wheel3.setVisibleItems(7);
			regionname = tempRegions.get(0).getRegionname();
		}
		popW_area.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	//滑动事件
	class wheelListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// When the province wheel moves, this rebuilds the city list from provinceid, selects
			// the first city, then rebuilds the region list for that city and selects its first
			// region.
			if (wheel == wheel1) {  
				tempCities.clear();
				for (Cities c : cities) {
					if(c.getParentid() == provinceid){
						tempCities.add(c);
					}
				}
				// get(0) requires at least one city under provinceid.
				cityid = tempCities.get(0).getCityid();
				cityname = tempCities.get(0).getCityname();
				//市级第一个选项
				cityArray = new String[tempCities.size()];
				int i = 0;
				for (Cities c : tempCities) {
					if(c.getCityname()==null){
						cityArray[i] = "";
					}else{
						cityArray[i] = c.getCityname().toString();
					}
					i++;
				}
				wheel2.setViewAdapter(new ArrayWheelAdapter<String>(
						getApplicationContext(), cityArray));
				wheel2.setCurrentItem(0);
				//市级第一个选项的结束
				tempRegions.clear();
				//区级第一个选项
				for (Region region : regions) {
					if(region.getParentid() == cityid){
						tempRegions.add(region);
					}
				}
				// Unlike the popup setup, there is no length check here, so a first city with no
				// regions throws IndexOutOfBoundsException.
				regionid = tempRegions.get(0).getRegionid();
				regionArray = new String[tempRegions.size()];
				int j = 0;
				for (Region region : tempRegions) {
					if(region.getRegionname()==null){
						regionArray[j] = "";
					}else{
						regionArray[j] = region.getRegionname().toString();
					}
					j++;
				}
				regionname = tempRegions.get(0).getRegionname();
				wheel3.setViewAdapter(new ArrayWheelAdapter<String>(
						getApplicationContext(), regionArray));
				wheel3.setCurrentItem(0);
				//区级第一个选项结束
			}
		}

	}
	class wheelListener2 implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wheel2) {
				// newValue is the wheel position, valid as an index because cityArray was built
				// from tempCities in the same order.
				cityid = tempCities.get(newValue).getCityid();
				cityname = tempCities.get(newValue).getCityname();
				//区级第一个选项
				tempRegions.clear();
				for (Region region : regions) {
					if(region.getParentid() == cityid){
						tempRegions.add(region);
					}
				}
				// The new city must have at least one region, since get(0) runs with no size
				// check.
				regionid = tempRegions.get(0).getRegionid();
				regionArray = new String[tempRegions.size()];
				int i = 0;
				for (Region region : tempRegions) {
					if(region.getRegionname()==null){
						regionArray[i] = "";
					}else{
						regionArray[i] = region.getRegionname().toString();
					}
					i++;
				}
				regionname = tempRegions.get(0).getRegionname();
				wheel3.setViewAdapter(new ArrayWheelAdapter<String>(
						getApplicationContext(), regionArray));
				wheel3.setCurrentItem(0);
				//区级第一个选项结束
			}
		}

	}
	class wheelListener3 implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wheel3) {
				// Only the ids and names change here, because no wheel sits below the district
				// wheel.
				regionid = tempRegions.get(newValue).getRegionid();
				regionname = tempRegions.get(newValue).getRegionname();
			}
		}

	}
}
