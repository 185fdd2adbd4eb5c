/*
 * Shows the signed-in user's profile screen. It fills the name and phone views from
 * MySharedPreference, fetches person info over HTTP when no certified mobile number is stored, and
 * sends the menu rows (bound with xUtils @OnClick) to other activities. Logout and the hotline
 * call both first show a confirm PopupWindow inflated from popw_cancle_order_sure. Confirming
 * logout runs requestHttp, whose response clears preferences, deletes local reimbursement and
 * message rows, and opens LoginActivity. Preferences are the shared state: initdata writes name,
 * sex, phoneNum and certifiedMobileNum, and onResume reads name and phoneNum back into the views.
 */
package com.alvatix.medicare.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.AppConfig;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class UserInfoActivity extends BaseActivity {
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.phone)
	private TextView phone;
	/**
	 * Rebuilt on every hotline tap by showCallPopw, so its button listeners refer to the newest
	 * window.
	 */
	private PopupWindow callPopw;
	/**
	 * Read from the idNum preference in initData, or "-1" when that key is absent.
	 */
	private String cardid ="";
	/**
	 * Set to 1 in the initializer block; is_append compares its type argument with it.
	 */
	private int GO_USER;
	/**
	 * Recreated on each logout tap; both of its button listeners dismiss it only while it is still
	 * showing.
	 */
	private PopupWindow canclePopw;
	{
		GO_USER = 1;
		// Sets the fields inherited from BaseActivity during construction, before any lifecycle
		// method can read them.
		this.activity = this;
		this.R_layout_id = R.layout.activity_mine_1;
	}
	
	@Override
	protected void initView() {
		
		// The fetch runs when certifiedMobileNum is missing (default "-1") or stored as a single
		// space. initdata writes "-1" when the server's phoneNum is a space, so either marker
		// means no certified number; otherwise the stored number is only printed.
		if (MySharedPreference
				.get("certifiedMobileNum", "-1", getApplicationContext()).equals("-1")
				|| " ".equals(MySharedPreference.get("certifiedMobileNum", " ",
						getApplicationContext()))) {
			// initdata's response handler dismisses this dialog.
			loadingDialog.show();
			initdata();
		} else {
			String phone = MySharedPreference.get("certifiedMobileNum",
					"-1", getApplicationContext());
			System.out.println(">>>>>>>>>>>>" + phone);
		}
		// May be empty until the fetch saves a name; onResume sets it again from preferences.
		name.setText(MySharedPreference.get("name", "", getApplicationContext()));
	}

	@Override
	protected void initAction() {
		
	}
	/**
	 * 我的消息列表
	 * @param v
	 */
	@OnClick(R.id.ll_7)
	public void ll7OnClick(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyMessageActivity.class);
		startActivity(intent);
	}
	/**
	 * 医保电话
	 * @param v
	 */
	@OnClick(R.id.ll_ybdh)
	public void ybdhOnClick(View v){
		// showCallPopw must run first because it creates callPopw, which is then shown at the
		// bottom, anchored to the name view.
		showCallPopw();
		callPopw.showAtLocation(name, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 我的病案号
	 * @param v
	 */
	@OnClick(R.id.ll_bah)
	public void bahOnclick(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RecordSelectActivity.class);
		startActivity(intent);
	}
	/**
	 * 退出登录
	 * @param v
	 */
	@OnClick(R.id.logout)
	public void logoutOnClick(View v){
		// A new full-screen window is inflated on each tap. cancle_no only dismisses it, while
		// cancle_yes dismisses it and then calls requestHttp to log out on the server.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_cancle_order_sure, null);
		canclePopw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		canclePopw.setAnimationStyle(R.style.myPopupWindow);
		canclePopw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		final Button cancleBtn = (Button) view.findViewById(R.id.cancle_no);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText("您确定要退出吗？");
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canclePopw != null
						&& canclePopw.isShowing()) {
					canclePopw.dismiss();
				}
			}
		});
		final Button cancleSureBtn = (Button) view
				.findViewById(R.id.cancle_yes);
		cancleSureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canclePopw != null
						&& canclePopw.isShowing()) {
					canclePopw.dismiss();
				}
				requestHttp();
			}
		});
	}
	/**
	 * 返回按钮
	 * @param v
	 */
	@OnClick(R.id.back_rl)
	public void backBtn(View v){
		this.finish();
	}
	/**
	 * 设置按钮
	 * @param v
	 */
	@OnClick(R.id.setting)
	public void settingBtn(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SettingActivity.class);
		startActivity(intent);
	}
	/**
	 * 身份管理
	 * @param v
	 */
	@OnClick(R.id.ll_4)
	public void ll4Btn(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ManagerIdentityActivity.class);
		startActivity(intent);
	}
	/**
	 * 消息详情
	 * @param v
	 */
	@OnClick(R.id.ll_5)
	public void ll5Btn(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyMessageDetailActivity.class);
		// from_type is passed as the string "1", so the receiver must read it as a string extra.
		intent.putExtra("from_type", "1");
		startActivity(intent);
	}
	/**
	 * 报销记录
	 * @param v
	 */
	@OnClick(R.id.ll_3)
	public void ll3Btn(View v){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ReimbursementActivity.class);
		startActivity(intent);
	}
	/**
	 * Calls GET_PERSON_INFO with the stored loginToken, or "-1" if none. When success is "true",
	 * it copies the model's name, sex and phoneNum into preferences. For example, phoneNum " "
	 * stores certifiedMobileNum as "-1" and shows "无" in the phone view.
	 */
	private void initdata() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String loginToken = MySharedPreference.get("loginToken", "-1",
				getApplicationContext());
		params.add("loginToken", loginToken);
		client.get(HttpUrlAddress.GET_PERSON_INFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						try {
							JSONObject json = new JSONObject(str);
							// String.valueOf makes both a JSON boolean true and the string "true"
							// match.
							String success = String.valueOf(json.get("success"));
							if ("true".equals(success)) {
								JSONObject json2 = json.getJSONObject("model");
								MySharedPreference.save("name",
										json2.getString("name"),
										getApplicationContext());
								MySharedPreference.save("sex",
										json2.getString("sex"),
										getApplicationContext());
								MySharedPreference
										.save("phoneNum",
												json2.getString("phoneNum"),
												getApplicationContext());
								// Uses the same "-1" marker that initView tests, so the next visit
								// fetches again.
								MySharedPreference
									.save("certifiedMobileNum",
											" ".equals(json2.getString("phoneNum")) ? "-1":json2.getString("phoneNum"),
											getApplicationContext());

								phone.setText(!" ".equals(json2
										.getString("phoneNum"))
										&& json2.getString("phoneNum") != null ? json2
										.getString("phoneNum") : "无");
							} 
							// Runs for either success value, so a false response also closes the
							// dialog.
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						} catch (JSONException e) {
							// JSON parse errors are reported through the base class handler with
							// AppConfig.ERROR_JSON.
							msg.what = AppConfig.ERROR_JSON;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// Closes the dialog before the timeout toast, so a failed request does not
						// leave it on screen.
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(),
								"请求超时", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@Override
	protected void initData() {
		cardid   = MySharedPreference.get("idNum", "-1", getApplicationContext());
	}
	
	/**
	 * Refreshes both views from preferences every time the screen returns. If nothing is stored
	 * yet, name shows "-1" and phone a single space.
	 */
	@Override
	public void onResume() {
		String ff = MySharedPreference.get("name", "-1", getApplicationContext());
		String phoneNum = MySharedPreference.get("phoneNum", " ", getApplicationContext());
		phone.setText(phoneNum);
		name.setText(ff);
		super.onResume();
	}

	@Override
	protected void requestHttp() {
		String loginToken = MySharedPreference.get("loginToken", "-1",
				getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("loginToken", loginToken);
		client.get(
				HttpUrlAddress.LOGOUT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						try {
							JSONObject json = new JSONObject(str);
							boolean b = json.getString("success").equals("true") ? true: false;
							if (b) {
								MySharedPreference.clear(getApplicationContext());
								// Saved after clear, since clear would otherwise erase it.
								MySharedPreference.save("is_first", "no", getApplicationContext());
								Toast.makeText(getApplicationContext(),
										"登出成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
							} else {
								MySharedPreference.clear(getApplicationContext());
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
							}

						} catch (JSONException e) {
							msg.what = AppConfig.ERROR_JSON;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
						// Placed after the try block, so the reimbursement and message rows are
						// deleted even when the body fails to parse.
						ReimbursementDBFactory.deleteReimbursementByUserid(getApplicationContext());
						MessageDBFactory.deleteMessageByUserid(getApplicationContext());
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(getApplicationContext(),
								"请求超时", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	@Override
	public void ToDo() {
		
	}
	/**
	 * Asks GET_BIND_ID_CARDS for the user's bound cards. A non-empty model array opens
	 * ReimbursementActivity only when type equals GO_USER (1). An empty array shows a toast and
	 * opens AddIdentityActivity for any type.
	 */
	public void is_append(final int type){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String loginToken = MySharedPreference.get("loginToken", "-1",
				getApplicationContext());
		params.add("loginToken", loginToken);
		client.get(HttpUrlAddress.GET_BIND_ID_CARDS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						JSONObject json = null;
						try {
							json = new JSONObject(str);
							JSONArray json2 = json.getJSONArray("model");
							if (json2.length()>0) {
								if (type==GO_USER) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), ReimbursementActivity.class);
									startActivity(intent);
								}
							}else {
								// 0 is the value of Toast.LENGTH_SHORT.
								Toast.makeText(getApplicationContext(), "您尚未绑定社保卡号", 0).show();
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), AddIdentityActivity.class);
								startActivity(intent);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						Toast.makeText(getApplicationContext(),
								"请求超时", Toast.LENGTH_SHORT)
								.show();
					}

				});

	}
	
	@SuppressLint("InflateParams")
	private void showCallPopw() {
		View view = LayoutInflater.from(activity).inflate(R.layout.popw_cancle_order_sure, null);
		// The window matches the parent in both directions, so it covers the screen like the
		// logout dialog.
		callPopw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText("您确定要拨打浙江省医保热线电话吗？");
		TextView no = (TextView) view.findViewById(R.id.cancle_no);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callPopw.isShowing()) {
					callPopw.dismiss();
				}
			}
		});
		TextView yes = (TextView) view.findViewById(R.id.cancle_yes);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without the dialer's own confirmation, so this popup
				// is the only prompt; the app needs the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12333"));
				startActivity(intent);
				// Dismissed after startActivity, so the popup is gone when the user returns to
				// this screen.
				callPopw.dismiss();
			}
		});
	}
}
