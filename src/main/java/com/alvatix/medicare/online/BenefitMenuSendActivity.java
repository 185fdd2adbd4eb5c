/*
 * Shows the signed-in user's card number, name and mailing address fetched from the server, with
 * links to the profile and address-change screens. onResume calls initData each time the screen
 * comes to the front, so an address saved on BenefitAddressChangeActivity shows after returning.
 * initData sends the stored card id in the key/value/seq form and fills the text views from the
 * first element of the "model" array.
 */
package com.alvatix.medicare.online;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.userinfo.UserInfoActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description 菜单寄送
 */
public class BenefitMenuSendActivity extends BaseActivity {
	{
		// Sets inherited BaseActivity fields during construction, before any lifecycle callback
		// reads them.
		R_layout_id = R.layout.activity_benefit_menu_send;
		request_login = true;
		activity = this;
	}

	@ViewInject(R.id.kahao)//卡号
	TextView kahao;
	@ViewInject(R.id.name)//姓名
	TextView name;
	@ViewInject(R.id.address)//地址
	TextView address;
	@ViewInject(R.id.username)//用户名
	TextView username;
	@OnClick(R.id.myhead)
	public void myheadOnClick(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initAction() {
		
	}
	//修改地址
	@OnClick(R.id.editAddress)
	public void editAddressOnClick(View v){
		// No result is passed back; the edited address appears because onResume requests the data
		// again.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), BenefitAddressChangeActivity.class);
		startActivity(intent);
	}
	//跳转回上级页面
	@OnClick(R.id.bar_back)
	public void bar_backOnClick(View v){
		finish();
	}


	@Override
	protected void initData() {
		//显示加载框
		loadingDialog.show();
		//获取cardId
		String cardId = MySharedPreference.get("idNum", "-1",
				getApplicationContext());
		//联网配置
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String paramStr;
		//JSON参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The card id falls back to "-1" when no idNum is stored, and that value is still sent.
		Map<String, String> mapid = new HashMap<String, String>();
		mapid.put("key", "cardId");
		mapid.put("value", cardId);
		mapid.put("seq", "1");
		list.add(mapid);
		//把服务器地址对应的json字符串拼接好
		paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.QYD_ADDRESS, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				//获得JSON字符串
				String resultText = new String(responseBody);
				//开始解析
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultText);
					String success = jsonObject.getString("success");
					if("true".equals(success)){
						// Only the first record is used; a missing or empty "model" array throws
						// JSONException, which is caught below.
						JSONObject model = jsonObject.getJSONArray("model").getJSONObject(0);
						String sicardStr = model.getString("SICARD");
						kahao.setText(sicardStr);
						String nameStr = model.getString("NAME");
						name.setText(nameStr);
						// The same name fills both the name field and the username view.
						username.setText(nameStr);
						String addressStr = model.getString("ADDRESS");
						// An address that is empty or only whitespace is replaced by a prompt
						// asking the user to edit it.
						address.setText("".equals(addressStr.trim()) ? "请编辑您的地址" : addressStr);
					}else{
						Toast.makeText(getApplicationContext(), "请求失败！", Toast.LENGTH_SHORT).show();
					}
				//菊花关闭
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
				//菊花关闭
				if(loadingDialog!=null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// Any failed request, not just a timeout, ends here with the timeout message.
				Toast.makeText(getApplicationContext(), "服务器请求超时！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void requestHttp() {
		
	}

	@Override
	public void ToDo() {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume sends a new request and shows the loading dialog again, which keeps the
		// address in step with edits made on the change screen.
		initData();
	}
}
