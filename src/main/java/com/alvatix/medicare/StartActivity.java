/*
 * Splash screen: when it is the root of its task, it registers for push, saves the push token and
 * sends a login check in the background. After one second it opens either the guide pager on first
 * run or a screen chosen from the push extras. The login check writes "is_login_already" from its
 * response callback, and the one-second timer does not wait for that response. If the activity is
 * not the task root, it finishes at once and none of this runs.
 */
package com.alvatix.medicare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.userinfo.CostTotalActivity;
import com.alvatix.medicare.userinfo.MyMessageDetailActivity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
	
    private TextView root;
    /**
     * Defaults to "0", which matches neither push target. It becomes null when extras exist but
     * lack "pushPage"; null also falls through to MainActivity.
     */
    private String pushPage = "0";
    private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		
		// setContentView has already run, but a non-root instance skips push setup and navigation,
		// so the timer stays null.
		if (!isTaskRoot()) {
			 this.finish();
		}else {
		    initAction();	
		    MobclickAgent.updateOnlineConfig(getApplicationContext());
	        Context context = getApplicationContext();
	        XGPushManager.registerPush(context);
	        String xingeToken = XGPushConfig.getToken(getApplicationContext());
	        MySharedPreference.save("token", xingeToken, getApplicationContext());
	        Intent service = new Intent(context,XGPushService.class);
	        context.startService(service);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start, menu);
		return true;
	}

	public void initAction(){   
		if (getIntent().getExtras() != null) {
			pushPage = getIntent().getExtras().getString("pushPage");
		}
		// "-1" is sent as the token when no login token has been saved.
		String loginToken = MySharedPreference.get("loginToken", "-1", getApplicationContext());
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("loginToken", loginToken);
		
		// Only a "success" field equal to "true" sets the flag. Any other value stores "-1". A
		// JSON error or a failed request leaves the stored flag as it was.
		client.get(HttpUrlAddress.LOGIN_CHECK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				String result = new String(responseBody);
				try {
					JSONObject jsonobject = new JSONObject(result);
					String success = jsonobject.getString("success");
					if ("true".equals(success)) {
						MySharedPreference.save("is_login_already", "is_login_already", getApplicationContext());
					}else {
						MySharedPreference.save("is_login_already", "-1", getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
		
		
		final Intent it = new Intent();
		// A push with this page opens the detail screen with the pushed "fid". from_type is "2"
		// here, while the message list adapter passes "1".
		if (AppConfig.PUSH_PAGE_FEE.equals(pushPage)) {
			Bundle bundle = new Bundle();
			bundle.putString("fid", getIntent().getExtras().getString("fid"));
			bundle.putString("from_type", "2");
			it.putExtras(bundle);
			it.setClass(getApplicationContext(), MyMessageDetailActivity.class);
		}else if (AppConfig.PUSH_PAGE_MYMESSAGE.equals(pushPage)) {
			Bundle bundle = new Bundle();
			bundle.putString("jid", getIntent().getExtras().getString("jid"));
			bundle.putString("from_type", "2");
			it.putExtras(bundle);
			it.setClass(getApplicationContext(), CostTotalActivity.class);
		}else {
			it.setClass(getApplicationContext(), MainActivity.class);
		}
		// "is_first" missing (read as "-1") means the guide pager StartSecondActivity is shown;
		// any stored value goes to the target intent. This class never writes "is_first".
		if (!"-1".equals(MySharedPreference.get("is_first", "-1", getApplicationContext()))) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread after 1000 ms, then finishes the splash so
					// Back does not return to it.
					startActivity(it);
				    finish();
				}
			};
			timer.schedule(task, 1000);
		}else {
			final Intent intent = new Intent();
			intent.setClass(getApplicationContext(), StartSecondActivity.class);
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					startActivity(intent);
				    finish();
				}
			};
			timer.schedule(task, 1000);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; the onResume and onPause calls are kept in pairs.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending navigation if the splash is destroyed within the one-second delay. The
		// timer is null when the activity finished early as a non-root instance.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	

	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

}
