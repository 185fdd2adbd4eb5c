/*
 * Runs the registration screen: the user requests an SMS code for a phone number, then submits
 * phone, password and code to the server. A captcha click validates the number and sends a GET to
 * GET_SMS_CODE. A successful reply posts message 3 to handle, which starts a one-second Timer.
 * Each tick posts to setBtn, which swaps the request button for a countdown label until second
 * reaches 0. The register button checks for empty fields and sends them to REGISTER, then opens
 * LoginActivity once the server reports success. onDestroy cancels any running timer.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	/**
	 * Seconds left before another code can be requested; the timer thread decrements it and setBtn
	 * resets it to 60 when it reaches 0.
	 */
	private int second = 60;

	/**
	 * Number read from the phone field on the most recent captcha click; it is sent as the "mp"
	 * parameter.
	 */
	private String phoneStr = "";
	
	private int i = 45;
	
	private EditText phone ;
	private EditText captchas;
	private EditText password;

	
	@Override
	public void ToDo() {
	}

	/**
	 * Sets the inherited fields: this screen uses request_login false, while ReimbursementActivity
	 * uses true.
	 */
	public RegisterActivity(){
		this.request_login = false;
		this.R_layout_id = R.layout.activity_register;
		this.activity = RegisterActivity.this;
	}


	private ImageView backbtn;
	private TextView getcaptchas;
	private TextView getcaptchasTimer;

	@Override
	protected void initView() {
		
		
		getcaptchasTimer = (TextView) findViewById(R.id.getcaptchasTimer);
		captchas = (EditText) findViewById(R.id.captchas);
		password = (EditText) findViewById(R.id.password);
		
		backbtn = (ImageView) findViewById(R.id.backbtn);
		getcaptchas = (TextView) findViewById(R.id.getcaptchas);
		phone = (EditText) findViewById(R.id.phone);
		
	}

	@Override
	protected void initAction() {
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
		//获取验证码
		getcaptchas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read on every click, so each request uses whatever number is
				// currently typed.
				phoneStr = phone.getText().toString();
				//先进行用户手机号的格式验证
				boolean isPhone = Tools.isMobileNO(phoneStr);
				if(isPhone){
					if(("").equals(phoneStr)){
						//手机号码为空
						Toast.makeText(getApplicationContext(), "手机号码不得为空！", Toast.LENGTH_SHORT).show();
					}else{
						//手机号不为空时，向服务器发送请求，获取验证码
						AsyncHttpClient client = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.add("mp", phoneStr);
						// The response is handled on a callback; only a success value of "true"
						// starts the countdown, so a failed send leaves the button usable.
						client.get(HttpUrlAddress.GET_SMS_CODE, params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
								//请求成功
								try {
									JSONObject jsonObject = new JSONObject(new String(arg2));
									// String.valueOf accepts either a JSON boolean or a string, so
									// both compare equal to "true".
									String success = String.valueOf(jsonObject.get("success"));
									if("true".equals(success)){
										//获取成功，启动验证码倒计时
										Toast.makeText(getApplicationContext(), "验证码已经发送，请及时查收！", Toast.LENGTH_SHORT).show();
										// Message 3 is routed through handle rather than starting
										// the timer here; handle's only case is 3.
										Message msg = new Message();
										msg.what=3;
										handle.sendMessage(msg);
									}else{
										//获取失败
										String message = jsonObject.getString("message");
										Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(getApplicationContext(), "json数据解析失败！",Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
								Toast.makeText(getApplicationContext(), "服务器请求失败！",Toast.LENGTH_SHORT).show();
							}
						});
					}
				}else{
					//手机号格式不正确
					Toast.makeText(getApplicationContext(), "手机号码格式不正确!",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void requestHttp() {
		
	}
	
	/**
	 * Starts the countdown when it receives message 3; other message codes are ignored.
	 */
	Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Each message 3 creates a new Timer and overwrites the field, so only the latest
				// timer is cancelled later.
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 0;
						setBtn.sendMessage(msg);
						// The display message is sent before this decrement, and the finish
						// message after it. Starting from 60, the 60th tick brings second to 0 and
						// sends message 1, about a minute after the send.
						second--;
						if (second == 0) {
							msg = new Message();
							msg.what = 1;
							setBtn.sendMessage(msg);
						}
					}
				}, 0, 1000);
				break;

			default:
				break;
			}
		};
	};

	private Timer timer;

	/**
	 * Receives tick messages from the timer thread and applies them to the views. Code 0 shows the
	 * countdown label with the current value of second. Code 1 restores the request button.
	 */
	Handler setBtn = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getcaptchas.setVisibility(View.GONE);
				getcaptchasTimer.setVisibility(View.VISIBLE);
				getcaptchasTimer.setText(second + "秒后可以重新发送");
				break;
			case 1:
				// Resetting to 60 and cancelling the timer lets the next successful code request
				// start a full countdown.
				second = 60;
				timer.cancel();
				getcaptchas.setVisibility(View.VISIBLE);
				getcaptchasTimer.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Uses the tapped view's window token to close the soft keyboard.
	 */
	@OnClick(R.id.root)
	public void rootOnClick(View v){
		//屏幕点击事件
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//屏幕点击隐藏输入框
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	@OnClick(R.id.registerbtn)
	public void registerbtnOnClick(View v){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// All three parameters are gathered before validation, but they are sent only if none of
		// the fields is empty.
		params.add("mobileNum", phone.getText().toString());
		params.add("passwd", password.getText().toString());
		params.add("checkCode", captchas.getText().toString());
		//判断各个框是否为空
		if(("").equals(phone.getText().toString())){
			Toast.makeText(getApplicationContext(), "对不起，注册手机号码不得为空！",Toast.LENGTH_SHORT).show();
		}else if(("").equals(password.getText().toString())){
			Toast.makeText(getApplicationContext(), "对不起，密码不得为空！",Toast.LENGTH_SHORT).show();
		}else if(("").equals(captchas.getText().toString())){
			Toast.makeText(getApplicationContext(), "对不起，验证码不得为空！",Toast.LENGTH_SHORT).show();
		}else{
			// The fields are checked in order (phone, password, code), and only the first empty
			// one is reported.
			client.get(HttpUrlAddress.REGISTER, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					try {
						final JSONObject jsonObject = new JSONObject(result);
						String success = jsonObject.getString("success");
						if("true".equals(success)){
							Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();
							//注册成功后，跳转登录界面
							Intent intent = new Intent();
							// On success, finishing after starting LoginActivity removes this
							// screen from the back stack.
							intent.setClass(getApplicationContext(), LoginActivity.class);
							RegisterActivity.this.startActivity(intent);
							RegisterActivity.this.finish();
						}else{
							//注册失败，返回失败的错误信息
							String message = jsonObject.getString("message");
							Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "json数据请求错误",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(getApplicationContext(), "注册请求超时！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where no code was ever requested; cancelling stops ticks
		// from posting to views after destruction.
		if (timer != null) {
			timer.cancel();
		}
	}
}
