package com.alvatix.medicare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.alvatix.medicare.common.ActivityCollector;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.userinfo.LoginActivity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	public Activity activity;
	public int R_layout_id;
	public LoadingDialog loadingDialog;
	
	public Message msg = new Message();
	/**
	 * When true, onCreate checks the saved token with the server before loading data, instead of
	 * calling activity_to_do directly.
	 */
	public boolean request_login = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which initLayout calls below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityCollector.addAvtivity(this);
		initLayout();
		initView();
		initAction();
		// Without network, neither initData nor the login check runs; only the toast posted
		// through handler appears.
		if (isNetWork()) {
			if(!request_login){
				activity_to_do();
			}else{
				is_login_time_out();
			}
		}else {
			msg.what = AppConfig.NO_NETWORK;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends the saved loginToken, or "-1" when none is stored, to the login check endpoint. A
	 * "success" of "true" sets the login flag, then continues to initData only if is_login also
	 * passes. Any other value clears this user's local reimbursements and messages, resets the
	 * flag to "-1" and opens LoginActivity. On a JSON or network failure a toast is shown and
	 * initData does not run.
	 */
	private void is_login_time_out(){
		String loginToken = MySharedPreference.get("loginToken", "-1", getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("loginToken", loginToken);
		client.get(HttpUrlAddress.LOGIN_CHECK, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					String success = new JSONObject(resultText).getString("success");
					if("true".equals(success)){
						MySharedPreference.save("is_login_already", "is_login_already", getApplicationContext());
						if(is_login()){
							activity_to_do();
						}else{
							not_login();
						}
					}else{
						Toast.makeText(getApplicationContext(), "您的账号在其他地方登录，请重试！", Toast.LENGTH_SHORT).show();
						ReimbursementDBFactory.deleteReimbursementByUserid(getApplicationContext());
						MessageDBFactory.deleteMessageByUserid(getApplicationContext());
						MySharedPreference.save("is_login_already", "-1", getApplicationContext());
						Intent intent=new Intent();
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void initLayout() {
		setContentView(R_layout_id);
		ViewUtils.inject(activity);
		loadingDialog = new LoadingDialog(activity, R.style.MyDialog);
	}
	
	protected abstract void initData();

	protected abstract void initView();
	
	protected abstract void initAction();

	public abstract void ToDo();
	
	protected abstract void requestHttp();
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected boolean isNetWork(){
		return Tools.isNetworkAvailable(getApplicationContext());
	}
	public boolean is_login(){
		return Tools.IS_LOGIN(this);
	}
	public void not_login(){
		Toast.makeText(getApplicationContext(), "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Hook run once the network and login checks pass; subclasses can override it to add steps
	 * around initData.
	 */
	public void activity_to_do(){
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Assumes initLayout ran in onCreate, since that is where loadingDialog is created.
		loadingDialog.cancel();
		ActivityCollector.removeActivity(this);
	}
	/**** 自己写了Handler ****/
    @SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        // The handler is built along with the activity on the UI thread, so messages posted to it
        // from callbacks are handled there. Codes other than the five listed are ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case AppConfig.SUCCESS:
            	ToDo();
            	break;
            case AppConfig.NO_NETWORK:
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            	break;
            case AppConfig.ERROR_JSON:
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
            	break;
            case AppConfig.NO_SERVICE:
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_failured), Toast.LENGTH_SHORT).show();
            	break;
            case AppConfig.NO_MUST:
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.must_not_null), Toast.LENGTH_SHORT).show();
            	break;
            }
        }
    };
}
