/*
 * Shows the signed-in user's recorded referral to a hospital elsewhere, with its start and end
 * times, the unit name, and the receiving and referring hospitals. Loading starts as soon as data
 * init calls `requestHttp`, which sends the stored ID number as a one-entry parameter list. The
 * reply is decoded into a `ZwjyBackInfo`, and only the first `ZwjyInfo` in its model list is
 * displayed. An empty list shows the no-data layout, a reply that is not successful shows the
 * server's message, and a network failure shows a busy toast.
 */
package com.alvatix.medicare.online;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.ZwjyBackInfo;
import com.alvatix.medicare.info.ZwjyInfo;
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

public class TurnOutHospitalActivity extends BaseActivity {
    @ViewInject(R.id.other_hospital_first_time)
    private TextView other_hospital_first_time;
    @ViewInject(R.id.other_hospital_last_time)
    private TextView other_hospital_last_time;
    @ViewInject(R.id.other_hospital_name)
    private TextView other_hospital_name;
    @ViewInject(R.id.other_turn_in_hospital)
    private TextView other_turn_in_hospital;
    @ViewInject(R.id.other_turn_out_hospital)
    private TextView other_turn_out_hospital;
    /**
     * This layout overlays the detail fields and is toggled by `requestHttp` depending on whether
     * the model list is empty.
     */
    @ViewInject(R.id.toh_no_data)
    private RelativeLayout no_data;

    /**
     * Sets the inherited activity reference and layout id that `BaseActivity` uses.
     */
    public TurnOutHospitalActivity() {
        activity = this;
        R_layout_id = R.layout.activity_turn_hospital;
    }

    @OnClick(R.id.back)
    public void backBtn(View v) {
        finish();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {
        requestHttp();
    }

    @Override
    protected void requestHttp() {
        loadingDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // With no stored ID number the request is still sent with "-1".
        String cardid = MySharedPreference.get("idNum", "-1", getApplicationContext());
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> mapKey = new HashMap<String, String>();
        mapKey.put("key", "cardid");
        mapKey.put("value", cardid);
        mapKey.put("seq", "1");
        list.add(mapKey);
        String paramStr = Tools.getJSONParams(list);
        params.add("params", paramStr);
        client.get(HttpUrlAddress.ZHUANWAIJIUYI_BEIAN, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before decoding, so it closes even when the reply
                // carries no data.
                loadingDialog.dismiss();
                String result = new String(responseBody);
                ZwjyBackInfo backInfo = Tools.decodeJSON(result, ZwjyBackInfo.class);
                if (backInfo.isSuccess()) {
                    // When the list is non-empty the no-data layout is hidden explicitly, because
                    // an earlier empty reply may have made it visible.
                    if (backInfo.getModel().size() > 0) {
                        no_data.setVisibility(View.GONE);
                        ZwjyInfo info = backInfo.getModel().get(0);
                        other_hospital_first_time.setText(info.getZRTIME());
                        other_hospital_last_time.setText(info.getZCTIME());
                        other_hospital_name.setText(info.getDWNAME());
                        other_turn_in_hospital.setText(info.getZRYYNAME());
                        other_turn_out_hospital.setText(info.getZCYYNAME());
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The server's own message is shown as is when success is false, and the
                    // fields keep their previous contents.
                    Tools.showToast(getApplicationContext(), backInfo.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                // Failure dismisses the dialog and toasts without touching `no_data`, so the
                // screen stays as it was.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void ToDo() {

    }
}
