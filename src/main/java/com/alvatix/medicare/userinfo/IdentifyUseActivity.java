/*
 * Lets the user pick which of their identities is the default. initView parses the JSON list
 * passed in the text extra and marks the entry whose idNum matches the one stored in
 * MySharedPreference. It hands the list and the marks to IdentifyUse_Adapter. The confirm button
 * calls requestHttp, which sends the marked idNum to the server. On success getUserinfo reloads
 * the profile, overwrites the stored fields and finishes.
 */
package com.alvatix.medicare.userinfo;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.IdentifyUse_Adapter;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.ManagerIdentity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyUseActivity extends BaseActivity{
	@ViewInject(R.id.listView1)
	private ListView listView1;
	/**
	 * Starts as an empty list, so when no JSON arrives it stays empty and sureBtn refuses to send.
	 */
	private List<ManagerIdentity> dataList = new ArrayList<ManagerIdentity>();
	/**
	 * One flag per dataList entry: 1 for the marked identity and 0 otherwise. It stays null when
	 * no JSON arrives.
	 */
	private int[] index = null;
	private IdentifyUse_Adapter adapter;
	private String text;
	private String idNum = "";
	public IdentifyUseActivity(){
		request_login = true;
		R_layout_id = R.layout.activity_identify_use;
		activity = this;
	}

	@Override
	protected void initView() {
		// Falls back to -1 when no idNum is stored, in which case no entry gets marked unless one
		// has that number.
		idNum = MySharedPreference.get("idNum", "-1", getApplicationContext());
		text = getIntent().getExtras().getString("text");
		// Both null and empty text go to the failure toast: empty text fails the first test and
		// null fails the second.
		if(!"".equals(text)&&text!=null){
			
			Type listType = new TypeToken<List<ManagerIdentity>>(){}.getType();
			Gson gson = new Gson();
			dataList = gson.fromJson(text, listType);
			index = new int[dataList.size()];
			// Example: with three identities and the stored idNum equal to the second one's, index
			// becomes {0, 1, 0}.
			for(int i = 0;i<dataList.size();i++){
				if(idNum.equals(dataList.get(i).getIdNum())){
					index[i] = 1;
				}else{
					index[i] = 0;
				}
			}
			
			adapter = new IdentifyUse_Adapter(this,dataList,index);
			listView1.setAdapter(adapter);
		}else{
			Toast.makeText(getApplicationContext(), "身份获取失败", Toast.LENGTH_SHORT).show();
		}
	}
	@OnClick(R.id.activity_head_back_btn)
	public void backBtn(View v){
		finish();
	}
	@OnClick(R.id.activity_head_buding)
	public void sureBtn(View v){
		// The guard also keeps requestHttp from reading index while it is still null.
		if(dataList.size()==0){
			Toast.makeText(getApplicationContext(), "您未绑定身份，请您返回绑定身份", Toast.LENGTH_SHORT).show();
		}else
		requestHttp();
	}
	/**
	 * Asks the adapter to redraw the list rows.
	 */
	public void refresh(){
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void initAction() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void requestHttp() {
		int indexS = 0;
		// Takes the last entry marked 1. If none is marked, indexS stays 0 and the first identity
		// is sent. With index {0, 0, 1} it sends dataList.get(2).
		for(int i = 0;i<index.length;i++){
			if (index[i]==1) {
				indexS = i;
			}
		}
		// Shown here and dismissed only on failure paths; on success it stays up until getUserinfo
		// finishes the activity.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("idNum", dataList.get(indexS).getIdNum());
		params.add("loginToken", MySharedPreference.get("loginToken", "", getApplicationContext()));
		client.get(HttpUrlAddress.GET_DEFAULT_ID_CARD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] header, byte[] responseByte) {
				String text = new String(responseByte);
				try {
					JSONObject jsonObject = new JSONObject(text);
					String success = jsonObject.getString("success");
						if(success.equals("false")){
							Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							if(loadingDialog.isShowing())loadingDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "身份切换成功", Toast.LENGTH_SHORT).show();
							// The server default has changed, so the profile is fetched again to
							// refresh the stored idNum and related fields.
							getUserinfo();
						}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					if(loadingDialog.isShowing())loadingDialog.dismiss();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				// Failure is reported through the base-class handler with AppConfig.NO_SERVICE
				// rather than a local toast.
				Message msg = new Message();
				msg.what = AppConfig.NO_SERVICE;
				IdentifyUseActivity.this.handler.sendMessage(msg);
				if(loadingDialog.isShowing())loadingDialog.dismiss();
			}
		});
	}
	/**
	 * 获取个人信息
	 */
	public void getUserinfo(){
		//Token身份验证
		String loginToken = MySharedPreference.get("loginToken", "-1", getApplicationContext());
		//初始化对象
		AsyncHttpClient client = new AsyncHttpClient();
		// The token falls back to -1 here but to empty text in requestHttp.
		RequestParams params = new RequestParams();
		params.add("loginToken", loginToken);
		client.get(HttpUrlAddress.GET_PERSON_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] header, byte[] responseByte) {
				String text = new String(responseByte);
				try {
					JSONObject jsonObject = new JSONObject(text);
					String success = jsonObject.getString("success");
					if(success.equals("false")){
						Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						if(loadingDialog.isShowing())loadingDialog.dismiss();
					}else{
						JSONObject text2 = jsonObject.getJSONObject("model");
						// Server keys phoneNum and cardId are stored as mobileNum and idNum; idNum
						// is the key initView reads to mark the default.
						MySharedPreference.save("mobileNum", text2.getString("phoneNum"), getApplicationContext());
						MySharedPreference.save("idNum", text2.getString("cardId"), getApplicationContext());
						MySharedPreference.save("name", text2.getString("name"), getApplicationContext());
						MySharedPreference.save("sex", text2.getString("sex"), getApplicationContext());
						finish();
					}
						
				} catch (JSONException e) {
					// A missing model object or field throws JSONException and lands here.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					if(loadingDialog.isShowing())loadingDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
				if(loadingDialog.isShowing())loadingDialog.dismiss();
			}
		});
	}
	@Override
	public void ToDo() {
		
	}

}
