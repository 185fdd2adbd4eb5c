/*
 * Lists news headlines. initData shows a loading dialog and fetches the news feed over HTTP,
 * turning each result entry into a News object in dataList. addItem then appends two fixed entries
 * and inflates one row per item into the items layout. Rows alternate between two layouts. Tapping
 * a row opens NewsActivity with that item's address as the "url" extra. The success and failure
 * callbacks both dismiss the dialog.
 */
package com.alvatix.medicare.banner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.News;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻更多
 */
public class NewsMoreActivity extends BaseActivity{
	
	@ViewInject(R.id.items)
	LinearLayout items ;
	
	/**
	 * Holds the fetched news plus the fixed entries. Rows are built from it in list order.
	 */
	private List<News> dataList = new ArrayList<News>();
	
	public NewsMoreActivity(){
		// Marks this screen as not needing a login, unlike the benefit screens, which set
		// request_login to true.
		request_login=false;
		R_layout_id=R.layout.activity_news_more;
		activity=this;
	}
	
	@OnClick(R.id.btn1)
	public void backBtn(View v){
		finish();
	}
	
	@Override
	public void ToDo() {
		
	}
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(HttpUrlAddress.NEWS_URL,
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject json = new JSONObject(result);
							// Entries are read only when status is 0. Any other status adds no
							// rows and just closes the dialog.
							int rCode = json.getInt("status");
							if (rCode == 0) {

								JSONArray json_result = json
										.getJSONArray("result");

								for (int i = 0; i < json_result.length(); i++) {
									News info =new News();
									info.setNewsId(json_result.getJSONObject(i).getString("newsid"));
									info.setCreateTime(json_result.getJSONObject(i).getString("createtime"));
									// The detail address is NEWS_DETAIL_URL with the newsid
									// appended, so each row opens a page keyed by its id.
									info.setUrl(HttpUrlAddress.NEWS_DETAIL_URL+json_result.getJSONObject(i).getString("newsid"));
									info.setTitle(json_result.getJSONObject(i).getString("title"));
									dataList.add(info);
								}
								// Runs only after every entry has parsed. A JSONException partway
								// through skips this call, so no rows appear and only the
								// parse-error toast shows.
								addItem(dataList);
							} 
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}

					public void onFailure(int statusCode,

					Header[] headers, byte[] responseBody, Throwable error) {
						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
						if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
						}

					}
				});
	}
	
	/**
	 * Appends two hardcoded entries, each with title, date and address, after the fetched ones. It
	 * then builds a row for each item in the list.
	 */
	private void addItem(List<News> dataList){
		News info2=new News();
		info2.setTitle("浙江开展慢性病连续处方试点");
		info2.setCreateTime("2015-06-17");
		info2.setUrl("http://mp.weixin.qq.com/s?__biz=MjM5ODMwNjk4Ng==&mid=215505784&idx=1&sn=9afcbc51675330cde37ac29415e46260&scene=5#rd");
		dataList.add(info2);
		News info3=new News();
		info3.setTitle("浙江省大病保险政策问答");
		info3.setCreateTime("2014-12-08");
		info3.setUrl("http://mp.weixin.qq.com/s?__biz=MjM5ODMwNjk4Ng==&mid=205245390&idx=1&sn=f27504d85ce5cda85511ede6cb2dec82&scene=5#rd");
		dataList.add(info3);
		
		for (int i = 0; i < dataList.size(); i++) {
			final News info=dataList.get(i);
			LayoutInflater lf = LayoutInflater
					.from(getApplicationContext());
			View view =null;
			 
			// Even positions use item_news and odd positions item_news_double. For example, items
			// 0 and 2 share one layout and item 1 uses the other.
			if(i%2==0){
				view = lf.inflate(R.layout.item_news, null);
			}
			else{
				view = lf.inflate(R.layout.item_news_double, null);
			}
			
			LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView time = (TextView) view.findViewById(R.id.time);
			title.setText(info.getTitle());
			// Keeps only the first ten characters of the creation time. The fixed entries' dates
			// are exactly ten characters, so they show whole.
			time.setText(info.getCreateTime().subSequence(0, 10));
			// Copied into a final local so that the listener created in this pass of the loop
			// keeps this row's address.
			final String url = info.getUrl();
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

	@Override
	protected void requestHttp() {

	}
}
