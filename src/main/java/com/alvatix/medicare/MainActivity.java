/*
 * Home screen. initView sizes the banner and the four menu tiles to the screen width, starts the
 * banner carousel, and starts a one-second timer that animates the speaker icon. initData fetches
 * up to three news items and adds them, plus two fixed entries, as tappable rows. Two menu tiles
 * check login and then the saved is_append flag before routing; the others open their screen
 * directly. The back key toggles an exit confirmation popup instead of leaving, and onDestroy
 * stops the timer.
 */
package com.alvatix.medicare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.alvatix.medicare.banner.NewsActivity;
import com.alvatix.medicare.banner.NewsMoreActivity;
import com.alvatix.medicare.benefit.BenefitRecordActivity;
import com.alvatix.medicare.common.ActivityCollector;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.News;
import com.alvatix.medicare.medicine.MedicineListActivity;
import com.alvatix.medicare.online.OnlineCheckActivity;
import com.alvatix.medicare.organization.OrganizationMainActivity;
import com.alvatix.medicare.userinfo.AddIdentityActivity;
import com.alvatix.medicare.userinfo.LoginActivity;
import com.alvatix.medicare.userinfo.UserInfoActivity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	
	/**
	 * Sets the fields that BaseActivity.initLayout reads during onCreate, so they are ready before
	 * onCreate runs.
	 */
	public MainActivity() {
		R_layout_id = R.layout.activity_main;
		activity = this;
	}
	
	@ViewInject(R.id.items)
	LinearLayout items;

	@ViewInject(R.id.loginBtn)
	TextView loginBtn;
	@OnClick(R.id.loginBtn)
	public void loginButton(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}
	
	@ViewInject(R.id.userBtn)
	ImageView userBtn;
	@OnClick(R.id.userBtn)
	public void userBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}
	
	@ViewInject(R.id.guanggao)
	ImageIndicatorView guanggao;
	@ViewInject(R.id.qyjl)
	LinearLayout qyjl;
	@ViewInject(R.id.ldjg)
	LinearLayout ldjg;
	@ViewInject(R.id.zxbl)
	LinearLayout zxbl;
	@ViewInject(R.id.ybml)
	LinearLayout ybml;
	
	@ViewInject(R.id.laba)
	ImageView laba;
	
	/**
	 * Next speaker frame to show, cycling 1 to 4; only the timer task reads or changes it.
	 */
	private int currentId =1;
	/**
	 * Started in initView and cancelled in onDestroy. Its task runs on the timer's own thread, not
	 * the UI thread.
	 */
	Timer timer = new Timer();
	
	@Override
	protected void initView() {
		Log.d("MainActivity", ">>>>>>>>>>>>>>mainactivity");
		//轮播图片处理
		float screenWidth = Tools.getScreenWidth(this.getApplicationContext());
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_guanggao);
		float rwidth = bitmap.getWidth()*1.0F;
		float rheight = bitmap.getHeight()*1.0F;
		// Keeps the banner image's aspect ratio at full screen width: for a 720x300 bitmap on a
		// 1080-pixel-wide screen, height = 300/720*1080 = 450.
		float rscreenheight = 1.0F*rheight/(1.0F*rwidth)*screenWidth;
		ViewGroup.LayoutParams lparam = guanggao.getLayoutParams();
		lparam.height = (int)rscreenheight;
		lparam.width = (int) screenWidth ;
		guanggao.setLayoutParams(lparam);
		//主菜单处理
		ViewGroup.LayoutParams lp = qyjl.getLayoutParams();
		// Each tile takes half the screen width with a 4:3 width-to-height ratio, so a 1080-wide
		// screen gives 540x405. The same params object is shared by all four tiles.
		lp.width = (int) (screenWidth/2);
		lp.height = (int) (lp.width*6.0/8.0);
		qyjl.setLayoutParams(lp);
		zxbl.setLayoutParams(lp);
		ldjg.setLayoutParams(lp);
		ybml.setLayoutParams(lp);
		if(is_login()){
			userBtn.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.GONE);
		}else{
			userBtn.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
		}
		Integer[] resArray = new Integer[] {R.drawable.bg_guanggao,R.drawable.bg_guanggao_2 , R.drawable.bg_guanggao_3};
		guanggao.setupLayoutByDrawable(resArray);
		guanggao.show();
		AutoPlayManager autoBrocastManager = new AutoPlayManager(guanggao);
		autoBrocastManager.setBroadcastEnable(true);
		autoBrocastManager.setBroadCastTimes(10000);/* 播放次数 */
		autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);/* 播放时间间隔 */
		autoBrocastManager.loop();
		// First tick comes after one second, then one every second, driving the speaker animation
		// through handler.
		timer.schedule(task, 1000, 1000);
	}
	@OnClick(R.id.qyjl)
	public void qyjlBtn(View view){
		// Login is checked first; only then does is_append choose between the target screen and
		// AddIdentityActivity.
		if(Tools.IS_LOGIN(activity)){
			/** 判断是否设置了社保卡号 */
			is_append(GO_QYJL);
		}else{
			Toast.makeText(activity, "您尚未登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.zxbl)
	public void zxblBtn(View view){
		if(Tools.IS_LOGIN(activity)){
			/** 判断是否设置了社保卡号 */
			is_append(GO_ZXBL);
		}else{
			Toast.makeText(activity, "您尚未登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.ybml)
	public void ybmlBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MedicineListActivity.class);
		startActivity(intent);
	}
	@ViewInject(R.id.newsmore)
	TextView newsmore;
	@OnClick(R.id.newsmore)
	public void newsmoreBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), NewsMoreActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.ldjg)
	public void ldjgBtn(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), OrganizationMainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initAction() {
		// Repeats the visibility choice made in initView, so exactly one of the login and user
		// buttons is visible.
		if(Tools.IS_LOGIN(activity)){
			loginBtn.setVisibility(View.GONE);
			userBtn.setVisibility(View.VISIBLE);
		}else{
			loginBtn.setVisibility(View.VISIBLE);
			userBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initData() {
		// The dialog is dismissed at the end of both callbacks, including after a JSON error.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(HttpUrlAddress.NEWS_URL, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultText = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(resultText);
					int status = jsonObject.getInt("status");
					// Only status 0 counts as success; any other value adds no rows.
					if(status==0){
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// Caps the rows at three: 5 results give 3, 2 results give 2, and an empty
						// array gives 0.
						int news_length = 3;
						if(jsonArray.length()>3){
							news_length = 3;
						}else{
							news_length = jsonArray.length();
						}
						for(int i=0;i<news_length;i++){
							News news = new News();
							news.setNewsId(jsonArray.getJSONObject(i).getString("newsid"));
							news.setCreateTime(jsonArray.getJSONObject(i).getString("createtime"));
							// The detail link is built by appending the newsid to NEWS_DETAIL_URL,
							// so each row opens its own page.
							news.setUrl(HttpUrlAddress.NEWS_DETAIL_URL+jsonArray.getJSONObject(i).getString("newsid"));
							news.setTitle(jsonArray.getJSONObject(i).getString("title"));
							dataList.add(news);
						}
						// Called only on a status-0 response, so the fixed entries appear only
						// when the request succeeds.
						addItem(dataList);
					}
				} catch (JSONException e1) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
				
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void requestHttp() {
		
	}
	
	@Override
	public void ToDo() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	/**
	 * Holds the fetched news, followed by the two fixed entries that addItem appends.
	 */
	private List<News> dataList = new ArrayList<News>();// 存消息的List
	
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Sends the current frame number first, then advances it, so frames go 1, 2, 3, 4 and
			// back to 1.
			Message message = new Message();
			message.what = currentId;
			handler.sendMessage(message);
			if(currentId==1){
				currentId = 2;
			}else if(currentId==2){
				currentId = 3;
			}else if(currentId==3){
				currentId = 4;
			}else{
				currentId = 1;
			}
		}
	};
	/**
	 * This field hides BaseActivity's handler for code in this class, so timer ticks land here.
	 * BaseActivity's onCreate still posts NO_NETWORK to the base handler. It is created with the
	 * activity on the UI thread, so the icon is changed there even though the timer fires on
	 * another thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				laba.setImageDrawable(getResources().getDrawable(R.drawable.nav_laba_yi));
				break;
			case 2:
				laba.setImageDrawable(getResources().getDrawable(R.drawable.nav_laba_er));
				break;
			case 3:
				laba.setImageDrawable(getResources().getDrawable(R.drawable.nav_laba_san));
				break;
			case 4:
				laba.setImageDrawable(getResources().getDrawable(R.drawable.nav_laba_si));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Exit confirmation popup, created on the first back press and reused afterwards.
	 */
	private PopupWindow popw;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	{
		// Returning true consumes every back press, so back never finishes this activity. A press
		// while the popup is showing hides it; otherwise it shows it.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(popw==null){
				initPopw();
				popw.showAtLocation(items, Gravity.CENTER, 0, 0);
			}else{
				if(popw.isShowing()){
					popw.dismiss();
				}else{
					popw.showAtLocation(items, Gravity.CENTER, 0, 0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initPopw(){
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_cancle_order_sure, null);
		popw= new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView text = (TextView)v.findViewById(R.id.text);
		text.setText("您确定要退出吗？");
		Button cancle_no = (Button)v.findViewById(R.id.cancle_no);
		cancle_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
			}
		});
		Button cancle_yes = (Button)v.findViewById(R.id.cancle_yes);
		cancle_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes every activity registered in ActivityCollector, then kills the app's
				// own process.
				ActivityCollector.finishAll();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
	/**
	 * Appends two fixed entries to the given list, then inflates one row per entry in list order.
	 * Layouts alternate by index: even indices use item_news and odd ones use item_news_double.
	 * With three fetched items, the fixed entries land at indices 3 and 4.
	 */
	private void addItem(List<News> dataList){
		News news = new News();
		news.setTitle("浙江开展慢性病连续处方试点");
		news.setCreateTime("2015-06-17");
		news.setUrl("http://mp.weixin.qq.com/s?__biz=MjM5ODMwNjk4Ng==&mid=215505784&idx=1&sn=9afcbc51675330cde37ac29415e46260&scene=5#rd");
		dataList.add(news);
		News news2 = new News();
		news2.setTitle("浙江省大病保险政策问答");
		news2.setCreateTime("2014-12-08");
		news2.setUrl("http://mp.weixin.qq.com/s?__biz=MjM5ODMwNjk4Ng==&mid=205245390&idx=1&sn=f27504d85ce5cda85511ede6cb2dec82&scene=5#rd");
		dataList.add(news2);
		for(int i=0;i<dataList.size();i++){
			News newsEntry = dataList.get(i);
			LayoutInflater lf = LayoutInflater.from(getApplicationContext());
			View view ;
			if(i%2==0){	/*	单数行 和 双数行  */
				view = lf.inflate(R.layout.item_news, null);
			}else{
				view = lf.inflate(R.layout.item_news_double, null);
			}
			LinearLayout item = (LinearLayout)view.findViewById(R.id.item);
			TextView title = (TextView)view.findViewById(R.id.title);
			TextView time = (TextView)view.findViewById(R.id.time);
			title.setText(newsEntry.getTitle());
			// Shows only the first ten characters of the time, so every entry's create time must
			// be at least ten characters long or subSequence throws.
			time.setText(newsEntry.getCreateTime().subSequence(0, 10));
			// Copied into a final local so each click listener opens its own row's link.
			final String url = newsEntry.getUrl();
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), NewsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			items.addView(view);
		}
	}
	private int GO_USER = 1;
	private int GO_QYJL = 2;
	private int GO_ZXBL = 3;
	/**
	 * A saved is_append value other than the default "-1" means the flag is set. In that case type
	 * picks the screen: GO_ZXBL opens the online check and GO_QYJL the benefit record. When the
	 * flag is unset, a toast is shown and AddIdentityActivity opens whatever the type.
	 */
	public void is_append(int type){
		String is_apd = MySharedPreference.get("is_append", "-1",getApplicationContext());
		if(!"-1".equals(is_apd)){
			if(type==GO_USER){
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(),UserInfoActivity.class);
				startActivity(intent);
			}
			if(type==GO_ZXBL){
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(),OnlineCheckActivity.class);
				startActivity(intent);
			}
			if(type==GO_QYJL){
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(),BenefitRecordActivity.class);
				startActivity(intent);
			}
		}else{
			Toast.makeText(getApplicationContext(), "您未绑定社保卡号", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(),AddIdentityActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.yibaodongtai)
	public void yibaodongtai(View v){
		// The type extra picks which page MainWebActivity loads; these three buttons send 1, 2 and
		// 3.
		Intent intent=new Intent(getApplicationContext(),MainWebActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	@OnClick(R.id.yewuzixun)
	public void yewuzixun(View v){
		Intent intent=new Intent(getApplicationContext(),MainWebActivity.class);
		intent.putExtra("type", 2);
		startActivity(intent);
	}
	@OnClick(R.id.banshizhinan)
	public void banshizhinan(View v){
		Intent intent=new Intent(getApplicationContext(),MainWebActivity.class);
		intent.putExtra("type", 3);
		startActivity(intent);
	}
}
