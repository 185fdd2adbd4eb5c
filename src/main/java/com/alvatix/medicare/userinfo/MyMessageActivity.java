/*
 * Lists the signed-in user's messages. It pages through a local database and tops the list up from
 * the server. initData reads database page 1 for the card id stored under "idNum", and if nothing
 * is stored it fetches from the server. Server results are saved to the database and page 1 is
 * read back from there. Pull-to-refresh asks the server again from the highest JID held, and
 * load-more walks further database pages into the same list. Paging assumes 10 rows per database
 * page.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.MyMessage_Adapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.entity.MyMessage;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.XListView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {

	@ViewInject(R.id.list)
	private XListView listview;
	@ViewInject(R.id.nolistview)
	private TextView nolistview;

	private MyMessage_Adapter adapter;
	private List<MyMessage> myMessages = new ArrayList<MyMessage>();
	private List<MyMessage> messagesNew = new ArrayList<MyMessage>();
	/**
	 * Last local database page read into myMessages, starting at 1 and reset to 1 after each
	 * successful server fetch that returned messages.
	 */
	private int page = 1;
	/**
	 * JID sent to the server: "0" when nothing is stored locally, otherwise the largest JID among
	 * the shown messages.
	 */
	private String jid = "";
	private String cardid = "";

	/**
	 * True while further database pages may exist, meaning the last read was a full page;
	 * onLoadMore only reads the database when this is set.
	 */
	private boolean isOver = false;
	private boolean isBegin = false;
	private int requestCode_check = 1;


	@OnClick(R.id.head_back_btn)
	public void backBtn(View v) {
			finish();
	}

	public MyMessageActivity() {
		request_login = true;
		activity = MyMessageActivity.this;
		R_layout_id = R.layout.my_message;
	}

	@Override
	protected void initView() {
		listview.setXListViewListener(new ListListener());
		listview.setDividerHeight(0);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		// initData and the server callback later replace myMessages with a new list and set a
		// fresh adapter, so this one only serves until then.
		adapter = new MyMessage_Adapter(MyMessageActivity.this, myMessages);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		cardid = MySharedPreference.get("idNum", "-1", activity);
		myMessages = MessageDBFactory.getMessageByPageAndUserid(activity,
				cardid, String.valueOf(page));

		// Empty local store: show the placeholder, turn off load-more and ask the server for
		// everything from JID "0".
		if (myMessages.size() <= 0) {
			nolistview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			isOver = false;
			listview.setFootView();
			listview.setPullLoadEnable(false);
			jid = "0";
			getMessageFromSever();
		} else {
			// Example: stored JIDs 3, 12 and 7 give jid "12".
			jid = getMaxJid(myMessages);
			nolistview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);

			// A full page of 10 suggests a page 2 exists, so load-more stays on; a shorter page
			// means the database is exhausted.
			if (myMessages.size() >= 10) {
				isOver = true;
			} else {
				listview.setFootView();
				listview.setPullLoadEnable(false);
				isOver = false;
			}

			adapter = new MyMessage_Adapter(MyMessageActivity.this, myMessages);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Sends cardid and jid. The shown list is then rebuilt from the database, not straight from
	 * the response. The loading dialog and refresh header are closed on success, JSON error and
	 * HTTP failure alike.
	 */
	private void getMessageFromSever() {
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Each parameter is a key/value/seq map; Tools.getJSONParams serialises the list into the
		// single "params" value.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		Map<String, String> mapKey = new HashMap<String, String>();

		mapKey.put("key", "cardid");
		mapKey.put("value", cardid);
		mapKey.put("seq", "1");
		list.add(mapKey);

		mapKey = new HashMap<String, String>();

		mapKey.put("key", "jid");
		mapKey.put("value", jid);
		mapKey.put("seq", "2");
		list.add(mapKey);

		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);

		client.get(HttpUrlAddress.MY_MESSAGE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						List<MyMessage> messagesFromServer = new ArrayList<MyMessage>();
						String resultText = new String(arg2);

						try {
							JSONObject jsonObject = new JSONObject(resultText);
							// A missing "success", "model" or message field throws JSONException
							// into the catch below, leaving the list unchanged.
							String success = jsonObject.getString("success");

							if ("true".equals(success)) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("model");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										MyMessage myMessage = new MyMessage();
										myMessage.setJid(jsonArray
												.getJSONObject(i).getString(
														"JID"));
										myMessage.setJssj(jsonArray
												.getJSONObject(i).getString(
														"JSSJ"));
										myMessage.setRead(jsonArray
												.getJSONObject(i).getString(
														"READ"));
										myMessage.setXm(jsonArray
												.getJSONObject(i).getString(
														"XM"));
										myMessage.setYbbx(jsonArray
												.getJSONObject(i).getString(
														"YBBX"));
										myMessage.setZf(jsonArray
												.getJSONObject(i).getString(
														"ZF"));
										myMessage.setZfy(jsonArray
												.getJSONObject(i).getString(
														"ZFY"));
										myMessage.setCardnum(jsonArray
												.getJSONObject(i).getString(
														"CARDNUM"));
										// Tagging with the current card id lets the per-user
										// database query find these rows.
										myMessage.setUserid(cardid);

										messagesFromServer.add(myMessage);
									}
									MessageDBFactory.addMessages(activity,
											messagesFromServer);
									// 已显示的加上新获取的满一页时，本地库第一页之后还有消息
									if (myMessages.size() + messagesFromServer.size() >= 10) {
										// Example: 4 shown plus 3 new is 7, under 10, so load-more
										// is switched off with a toast; 6 plus 5 is 11, so more
										// pages are assumed.
										isOver = true;
										listview.setPullLoadEnable(true);
									} else {
										listview.setFootView();
										listview.setPullLoadEnable(false);
										Toast.makeText(
												getApplicationContext(),
												"消息获取完毕！！",
												Toast.LENGTH_SHORT).show();
									}

									// Re-reading page 1 replaces myMessages, so a new adapter must
									// wrap the new list; onLoadMore appends to that same instance
									// and relies on notifyDataSetChanged.
									page = 1;
									myMessages = MessageDBFactory
											.getMessageByPageAndUserid(activity,
													cardid,
													String.valueOf(page));

									nolistview.setVisibility(View.GONE);
									listview.setVisibility(View.VISIBLE);

									adapter = new MyMessage_Adapter(activity,
											myMessages);
									listview.setAdapter(adapter);
								} else {
									Toast.makeText(getApplicationContext(),
											"消息获取完毕！！", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"所有消息均以获取！", Toast.LENGTH_SHORT).show();
							}

							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

							listview.stopRefresh();

						} catch (JSONException e) {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							listview.stopRefresh();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						listview.stopRefresh();
						Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void requestHttp() {

	}

	@Override
	public void ToDo() {

	}

	private class ListListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {

			// The request carries the newest JID held locally; load-more is re-enabled until the
			// server result settles it.
			jid = getMaxJid(myMessages);
			listview.setPullLoadEnable(true);
			getMessageFromSever();
		}

		@Override
		public void onLoadMore() {
			// Adds the next database page to the list the adapter wraps; a page under 10 rows, or
			// an empty one, clears isOver and turns load-more off.
			if (isOver) { // 本地库还有数据未加载
				page = page + 1;
				messagesNew = MessageDBFactory.getMessageByPageAndUserid(activity, cardid,
						String.valueOf(page));

				if (messagesNew.size() > 0) {
					for (MyMessage item : messagesNew) {
						myMessages.add(item);
					}
					adapter.notifyDataSetChanged();

					if (messagesNew.size() < 10) { // 说明数据库中已经加载完成
						isOver = false;
						listview.setFootView();
						listview.setPullLoadEnable(false);
					}
				} else {
					isOver = false;
					listview.setFootView();
					Toast.makeText(activity, "我的消息已经全部加载完毕！", Toast.LENGTH_SHORT)
					.show();
					listview.setPullLoadEnable(false);
				}
			} else {
				listview.setFootView();
				Toast.makeText(activity, "我的消息已经全部加载完毕！", Toast.LENGTH_SHORT).show();
				listview.setPullLoadEnable(false);
			}

			// 刷新
			listview.stopLoadMore();
		}

	}

	/**
	 * Parses each JID as an integer and returns the largest as a string, starting from "-1"; an
	 * empty list yields "0". A non-numeric JID throws NumberFormatException.
	 */
	private String getMaxJid(List<MyMessage> myMessages) {
		String cur_jid = "-1";

		for (MyMessage item : myMessages) {
			if (Integer.parseInt(item.getJid()) > Integer.parseInt(cur_jid)) {
				cur_jid = item.getJid();
			}
		}

		if ("-1".equals(cur_jid)) {
			cur_jid = "0";
		}

		return cur_jid;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
