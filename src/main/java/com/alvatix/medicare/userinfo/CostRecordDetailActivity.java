/*
 * Shows one medical cost record passed in by the caller, then fetches the medicines billed under
 * it. initData reads a CostRecordSerialize from the launching Intent's "data" extra and writes its
 * hospital, date, visit type and payment split into the header views. It then calls getMedicine
 * with the record's order id. The server reply fills ypzlList, which a CostRecordDertailAdapter
 * renders in a NoScrollListView. The loading dialog is shown before the request and dismissed in
 * both the success and failure callbacks.
 */
package com.alvatix.medicare.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.adapter.CostRecordDertailAdapter;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.CostRecordSerialize;
import com.alvatix.medicare.entity.YpZl;
import com.alvatix.medicare.info.CostRecordBackInfo;
import com.alvatix.medicare.utils.MySharedPreference;
import com.alvatix.medicare.utils.Tools;
import com.alvatix.medicare.view.NoScrollListView;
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

public class CostRecordDetailActivity extends BaseActivity {
	
	
	//医院名称
	@ViewInject(R.id.record_name)
	private TextView record_name;
	
	//用户名
	@ViewInject(R.id.name)
	private TextView nameText;
	
	//就诊时间
	@ViewInject(R.id.drug_time)
	private TextView drug_time;
	
	//就诊类型
	@ViewInject(R.id.jiuzhen_type)
	private TextView jiuzhen_type;
	
	//总费用
	@ViewInject(R.id.record_detail_sum)
	private TextView record_detail_sum;
	
	//个人账户支费
	@ViewInject(R.id.dnzhifu)
	private TextView dnzhifu;
	
	//小额账户支费
	@ViewInject(R.id.lnzhifu)
	private TextView lnzhifu;
	
	//统筹基金支费
	@ViewInject(R.id.tcjjzhifu)
	private TextView tcjjzhifu;
	
	//大病保险支费
	@ViewInject(R.id.dbbxzhifu)
	private TextView dbbxzhifu;
	
	//个人现金支费
	@ViewInject(R.id.grxjzhifu)
	private TextView grxjzhifu;
	
	//药品列表
	@ViewInject(R.id.noscrollist)
	private NoScrollListView noscrollist;
	
	//药品列表
	private List<YpZl> ypzlList = new ArrayList<YpZl>(); 
	
	//药品上的详情适配器
	private CostRecordDertailAdapter detailadapter = null;
	
	/**
	 * Set once in initData from the Intent extra; getMedicine reads its order id, so it must be
	 * assigned before the request is sent.
	 */
	private CostRecordSerialize costRecordSerialize;
	
	/**
	 * Assigns the inherited activity and R_layout_id fields in the constructor, before any
	 * lifecycle callback runs.
	 */
	public CostRecordDetailActivity() {
		activity = this;
		R_layout_id = R.layout.cost_record_detail;
	}

	/**
	 * Opens UserInfoActivity on top of this screen without finishing it, so Back returns here.
	 */
	@OnClick(R.id.myhead)
	public void myheadOnClick(View view){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), UserInfoActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.fanhui)
	public void backBtn(View view){
		finish();
	}
	
	@Override
	protected void initView() {
		// The user name comes from MySharedPreference key "name", not from the record; a missing
		// value shows an empty string.
		nameText.setText(MySharedPreference.get("name", "", getApplicationContext()));
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		costRecordSerialize =  (CostRecordSerialize) getIntent().getExtras().getSerializable("data");
		
		// Text fields fall back to the string "0" when the record leaves them null.
		record_name.setText(costRecordSerialize.getYYNAME()==null?"0":costRecordSerialize.getYYNAME());
		drug_time.setText(costRecordSerialize.getOUTDATE()==null?"0":costRecordSerialize.getOUTDATE());
		jiuzhen_type.setText(costRecordSerialize.getJZLX()==null?"0":costRecordSerialize.getJZLX());
		
		// Money fields are divided by 100 before display, so the stored figure is in hundredths:
		// "12345" becomes 123.45 and is shown as "123.45". A null field shows "0.0" and is not
		// parsed.
		record_detail_sum.setText(costRecordSerialize.getSUMFY()==null?"0.0":Double.parseDouble(costRecordSerialize.getSUMFY())/100+"");
		dnzhifu.setText(costRecordSerialize.getDNZHZF()==null?"0.0":Double.parseDouble(costRecordSerialize.getDNZHZF())/100+"");
		lnzhifu.setText(costRecordSerialize.getLNZHZF()==null?"0.0":Double.parseDouble(costRecordSerialize.getLNZHZF())/100+"");
		tcjjzhifu.setText(costRecordSerialize.getTCJJZ()==null?"0.0":Double.parseDouble(costRecordSerialize.getTCJJZ())/100+"");
		dbbxzhifu.setText(costRecordSerialize.getBZZ()==null?"0.0":Double.parseDouble(costRecordSerialize.getBZZ())/100+"");
		grxjzhifu.setText(costRecordSerialize.getGRZHZF()==null?"0.0":Double.parseDouble(costRecordSerialize.getGRZHZF())/100+"");
		
		//发送请求
		getMedicine();
	}

	@Override
	protected void requestHttp() {
	}

	@Override
	public void ToDo() {
	}
	
	
	/**
	 * 请求联网获取数据
	 */
	private void getMedicine() {
		loadingDialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The query is one key/value/seq triple naming the order id; Tools.getJSONParams turns the
		// list into a string that is sent as the single "params" field.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> mapKey = new HashMap<String, String>();
		mapKey.put("key", "orderid");
		mapKey.put("value", costRecordSerialize.getORDERID());
		mapKey.put("seq", "1");
		listParams.add(mapKey);

		String paramStr = Tools.getJSONParams(listParams);
		params.add("params", paramStr);
		
		// The handler is created on the main thread, so its callbacks run there and may update
		// views directly.
		client.get(HttpUrlAddress.MEDICINE_CONSUME_DETAIL, params,
				new AsyncHttpResponseHandler() {
			       @Override
			       public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultText = new String(responseBody);
						CostRecordBackInfo backinfo =  Tools.decodeJSON(resultText, CostRecordBackInfo.class);
						//解析
						if(backinfo.isSuccess()){
							// The reply's model list replaces ypzlList. The first successful reply
							// builds the adapter around that list and attaches it; later successes
							// only call notifyDataSetChanged.
							ypzlList = backinfo.getModel();
							//设置适配器
							if (detailadapter == null) {
								detailadapter = new CostRecordDertailAdapter(ypzlList,activity);
								noscrollist.setAdapter(detailadapter);
							} else {
								detailadapter.notifyDataSetChanged();
							}
							
						}else{
							// A reply with success false shows the server's own message instead of
							// filling the list.
							Tools.showToast(getApplicationContext(), backinfo.getMessage());
						}
						
						if(loadingDialog!=null&&loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						
					}
			

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Transport failures and non-2xx responses land here, and the user sees a
						// generic busy message.
						if(loadingDialog!=null&&loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(),
								"服务器繁忙，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}


	
	
}
