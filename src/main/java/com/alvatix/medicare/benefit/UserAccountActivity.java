/*
 * Shows the user's insurance account balances. initData sends the stored ID number, wrapped in a
 * one-element key/value params array, to the personal-account endpoint. It then fills five balance
 * views and an "as of" date from the first element of the returned model array. requestHttp sends
 * the login token to the consumption-details endpoint and only reports a server-side failure
 * message. Both requests show the inherited loadingDialog before sending, and each callback
 * dismisses it.
 */
package com.alvatix.medicare.benefit;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.entity.YBinfo;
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
 * 个人账户
 */
public class UserAccountActivity extends BaseActivity {
    
    /**
     * Each ViewInject field is bound to the view with the matching id, so the ids must exist in
     * the layout named in the constructor.
     */
    @ViewInject(R.id.lnzh)    private TextView lnzh;// 历年账户
    @ViewInject(R.id.dnzh)    private TextView dnzh;
    @ViewInject(R.id.xjzf)    private TextView xjzf;
    @ViewInject(R.id.ybjjzc)  private TextView ybjjzc;
    @ViewInject(R.id.lnzhzf)  private TextView lnzhzf;
    @ViewInject(R.id.grzh)    private TextView grzh;// 个人账户
    @ViewInject(R.id.time)    TextView time;
	
	@ViewInject(R.id.line)    private View line;

	private YBinfo accountinfo;
    
    /**
     * Sets fields inherited from BaseActivity. A constructor runs before any lifecycle callback,
     * so these values are in place whenever the base class reads them.
     */
    public UserAccountActivity() {
        request_login = true;
        activity = this;
        R_layout_id = R.layout.activity_user_account;
    }

    @Override
    public void ToDo() {
    }

    @SuppressLint("NewApi") 
    @Override
    protected void initView() {
    	// Draws the divider with a software layer. setLayerType needs API 11, which is why NewApi
    	// is suppressed on this method.
    	line.setLayerType( View.LAYER_TYPE_SOFTWARE , null);
    }

	/**
	 * Bound by annotation to clicks on tv1, so no listener is set in initAction.
	 */
	@OnClick(R.id.tv1)
	public void backBtn(View v){
		this.finish();
	}
    
    @Override
    protected void initData() {
    	// Shown before the asynchronous call; both onSuccess and onFailure dismiss it.
    	loadingDialog.show();
    	AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Falls back to an empty string when no idNum is stored. The id is concatenated into the
		// JSON text as is, so id 123 yields [{"key":"cardId","value":"123","seq":"1"}].
		String id = MySharedPreference.get("idNum", "" , getApplicationContext() );
		params.add("params", "[{\"key\":\"cardId\",\"value\":\""+id+"\",\"seq\":\"1\"}]");
		client.get(HttpUrlAddress.PERSONAL_ACCOUNT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String json = new String(responseBody);
						System.out.println(">>" + json);
						JSONObject jo;
						try {
							jo = new JSONObject(json);
							// getString renders a boolean false as "false", so this branch matches
							// a string or boolean flag. A missing success key throws and ends in
							// the json_error toast.
							if (jo.getString("success").equals("false")) {
								Toast.makeText(UserAccountActivity.this.getApplicationContext(),
										jo.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else {
								String model = jo.getString("model");
								JSONArray ja = null;
								
								// getString returns a nested array as its JSON text, which is
								// parsed again here. An empty array makes getJSONObject(0) throw,
								// which leads to the json_error toast.
								ja = new JSONArray(model);
									
								JSONObject item = ja.getJSONObject(0);												
								System.out.println(">>"+item.getString("LNZGYE"));
								// Each key is read just before its view is set. A missing key
								// throws midway, so views set before it keep their new text.
								lnzh.setText( item.getString("LNZGYE") );
								dnzh.setText( item.getString("DNZHYE") );
								xjzf.setText( item.getString("DNZFZC") );
								ybjjzc.setText( item.getString("ZHYE") );
								lnzhzf.setText( item.getString("LNZHZF") );
								
								String currdate = item.getString("CURRDATE");
								
								// CURRDATE is expected to start with eight digits in year, month,
								// day order.
								String str = setTimeStr(currdate);
								time.setText( str );
									
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.json_error), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						// Placed after the try so the dialog closes whether parsing succeeded or
						// threw a JSONException.
						if(loadingDialog.isShowing())
        					loadingDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						    // Runs for network errors and non-2xx responses alike, and always
						    // shows the time_out text.
						    Toast.makeText( getApplicationContext() , getResources().getString(R.string.time_out) , Toast.LENGTH_SHORT).show();
	        				if(loadingDialog.isShowing())
	        					loadingDialog.dismiss();
					}
				});
    }

    @Override
    protected void requestHttp() {
    	loadingDialog.show();
    	AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends "-1" as the token when none is stored.
		params.add("loginToken", MySharedPreference.get("loginToken", "-1", getApplicationContext()));
		client.get(HttpUrlAddress.GET_MEDICAL_CONSUME_DETAILS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						System.out.println(">>" + json);
						JSONObject jo;
						try {
							jo = new JSONObject(json);
							// A successful response body is ignored here; only a failure message
							// reaches the user.
							if (jo.getString("success").equals("false")) {
								Toast.makeText(UserAccountActivity.this.getApplicationContext(),
										jo.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Unlike initData, a parse error here only prints a stack trace, with
							// no toast.
							e.printStackTrace();
						}
						if(loadingDialog.isShowing())
        					loadingDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						    Toast.makeText( getApplicationContext() , getResources().getString(R.string.time_out) , Toast.LENGTH_SHORT).show();
	        				if(loadingDialog.isShowing())
	        					loadingDialog.dismiss();
					}
				});
    }

    @Override
    protected void initAction() {
    }
    
    /**
     * Cuts characters 0–4 as year, 4–6 as month and 6–8 as day, keeping leading zeros, and ignores
     * anything after the eighth character. A string shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    public String setTimeStr( String currdate ){
        String year = currdate.substring(0, 4);
        String month = currdate.substring(4, 6);
        String day = currdate.substring(6, 8);
        return "截止到" + year + "年" + month + "月" + day + "日";
    }
    
}
