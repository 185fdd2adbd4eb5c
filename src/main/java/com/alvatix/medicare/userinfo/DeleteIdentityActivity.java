/*
 * Lists identity records handed over as a JSON string and lets the user delete them one at a time.
 * initView stores the "text" extra, initData parses it with Gson into ManagerIdentity objects, and
 * addItem inflates one row per record into the items container. Each row's delete icon opens a
 * confirmation popup; confirming sends the id number to DELETE_ID_CARD and, on success, removes
 * that row. The field flag records that a delete was confirmed, and both exit paths use it to
 * decide whether to return RESULT_OK to the caller.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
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

public class DeleteIdentityActivity extends BaseActivity {
	
	//从上个activity获取过来
	private String resultText = "";
	
	//解析传入数据之后的集合
	private List<ManagerIdentity> dataList = new ArrayList<ManagerIdentity>();
	
	@ViewInject(R.id.items)
	private LinearLayout items;

	//标志
	private int flag = 0;
	
	private PopupWindow canclePopw;
	
	public DeleteIdentityActivity(){
		R_layout_id = R.layout.activity_delete_identity;
		activity = this;
	}
	
	@Override
	protected void initView() {
		resultText = getIntent().getExtras().getString("text");
	}
	
	@OnClick(R.id.back)
	public void backBtn(View view){
		if(flag != 1){
			finish();
		}else{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ManagerIdentityActivity.class);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	/**
	 * Always reports RESULT_OK, whether or not anything was deleted.
	 */
	@OnClick(R.id.nextb)
	public void nextBtn(View view){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ManagerIdentityActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		// A TypeToken is needed because a plain List.class would lose the element type to erasure,
		// and Gson would not build ManagerIdentity objects.
		Type listType = new TypeToken<List<ManagerIdentity>>(){}.getType();
		Gson gson = new Gson();
		dataList = gson.fromJson(resultText, listType);
		addItem(dataList);
	}

	@Override
	protected void requestHttp() {
	}

	@Override
	public void ToDo() {		
	}
	
	private void addItem(List<ManagerIdentity> dataList) {
		for(final ManagerIdentity temp : dataList){
			final View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.identify_cancel_listview, null);
			ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
			TextView name = (TextView) itemView.findViewById(R.id.name);
			TextView identify = (TextView) itemView.findViewById(R.id.identify);
			
			name.setText(temp.getName());
			identify.setText(temp.getIdNum());
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_cancle_order_sure, null);
					// The popup fills the screen; showAtLocation uses the attached items view to
					// obtain a window token.
					canclePopw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					canclePopw.setAnimationStyle(R.style.myPopupWindow);
					canclePopw.showAtLocation(items, Gravity.BOTTOM, 0, 0);
					
					//取消
					Button cancleBtn = (Button) view.findViewById(R.id.cancle_no);
					cancleBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(canclePopw != null && canclePopw.isShowing()){
								canclePopw.dismiss();
							}
						}
					});
					
					//确定
					Button cancleSureBtn = (Button) view.findViewById(R.id.cancle_yes);
					cancleSureBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The popup closes before the request starts. flag becomes 1 as soon
							// as the user confirms, whether or not the server later accepts the
							// delete.
							if(canclePopw != null && canclePopw.isShowing()){
								canclePopw.dismiss();
							}
							
							//按当前位置删除，之前删除的行会使位置前移
							requestHttp(temp.getIdNum(), items.indexOfChild(itemView));
							//删除之后标志
							flag = 1;
						}
					});
				}
			});
			
			items.addView(itemView);
		}
	}
	
	/**
	 * 删除身份证号码
	 */
	protected void requestHttp(String code, final int index) {
		loadingDialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The session token comes from MySharedPreference, with "-1" as the default when none is
		// stored; code is the id number to delete.
		params.add("loginToken", MySharedPreference.get("loginToken", "-1",getApplicationContext()));//会话信息
		params.add("idNum", code);//身份证号码		
		
		client.get(HttpUrlAddress.DELETE_ID_CARD, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						
						try {
							
							JSONObject jsonObject = new JSONObject(resultText);
							
							// Only a success value of "false" counts as a refusal and shows the
							// server message. Any other value is treated as a completed delete and
							// removes the row at index.
							if(jsonObject.getString("success").equals("false")){//success为false，请求失败
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
								
							}else{
								Toast.makeText(getApplicationContext(),
										"删除成功！",
										Toast.LENGTH_SHORT).show();
								
								items.removeViewAt(index);		
							}
						} catch (JSONException e) {
							// A body that is not JSON or lacks success is only logged; no row is
							// removed, but the dialog below is still dismissed.
							e.printStackTrace();
						}
						
								
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failures are reported by posting AppConfig.NO_SERVICE to the inherited
						// handler rather than by a toast here.
						Message msg = new Message();
						msg.what = AppConfig.NO_SERVICE;
						handler.sendMessage(msg);
						
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The local flag holds the return value and shadows the field, which is read as this.flag.
		// After a delete, Back finishes with RESULT_OK and returns true to consume the key;
		// otherwise the framework default handles it.
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(this.flag == 1){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ManagerIdentityActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
