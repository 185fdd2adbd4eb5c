/*
 * Shows the logged-in user's reimbursement progress in a pull-to-refresh XListView, reading pages
 * from the local database keyed by the idNum preference. If page 1 is empty, or on every pull-down
 * refresh, the server is queried for records newer than the largest stored fid. New server records
 * are inserted into the database, then page 1 is reloaded, so the list is always rebuilt from the
 * database. Loading more reads further database pages. isOver tracks whether another page may
 * exist, and the code treats 10 rows as a full page.
 */
package com.alvatix.medicare.userinfo;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.ReimbursementAdapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.entity.Reimbursement;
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

public class ReimbursementActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView listview;
	
	// 该页面展现的报销记录
	private List<Reimbursement> reimbursements = new ArrayList<Reimbursement>();
	/**
	 * Holds only the page fetched by the latest onLoadMore before it is appended to
	 * reimbursements.
	 */
	private List<Reimbursement> reimbursementsNew = new ArrayList<>();
	
	/**
	 * Database page currently loaded; it is reset to 1 whenever server data is merged.
	 */
	private int page = 1;
	
	private String userid = "";
	/**
	 * Largest fid known locally, sent to the server; "0" means nothing is stored.
	 */
	private String fid = "";
	private String cardid = "";
	private ReimbursementAdapter adapter;
	
	private int requestCode_check = 1;
	
	/**
	 * True when the last page read held 10 or more rows, so onLoadMore should try the next page.
	 */
	private boolean isOver = false;
	
	@ViewInject(R.id.name)
	private TextView name;
	
	@OnClick(R.id.bar_back)
	private void barbackOnClick(View v){
		this.finish();
	}
	
	@ViewInject(R.id.nolistview)
	private TextView nolistview;
	
	/**
	 * Sets request_login true, unlike RegisterActivity.
	 */
	public ReimbursementActivity(){
		this.request_login=true;
		this.activity = ReimbursementActivity.this;
		this.R_layout_id = R.layout.activity_reimbursement;
	}

	@Override
	protected void initView() {
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setDividerHeight(0);
	}

	@Override
	protected void initAction() {

	}

	/**
	 * 首先从数据库获取报销数据，数据库为空时再请求服务器获取
	 */
	@Override
	protected void initData() {
		// The "-1" default is what the lookup and server request use when no idNum is stored.
		cardid = MySharedPreference.get("idNum", "-1", activity);
		userid = MySharedPreference.get("userid", "-1", activity);
		reimbursements = ReimbursementDBFactory.getReimbursements(activity,cardid,String.valueOf(page));
		name.setText(MySharedPreference.get("name", "", getApplicationContext()));
		
		// With no stored rows, the empty-state text is shown, load-more is disabled, and the
		// server is asked for everything from fid "0".
		if(reimbursements.size() <= 0){
			nolistview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			listview.setPullLoadEnable(false);
			isOver = false;
			listview.setFootView();
			fid = "0";
			getReimBursementFromSever();
		}else{
			// For example, stored fids 12, 7 and 30 give fid "30".
			fid = getMaxFid(reimbursements);
			nolistview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			// A full page of 10 suggests more pages may exist. With fewer rows, load-more is
			// turned off at once.
			if(reimbursements.size() >= 10){
				isOver = true;
			}else{
				isOver = false;
				listview.setFootView();
				listview.setPullLoadEnable(false);
			}
			adapter = new ReimbursementAdapter(activity, reimbursements);
			listview.setAdapter(adapter);
		}
		
	}

	@Override
	protected void requestHttp() {

	}

	@Override
	public void ToDo() {

	}

	@Override
	public void onRefresh() {
		// Recomputed from the list in memory so the server only returns records after those
		// already shown.
		fid = getMaxFid(reimbursements);
		listview.setPullLoadEnable(true);
		getReimBursementFromSever();
	}

	@Override
	public void onLoadMore() {
		// When isOver is false, no database read happens and the user is told everything is
		// loaded.
		if(isOver){
			//判断数据库数据是否已经获取完毕
			// 获取数据库数据
			page+=1;
			reimbursementsNew = ReimbursementDBFactory.getReimbursements(activity, cardid, String.valueOf(page));
			// An empty next page means the previous page was exactly the last, so the else branch
			// ends paging.
			if(reimbursementsNew.size()>0){
				// 将新的数据加入到之前的集合中去
				for(Reimbursement reimbursement:reimbursementsNew){
					reimbursements.add(reimbursement);
				}
				// The rows are appended to the list the adapter already holds, so
				// notifyDataSetChanged is enough.
				adapter.notifyDataSetChanged();
				// 判断最后一个页面获取的数据是否已经不够一页的大小
				if(reimbursementsNew.size() < 10){
					isOver =false;
					listview.setPullLoadEnable(false);
					listview.setFootView();
				}
			}else{
				isOver = false;
				listview.setFootView();
				listview.setPullLoadEnable(false);
				Toast.makeText(activity, "报销进度已经全部加载完毕！", Toast.LENGTH_SHORT).show();
			}
		}else{
			listview.setFootView();
			listview.setPullLoadEnable(false);
			Toast.makeText(activity, "报销进度已经全部加载完毕！", Toast.LENGTH_SHORT).show();
		}
		// Runs on every path so the footer's loading state always ends.
		listview.stopLoadMore();
	}
	
	
	/**
	 * 在数据库数据为空或者不是最新的数据的情况下，由服务器获取报销数据 并保存到数据库中
	 */
	private void getReimBursementFromSever() {
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The card id is re-read from preferences here, while stored rows are tagged with the
		// cardid field from initData.
		String cardId = MySharedPreference.get("idNum", "-1",getApplicationContext());
		
		// Each criterion is a map of key, value and seq, and the list is serialised by
		// Tools.getJSONParams into the single "params" argument.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// 请求服务器获取信息
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "cardid");
		mapKey.put("value", cardId);
		mapKey.put("seq", "1");
		list.add(mapKey);
		
		//发送最大的fid 请求服务器返回从fid到最新的报销记录
		Map<String, String> mapKey2 = new HashMap<String, String>();
		mapKey2.put("key", "fid");
		mapKey2.put("value", fid);
		mapKey2.put("seq", "2");
		list.add(mapKey2);

		String paramStr = Tools.getJSONParams(list);
		params.add("params", paramStr);
		client.get(HttpUrlAddress.REIMBURSEMENT_PROGRESS, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				try {
					final JSONObject jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					if ("true".equals(success)) {
						JSONArray jsonArray = jsonObject.getJSONArray("model");
						//有新的报销记录
						if(jsonArray.length()>0){
							// Only five columns come from the server. The amount and category
							// fields are set to empty strings, and userid holds the card id so the
							// rows match the database lookup by cardid.
							List<Reimbursement> reimbursementsFromServer = new ArrayList<Reimbursement>();
							for(int i = 0;i<jsonArray.length();i++){
								Reimbursement reimbursement = new Reimbursement();
								reimbursement.setFid(jsonArray.getJSONObject(i).getString("FID"));
								reimbursement.setHzname(jsonArray.getJSONObject(i).getString("HZNAME"));
								reimbursement.setRead(jsonArray.getJSONObject(i).getString("READ"));
								reimbursement.setSZRQ(jsonArray.getJSONObject(i).getString("SZRQ"));
								reimbursement.setBxjd(jsonArray.getJSONObject(i).getString("BXJD"));
								// 其余的字段为空
								reimbursement.setBxje("");
								reimbursement.setBxze("");
								reimbursement.setRylb("");
								reimbursement.setUserid(cardid);
								reimbursementsFromServer.add(reimbursement);
							}
							
							
							//判断是否获取已经没有最新的记录
							if(reimbursements.size() + reimbursementsFromServer.size()>=10){
								// The decision uses rows already shown plus new ones. For example,
								// 4 shown plus 3 new gives 7, so paging ends; 8 plus 3 gives 11,
								// so load-more stays on.
								isOver = true;
								listview.setPullLoadEnable(true);
							}else{
								isOver = false;
								listview.setPullLoadEnable(false);
								listview.setFootView();
								Toast.makeText(getApplicationContext(), "报销进度均已获取！", Toast.LENGTH_SHORT).show();
							}
							
							nolistview.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							
							// 将新的信息插入到数据库中去
							ReimbursementDBFactory.insertReimbursement(activity,reimbursementsFromServer);
							
							// After inserting, the list is rebuilt from database page 1 with a new
							// adapter, which also restarts paging from the first page.
							page=1;
							reimbursements = ReimbursementDBFactory.getReimbursements(activity,cardid,String.valueOf(page));
							adapter = new ReimbursementAdapter(activity, reimbursements);
							listview.setAdapter(adapter);
							
						}
					} else {
						Toast.makeText(getApplicationContext(), "未找到新的费用报销记录！",
								Toast.LENGTH_SHORT).show();
					}
					// 加载框加载完毕
					if (loadingDialog != null && loadingDialog.isShowing()) {
						// The dialog and the refresh header are closed even when the model array
						// is empty and nothing changes.
						loadingDialog.dismiss();
					}
					// stopRefresh is called on success, on a JSON error and on failure, so the
					// pull header never stays spinning.
					listview.stopRefresh();
				} catch (JSONException e) {
					// 加载框加载完毕
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					listview.stopRefresh();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// 加载框加载完毕
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试!",
						Toast.LENGTH_SHORT).show();
				listview.stopRefresh();
			}
		});
	}
	
	/**
	 * 获取最大的fid
	 */
	private String getMaxFid(List<Reimbursement> reimbursements){
		// Starts at "-1" so any fid above -1 replaces it. Values are compared as doubles but
		// returned as the original string, so "30" beats "7".
		String cur_fid = "-1";
		for(Reimbursement reimbursement:reimbursements){
			if(Double.parseDouble(reimbursement.getFid())>Double.parseDouble(cur_fid)){
				cur_fid = reimbursement.getFid();
			}
		}
		// An empty list (or only fids at or below -1) yields "0", the value the server request
		// uses for "no records stored".
		if("-1".equals(cur_fid)){
			cur_fid = "0";
		}
		return cur_fid;
	}
}
