/*
 * Lets the logged-in user report their card as lost. initData reads the ID number and name from
 * shared preferences and shows them, with the ID masked. lost_Btn opens a confirmation popup, and
 * its confirm button calls requestHttp, which sends a GET to REPORT_THE_LOSS with the ID as
 * cardid. Every outcome ends in lostMsgPowShow with 1 for success or 0 otherwise, whether the
 * reply parsed, the JSON was bad or the transport failed. The idNum field links these steps, so
 * initData must run before the button is used.
 */
package com.alvatix.medicare.online;

import android.annotation.SuppressLint;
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
import com.alvatix.medicare.common.HttpUrlAddress;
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

public class CardLostActivity extends BaseActivity {

	private PopupWindow popw = null;

	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.sicard)
	TextView sicard;

	/**
	 * Result popup from lostMsgPowShow, kept in a field so its close button's listener can dismiss
	 * it.
	 */
	private PopupWindow popwMsg;

	public CardLostActivity() {
		this.request_login = true;
		this.activity = this;
		this.R_layout_id = R.layout.activity_card_lost;
	}

	@Override
	protected void initView() {
		loadingDialog.show();
	}

	@OnClick(R.id.bar_back)
	public void bar_backOnClick(View v) {
		finish();
	}

	@Override
	protected void initAction() {
	}

	/**
	 * Stays empty until initData copies the stored ID into it; the request and both popups read it
	 * from here.
	 */
	String idNum = "";

	@Override
	protected void initData() {
		idNum = MySharedPreference.get("idNum", "-1", getApplicationContext());
		sicard.setText(screetIdNum(idNum));
		name.setText(MySharedPreference.get("name", "-1",
				getApplicationContext()));
		loadingDialog.dismiss();
	}

	/**
	 * 请求网络，提交挂失
	 */
	@Override
	protected void requestHttp() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// 发送参数
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = null;
		mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", idNum);
		mapKey.put("seq", "1");
		list.add(mapKey);
		// 拼接成JSON提
		String paramStr = Tools.getJSONParams(list);
		// getJSONParams turns the one-entry list into a JSON string, which is sent as the single
		// params query parameter.
		params.add("params", paramStr);
		client.get(HttpUrlAddress.REPORT_THE_LOSS, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							// The whole body is parsed as one JSON object; a body that is not JSON
							// throws and falls to the failure popup below.
							JSONObject json = new JSONObject(result);
							// getString coerces a JSON boolean, so both true and "true" count as
							// success. A missing "success" key throws, and the failure popup appears.
							String success = json.getString("success");
							if ("true".equals(success)) {
								lostMsgPowShow(1);
							} else {
								lostMsgPowShow(0);
							}
						} catch (JSONException e) {
							lostMsgPowShow(0);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Besides the failure popup, a transport failure or error status also
						// shows a toast.
						lostMsgPowShow(0);
						Toast.makeText(getApplicationContext(), "服务器请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void ToDo() {
	}

	@OnClick(R.id.lost_Btn)
	public void lostBtnOnClick(View v) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_cancle_order_sure, null);
		popw = new PopupWindow(view);
		popw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popw.setAnimationStyle(R.style.myPopupWindow);
		// 设置按钮事件
		Button cancleBtn = (Button) view.findViewById(R.id.cancle_no);
		TextView text =(TextView) view.findViewById(R.id.text);
		text.setText("确认挂失"+screetIdNum(idNum));
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popw != null && popw.isShowing()) {
					popw.dismiss();
				}
			}
		});

		Button cancleSureBtn = (Button) view.findViewById(R.id.cancle_yes);
		cancleSureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popw != null && popw.isShowing()) {
					popw.dismiss();
				}
				// The popup is dismissed before sending; this is the only call to requestHttp in
				// this class, so the report goes out only after confirmation.
				requestHttp();
			}
		});

		popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@SuppressLint("InflateParams")
	public void lostMsgPowShow(int type) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_card_lost_msg, null);
		popwMsg = new PopupWindow(view);
		popwMsg = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popwMsg.setAnimationStyle(R.style.myPopupWindow);
		popwMsg.showAtLocation(name, Gravity.BOTTOM, 0, 0);
		TextView text = (TextView) view.findViewById(R.id.text);
		if (type == 1) {
			text.setText("您好！您尾号" + screetIdNum(idNum)
					+ "口头挂失成功！请于15天内持本人有效身份证件或者代理人持本人及代理人有效身份证件到省医保中心服务大厅11号窗口办理补办或取消挂失。");
		} else {
			text.setText("对不起！挂失失败！请稍后重试，或致电12333进行口头挂失");
		}
		Button cancleSureBtn = (Button) view.findViewById(R.id.cancle_yes);
		cancleSureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popwMsg != null && popwMsg.isShowing()) {
					popwMsg.dismiss();
				}
			}
		});

		popwMsg.showAtLocation(name, Gravity.BOTTOM, 0, 0);
	}

	// 保留前5位和后4位，中间用*遮盖
	public String screetIdNum(String idNumber) {
		// Keeps the first 5 and last 4 characters and puts one asterisk for each character between
		// them, so the length is kept. For the 18-character input ABCDEFGHIJKLMNOPQR the loop runs
		// 18 - 9 = 9 times, giving ABCDE*********OPQR. Inputs under 5 characters make substring
		// throw StringIndexOutOfBoundsException. For inputs of 5 to 8 characters the two kept
		// parts overlap and characters repeat: ABCDEF gives ABCDECDEF.
		int length = idNumber.length();
		StringBuffer masked = new StringBuffer();
		masked.append(idNumber.substring(0, 5));
		for (int i = 0; i < length - 9; i++) {
			masked.append("*");
		}
		masked.append(idNumber.substring(length - 4, length));
		String returnStr = masked.toString();
		return returnStr;
	}
}
