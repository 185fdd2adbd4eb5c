/*
 * Runs the login screen: it checks that both fields are filled in, registers for push, and sends
 * the phone number, password, device type and push token to the login endpoint. A successful reply
 * is unpacked into shared preferences, and the inherited handler gets a SUCCESS message. If the
 * reply carries a social-insurance card number, two further requests start: reimbursement progress
 * and the message list. They are keyed by the id number kept in cardid and are saved to the local
 * database. All requests share the inherited loadingDialog, which each response path dismisses.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.MainActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.entity.MyMessage;
import com.alvatix.medicare.entity.Reimbursement;
import com.alvatix.medicare.utils.HttpRequest;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//登录界面
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.phone)
	private EditText phoneEdit;//手机号
	@ViewInject(R.id.password)
	private EditText pasEdit;//密码
	@ViewInject(R.id.forget)
	private TextView forgetText;//忘记密码提示
	@ViewInject(R.id.register)
	private TextView registerText;//注册提示
	private String cardid;
	
	/**
	 * These inherited fields are assigned in the constructor, so they hold their values before any
	 * lifecycle callback of the activity runs.
	 */
	public LoginActivity() {
		request_login = false;//不需要登录
		R_layout_id = R.layout.activity_login;//加载Layout
		activity = this;
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initData() {
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {

	}

	/**
	 * 初始化界面点击事件
	 */
	@Override
	protected void initAction() {
	}
	
	/**
	 * 返回
	 */
	@OnClick(R.id.back_btn)
	public void backBtnOnClick(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity on the back stack and drops any activities
		// above it. finish() then removes this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 注册按钮点击事件
	 */
	@OnClick(R.id.register)
	public void registerOnClick(View v){
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				RegisterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 空白区点击事件
	 */
	@OnClick(R.id.root)
	public void rootOnClick(View v){
		// Hides the soft keyboard by using the window token of the tapped root view, so a tap on
		// empty space closes it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 忘记密码点击事件
	 */
	@OnClick(R.id.forget)
	public void forgetBtn(View v){
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ForgetPsdActivity.class);
		startActivity(intent);
	}
	/**
	 * 登录按钮
	 */
	@OnClick(R.id.loginBtn)
	public void loginBtn(View v){
		// Only an exactly empty field is rejected; input made only of spaces passes and is sent as
		// is.
		if (phoneEdit.getText().toString().equals("")) {
			Toast.makeText(this.getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
		}else if(pasEdit.getText().toString().equals("")){
			Toast.makeText(this.getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
		}else {
			loadingDialog.show();
			requestHttp();			
		}
	}
	@Override
	protected void requestHttp() {
		loadingDialog.show();
		// Push registration runs first so that a token can be read straight after. Whatever
		// getToken returns is stored under "token" and read back below.
		XGPushManager.registerPush(getApplicationContext());
		String token = XGPushConfig.getToken(getApplicationContext());
		MySharedPreference.save("token", token, getApplicationContext());
		// The device token comes back from preferences with "-1" as the fallback when nothing is
		// stored under "token".
		String phone = phoneEdit.getText().toString(), deviceToken = MySharedPreference.get("token", "-1",
				getApplicationContext());
		String pas = pasEdit.getText().toString();
		HttpRequest httpRequest = new HttpRequest();
		// The login request is a GET with four query parameters: mobileNum, passwd, deviceType and
		// deviceToken.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobileNum", phone);
		params.put("passwd", pas);
		params.put("deviceType", AppConfig.DEVICE_TYPE);
		params.put("deviceToken", deviceToken);
		httpRequest.get(HttpUrlAddress.LOGIN, params);
		httpRequest.setOnHttpRequestListener(new HttpRequest.OnHttpRequestListener() {

			@Override
			public void onSuccess(String tag, String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Only the literal string "false" counts as failure; any other value of
					// "success" goes to the success branch. A missing "success" or "message" key
					// throws JSONException and lands in the catch below.
					if (jsonObject.getString("success").equals("false"))
					{
						Toast.makeText(LoginActivity.this.getApplicationContext(),
								jsonObject.getString("message"), Toast.LENGTH_SHORT)
								.show();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
					else
					{
						JSONObject jsObject = jsonObject.getJSONObject("model");
						// String.valueOf accepts a loginToken of any JSON type, such as a number,
						// whereas the other fields must be readable with getString.
						String loginToken = String.valueOf(jsObject.get("loginToken"));
						String idNum = jsObject.getString("idNum");
						String name = jsObject.getString("name");
						String siCard = jsObject.getString("siCard");
						String sex = jsObject.getString("sex");
						// cardid is kept in a field because getMessage and getMessageFromSever
						// read it later as the "cardid" value of their requests.
						cardid = idNum;
						MySharedPreference.save("mobileNum", phoneEdit.getText()
								.toString(), getApplicationContext());
						MySharedPreference.save("loginToken", loginToken,
								getApplicationContext());
						MySharedPreference.save("idNum", idNum,
								getApplicationContext());
						MySharedPreference.save("name", name,
								getApplicationContext());
						MySharedPreference.save("siCard", siCard,
								getApplicationContext());
						MySharedPreference.save("sex", sex,
								getApplicationContext());
						Toast.makeText(LoginActivity.this.getApplicationContext(),
								"登录成功!", Toast.LENGTH_SHORT).show();
						// 登录成功
						MySharedPreference.save("is_login_already", "is_login_already",
								LoginActivity.this.getApplicationContext());
						Message msg = new Message();
						msg.what = AppConfig.SUCCESS;
						handler.sendMessage(msg);
						// An empty or null siCard skips both data fetches and leaves "is_append"
						// unchanged.
						if (!TextUtils.isEmpty(siCard)) {
							getMessage();
							
							getMessageFromSever();
							MySharedPreference.save("is_append", "1",
									LoginActivity.this.getApplicationContext());
						}
					}
					
				} catch (JSONException e) {
					// Any JSON error in the reply, such as a missing model field, shows the
					// generic json_error text and closes the dialog.
					Toast.makeText(LoginActivity.this.getApplicationContext(),
							getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					e.printStackTrace();
				}						
			}

			@Override
			public void onFailure(String tag, int errorNo, String strMsg) {
				// A transport failure posts NO_SERVICE to the inherited handler instead of showing
				// a toast here.
				Message msg = new Message();
				msg.what = AppConfig.NO_SERVICE;
				handler.sendMessage(msg);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		});	
	}
	/**
	 * Fetches the cards bound to the stored loginToken. An empty list marks "is_append" as "-1"
	 * and opens AddIdentityActivity; otherwise it runs the same two data fetches as login and
	 * marks "is_append" as "1".
	 */
	public void is_append0(){
		String loginToken = MySharedPreference.get("loginToken", "-1", getApplicationContext());
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginToken", loginToken);
		httpRequest.get(HttpUrlAddress.GET_BIND_ID_CARDS, params);
		httpRequest.setOnHttpRequestListener(new HttpRequest.OnHttpRequestListener() {

			@Override
			public void onSuccess(String tag, String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("model");
					// An empty "model" array means no card is bound; a missing "model" key throws
					// instead and is only logged.
					if (jsonArray.length() <= 0) {
						MySharedPreference.save("is_append", "-1",
								LoginActivity.this.getApplicationContext());
						Toast.makeText(LoginActivity.this.getApplicationContext(),
								"您尚未绑定任何社保卡，请绑定！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this.getApplicationContext(),
								AddIdentityActivity.class);
						startActivity(intent);
					}else {
						getMessage();
						getMessageFromSever();
						MySharedPreference.save("is_append", "1",
								LoginActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String tag, int errorNo, String strMsg) {
				Toast.makeText(LoginActivity.this.getApplicationContext(),
						"系统繁忙，登录超时！！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**
	 * Opens MainActivity without clearing flags, closes this screen, and then dismisses the dialog
	 * if it is still open.
	 */
	@Override
	public void ToDo() {
		// 调用到首页
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled here; the event is consumed by returning
		// true. Repeats and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent goHomeIntent = new Intent();
			goHomeIntent.setClass(this.getApplicationContext(),
					MainActivity.class);
			goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goHomeIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//获取报销信息
	private void getMessage(){
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The query is a list of key/value/seq maps that Tools.getJSONParams turns into one string
		// sent as the "params" value. Here it has cardid as seq 1 and fid "0" as seq 2.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);
		Map<String, String> mapKey2 = new HashMap<String, String>();
		mapKey2.put("key", "fid");
		mapKey2.put("value", "0");
		mapKey2.put("seq", "2");
		list.add(mapKey2);
		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.REIMBURSEMENT_PROGRESS,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						// The body bytes are decoded with the platform default charset.
						String result = new String(arg2);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String success = jsonObject.getString("success");
							// Unlike the login reply, this check passes only on the literal
							// "true". Any other value skips parsing but still closes the dialog.
							if ("true".equals(success)) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("model");
								if (jsonArray.length() > 0) {
								    // Each model entry becomes one Reimbursement built from FID,
								    // HZNAME, READ, SZRQ and BXJD. The three amount and category
								    // fields are set to empty strings, and userid is set to
								    // cardid.
								    List<Reimbursement>reimbursementsFromServer = new ArrayList<Reimbursement>();
									for (int i = 0; i < jsonArray.length(); i++) {
										Reimbursement reimbursement = new Reimbursement();
										reimbursement.setFid(jsonArray.getJSONObject(i)
												.getString("FID"));
										reimbursement.setHzname(jsonArray.getJSONObject(i)
												.getString("HZNAME"));
										reimbursement.setRead(jsonArray.getJSONObject(i)
												.getString("READ"));
										reimbursement.setSZRQ(jsonArray.getJSONObject(i)
												.getString("SZRQ"));
										reimbursement.setBxjd(jsonArray.getJSONObject(i)
												.getString("BXJD"));
										reimbursement.setBxje("");
										reimbursement.setBxze("");
										reimbursement.setRylb("");
										reimbursement.setUserid(cardid);
										reimbursementsFromServer.add(reimbursement);
									}
									// The batch is written only when the server returned at least
									// one entry, so an empty reply leaves the table untouched.
									ReimbursementDBFactory.insertReimbursement(activity, reimbursementsFromServer);
								}
							}
							// Dismissal happens on every path, including a non-"true" reply.
							// Because this request runs alongside getMessageFromSever, whichever
							// finishes first closes the shared dialog.
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						} catch (JSONException e) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						if (loadingDialog != null
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

					}
				});
	}
	//获取消息信息
	private void getMessageFromSever(){
		// Shows the shared dialog again, since it may already have been dismissed by the time this
		// runs.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);
				
		// The second key is "jid" rather than "fid"; otherwise the request is built the same way
		// as in getMessage.
		Map<String, String> mapKey2 = new HashMap<String, String>();
		mapKey2.put("key", "jid");
		mapKey2.put("value", "0");
		mapKey2.put("seq", "2");
		list.add(mapKey2);
		
		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.MY_MESSAGE,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						List<MyMessage>messagesFromServer = new ArrayList<MyMessage>();
						String resultText = new String(arg2);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(resultText);
							String success = jsonObject.getString("success");
							// Each entry maps JID, JSSJ, READ, XM, YBBX, ZF, ZFY and CARDNUM onto
							// a MyMessage, and its userid is set to cardid.
							if ("true".equals(success)) {
								JSONArray jsonArray = jsonObject.getJSONArray("model");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyMessage myMessage = new MyMessage();
										myMessage.setJid(jsonArray.getJSONObject(i)
												.getString("JID"));
										myMessage.setJssj(jsonArray.getJSONObject(i)
												.getString("JSSJ"));
										myMessage.setRead(jsonArray.getJSONObject(i)
												.getString("READ"));
										myMessage.setXm(jsonArray.getJSONObject(i)
												.getString("XM"));
										myMessage.setYbbx(jsonArray.getJSONObject(i)
												.getString("YBBX"));
										myMessage.setZf(jsonArray.getJSONObject(i)
												.getString("ZF"));
										myMessage.setZfy(jsonArray.getJSONObject(i)
												.getString("ZFY"));
										myMessage.setCardnum(jsonArray.getJSONObject(i).getString("CARDNUM"));
										myMessage.setUserid(cardid);
										messagesFromServer.add(myMessage);
									}
									// Messages are stored in one call per response and only when
									// the list is non-empty.
									MessageDBFactory.addMessages(activity, messagesFromServer);
									
								}
							}
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						} catch (JSONException e) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						if (loadingDialog != null
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Unlike getMessage, a failure here also tells the user that the server is
						// busy.
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();

					}
				});
	}


}
