/*
 * Lists the identity cards bound to the logged-in account: the bind-cards endpoint is queried with
 * the stored loginToken, and one inflated row is added per card. The raw "model" JSON text is kept
 * in resulttext and passed as the "text" extra to the delete and switch screens. All three child
 * screens are started with request code 1, and a RESULT_OK return from any of them reloads the
 * list through initData.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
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

//管理身份
public class ManagerIdentityActivity extends BaseActivity {
	@ViewInject(R.id.items)
	private LinearLayout items;
	private List<ManagerIdentity>dataList=new ArrayList<ManagerIdentity>();
	/**
	 * Holds the unparsed "model" JSON from the last successful load. It stays "" until then, which
	 * blocks the delete and switch buttons.
	 */
	private String resulttext="";
	
	/**
	 * request_login is true here, unlike the login screen, and it is set before any lifecycle
	 * callback runs.
	 */
	public ManagerIdentityActivity() {
		R_layout_id = R.layout.activity_manager_identity;
		activity=this;
		request_login=true;
	}
	@Override
	protected void initView() {

	}
	
	@OnClick(R.id.back_btn)
	public void backBtn(View v){
		this.finish();
	}
	
	@OnClick(R.id.add_identify)
	public void addBtn(View v){
		Intent intent=new Intent();
		intent.setClass(this.getApplicationContext(), AddIdentityActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.delete_identify)
	public void deleteBtn(View v){
		// The null test runs after equals, but "".equals(null) is false, so a null value still
		// reaches the second test.
		if("".equals(resulttext)||resulttext==null){
			Toast.makeText(this.getApplicationContext(), "绑定身份获取失败，取消关联失败！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent=new Intent();
			intent.setClass(this.getApplicationContext(), DeleteIdentityActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("text", resulttext);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);			
		}
	}
	
	@OnClick(R.id.qiehuan_identify)
	public void qiehuanBtn(View v){
		if("".equals(resulttext)||resulttext==null){
			Toast.makeText(this.getApplicationContext(), "绑定身份获取失败，无法切换！", Toast.LENGTH_SHORT).show();
		}else{
			// The switch screen gets the same raw JSON as the delete screen; the list is never
			// passed as parsed objects.
			Intent intent=new Intent();
			intent.setClass(this.getApplicationContext(), IdentifyUseActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("text", resulttext);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);			
		}		
	}
	
	@Override
	protected void initAction() {

	}
	@Override
	public void ToDo() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Because every child uses code 1, any
		// successful return triggers a full reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				initData();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void requestHttp() {
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initData() {
		// The old list and rows are cleared before the request, so a reload after an add or delete
		// does not leave duplicate rows.
		dataList.clear();
		items.removeAllViews();;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A missing token is sent as "-1".
		params.add("loginToken", MySharedPreference.get("loginToken", "-1",
				getApplicationContext()));
		client.get(HttpUrlAddress.GET_BIND_ID_CARDS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(resultText);
							// Only the literal "false" shows the server's message; any other value
							// is treated as success.
							if (jsonObject.getString("success").equals("false")) {
								Toast.makeText(ManagerIdentityActivity.this.getApplicationContext(),
										jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							}else {
								// "model" is read as a string so that the same text can both be
								// kept for the child screens and be parsed by Gson.
								String text=jsonObject.getString("model");
								resulttext=text;
								// TypeToken keeps the generic element type, so Gson builds
								// ManagerIdentity objects rather than untyped maps.
								Type listType=new TypeToken<List<ManagerIdentity>>(){}.getType();
								Gson gson=new Gson();
								dataList=gson.fromJson(text, listType);
								addItem(dataList);
							}
						} catch (JSONException e1) {
							Toast.makeText(ManagerIdentityActivity.this.getApplicationContext(),
									getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
							e1.printStackTrace();
						}

						// This runs after either branch and after a caught JSON error, so the
						// dialog closes whatever the content of the reply.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ManagerIdentityActivity.this.getApplicationContext(),
								getResources().getString(R.string.time_out),
								Toast.LENGTH_SHORT).show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * Rows are appended in list order. Each row shows the card's name and its id number; an empty
	 * list adds nothing.
	 */
	private void addItem(List<ManagerIdentity>list){
		for(int i=0;i<list.size();i++){
			ManagerIdentity managerIdentity=list.get(i);
			// Inflating with a null parent gives a detached view, which addView then attaches to
			// the items container.
			final View view=LayoutInflater.from(this.getApplicationContext()).
					inflate(R.layout.identify_listview, null);
			LinearLayout layout=(LinearLayout) view.findViewById(R.id.item);
			TextView name=(TextView) view.findViewById(R.id.name);
			TextView identify=(TextView) view.findViewById(R.id.identify);
			name.setText(managerIdentity.getName());
			identify.setText(managerIdentity.getIdNum());
		    items.addView(view);		
		}
	}
}
