/*
 * Resets a forgotten password in two steps. The get-code button checks for an 11-digit number and
 * asks the server to text a verification code. The submit button then sends that number together
 * with the code and the new password. When a code is sent, a message to handle starts a Timer. The
 * Timer's background ticks post to setBtn, which hides the get-code button behind a countdown and
 * brings it back when second reaches zero. A successful reset opens LoginActivity and closes this
 * screen, and every other outcome is reported by toast.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPsdActivity extends BaseActivity{
	@ViewInject(R.id.captchas)
	private EditText captchas;//验证码
	@ViewInject(R.id.password)
	private EditText password;//登录密码
	@ViewInject(R.id.getcaptchas)
	private TextView getcaptchas;//获取验证码
	@ViewInject(R.id.getcaptchasTimer)
	private TextView getcaptchasTimer;//获取验证码计时器
	@ViewInject(R.id.phone)
	private EditText phoneEdit;

	/**
	 * Created when a code is sent, and cancelled either when the countdown ends or in onDestroy,
	 * so the ticking thread does not outlive the screen.
	 */
	private Timer timer;
	/**
	 * The number accepted by the get-code button; requestHttp sends it, so it is null if no code
	 * was requested on this screen.
	 */
	private String phone;
	/**
	 * Seconds left before another code may be requested; decremented on each tick and set back to
	 * 60 when it reaches zero.
	 */
	private int second = 60;

	public ForgetPsdActivity(){
		activity = this;
		R_layout_id = R.layout.activity_forget_psd;
	}

	@Override
	protected void initView() {

	}

	@OnClick(R.id.activity_head_back_btn)
	public void backBtn(View v){
		finish();
	}
	@OnClick(R.id.getcaptchas)
	public void getcaptchasBtn(View v){
		// Only the length is checked here; the format is checked later in getPsd through
		// Tools.isMobileNO. A 10-digit entry shows the toast and sends nothing.
		if(phoneEdit.getText().toString().length()==11){
			phone = phoneEdit.getText().toString();
			getPsd();
		}else
			Toast.makeText(getApplicationContext(), "请填写完整的手机信息", Toast.LENGTH_SHORT).show();
	}
	@OnClick(R.id.registerBtn)
	public void registerBtn(View v){
		// Both fields must be non-empty before requestHttp runs, and requestHttp repeats the same
		// checks before sending.
		if(captchas.length()>0){
			if(password.length()>0){
				requestHttp();
			}else
				Toast.makeText(getApplicationContext(), "请填写新密码", Toast.LENGTH_SHORT).show();
		}else
			Toast.makeText(getApplicationContext(), "请填写激活码", Toast.LENGTH_SHORT).show();
	}
	//获取验证码
	private void getPsd(){
		if(Tools.isMobileNO(phone)){
			if("".equals(phone)){
				Toast.makeText(getApplicationContext(), "绑定手机号码不得为空！",Toast.LENGTH_SHORT).show();
			}else{
				//初始化对象
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				//设置参数
				params.add("mp", phone);
				params.add("f", "true");
				client.get(HttpUrlAddress.GET_SMS_CODE, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
						try {
							JSONObject jsonObject = new JSONObject(new String(responseBody));
							// String.valueOf accepts the flag whether the server sends it as a
							// JSON boolean or as the text true.
							String success = String.valueOf(jsonObject.get("success"));
							if("true".equals(success)){
								Toast.makeText(getApplicationContext(), "验证码已经发送，请及时查收！", Toast.LENGTH_SHORT).show();
								//调用倒计时
								Message msg2 = new Message();
								// Value 3 is the only case handle acts on, so this message starts
								// the countdown.
								msg2.what = 3;
								handle.sendMessage(msg2);
							}else{
								// A reply without a message key throws JSONException and ends in
								// the parse-failure toast instead.
								String message = jsonObject.getString("message");
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), "json数据解析失败！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						Toast.makeText(getApplicationContext(), "服务器请求失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}else{
			Toast.makeText(getApplicationContext(), "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity.
	 */
	Handler handle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case 3://计时器
					timer = new Timer();
					// The TimerTask runs on the Timer's own thread, so it only posts messages and
					// leaves every view change to setBtn. It fires at once and then every 1000 ms.
					// Starting from 60, the sixtieth tick takes second from 1 to 0 and sends the
					// reset message, about 59 seconds after the first tick.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 0;
							setBtn.sendMessage(message);
							second--;
							if(second==0){
								Message message2 = new Message();
								message2.what = 1;
								setBtn.sendMessage(message2);
							}
						}
					}, 0, 1000);
					break;
				default:break;
			}
		};
	};
	//控制操作按钮
	Handler setBtn = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case 0:
					getcaptchas.setVisibility(View.GONE);
					getcaptchasTimer.setVisibility(View.VISIBLE);
					getcaptchasTimer.setText(second+"秒后可以重新发送");//计时器
					break;
				case 1:
					// Putting 60 back before cancelling lets the next successful code request
					// count down the full minute again.
					second = 60;
					timer.cancel();
					getcaptchas.setVisibility(View.VISIBLE);
					getcaptchasTimer.setVisibility(View.GONE);
					break;	
				default:break;
			}
		};
	};

	@Override
	protected void initAction() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void requestHttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		//设置参数
		params.add("mobileNum",phone);//手机号码
		params.add("passwd", password.getText().toString());//新密码
		params.add("checkCode", captchas.getText().toString());//验证码
		// The empty-field checks come after the parameters are built, so nothing is sent when
		// either field is empty.
		if("".equals(password.getText().toString())){

			Toast.makeText(getApplicationContext(), "对不起，密码不得为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(captchas.getText().toString())){

			Toast.makeText(getApplicationContext(), "对不起，验证码不得为空！", Toast.LENGTH_SHORT).show();
		}else{
			client.get(HttpUrlAddress.REMIND_PASSWD, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] header, byte[] responseByte) {
					String text = new String(responseByte);
					try {
						JSONObject jsonObject = new JSONObject(text);
						String success = jsonObject.getString("success");
						if("true".equals(success)){
							Toast.makeText(getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							// The login screen is opened and this one finished, so back navigation
							// does not return here.
							intent.setClass(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
							finish();
						}else{
							String message = jsonObject.getString("message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "json数据请求错误", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					Toast.makeText(getApplicationContext(), "注册请求超时！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void ToDo() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null unless a code was sent, hence the check.
		if (timer != null) {
			timer.cancel();
		}
	}
}
