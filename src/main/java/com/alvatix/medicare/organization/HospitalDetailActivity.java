/*
 * Shows one organization's details and lets the user open a map for it, using two chained GET
 * requests keyed by the "lorgid" intent extra. initData sends the detail request and fills the
 * name, grade, address and phone views from the first model entry. Only after that does it call
 * getGPS, which overwrites the address, reads the coordinates and replaces hospitalName. The
 * loading dialog shown in initData stays up across both requests, and whichever step ends the
 * chain dismisses it. addressOnClick reads the longitude and latitude fields that getGPS writes,
 * so a tap before that reply arrives still finds the "null" markers.
 */
package com.alvatix.medicare.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.info.HospialDetailBackInfo;
import com.alvatix.medicare.info.HospitalDetailInfo;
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

public class HospitalDetailActivity extends BaseActivity {

    @ViewInject(R.id.hospital_detail_adress)
    TextView addressStr;
    @ViewInject(R.id.hospital_detail_lever)
    TextView hospitallever;
    @ViewInject(R.id.hospital_detail_name)
    TextView hospitalname;
    @ViewInject(R.id.hospital_detail_tel)
    TextView hospitaltel;
    /**
     * Organization id taken from the launching intent; getGPS sends it as "orgid", so it must be
     * set before that call.
     */
    private String lorgid = "";
    /**
     * The literal string "null" marks a missing coordinate; addressOnClick compares against it,
     * and getGPS replaces it only when the server's gps field contains a comma.
     */
    public String longitude = "null";
    public String latitude = "null";
    /**
     * Passed to the map screen; getGPS overwrites this default with the server's "name" field.
     */
    public String hospitalName = "浙江大学医学院附属第一医院";
    /**
     * Holds the last split of the gps string; index 0 is read as longitude and index 1 as
     * latitude.
     */
    String[] gps = {"-1", "-1"};

    /**
     * Sets up BaseActivity before it runs: no login required, which layout to inflate, and the
     * activity reference it uses.
     */
    public HospitalDetailActivity() {
        request_login = false;
        R_layout_id = R.layout.activity_hospital_detail;
        activity = this;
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
        // getExtras() is dereferenced directly, so launching this screen without extras throws
        // here.
        lorgid = getIntent().getExtras().getString("lorgid");
        // 创建请求
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> mapKey = new HashMap<String, String>();
        mapKey.put("key", "lorgid");// 参数 名
        mapKey.put("value", lorgid);// 参数 值
        mapKey.put("seq", "1");// 参数 顺序
        list.add(mapKey);
        // Tools.getJSONParams turns the single entry (key lorgid, the id as value, seq 1) into the
        // JSON string sent as the one "params" query argument; seq gives the parameter's position.
        String paramsStr = Tools.getJSONParams(list);
        params.add("params", paramsStr);// key:params, value:json格式的字符串
        client.get(HttpUrlAddress.GET_HOSPITAL_PHARMACY_DETAIL,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String resultText = new String(responseBody);

                        // decodeJSON maps the body onto HospialDetailBackInfo; isSuccess decides
                        // between filling the views and showing the server's message.
                        HospialDetailBackInfo backinfo = Tools.decodeJSON(
                                resultText, HospialDetailBackInfo.class);
                        if (backinfo.isSuccess()) {
                            // Only the first model entry is used; an empty list just closes the
                            // dialog, leaving the views unchanged and skipping getGPS.
                            if (backinfo.getModel().size() > 0) {
                                HospitalDetailInfo info = backinfo.getModel()
                                        .get(0);
                                hospitalname.setText(info.getORGNAME());
                                hospitalName = info.getORGNAME();
                                hospitallever.setText(info
                                        .getORGHOSPITALGRADEINT());
                                addressStr.setText(info.getORGADDRESS());
                                hospitaltel.setText(info.getORGCONTACTNUMBER());
                                // The dialog is left open here; getGPS dismisses it when its own
                                // request finishes.
                                getGPS();
                            } else {
                                loadingDialog.dismiss();
                            }
                        } else {
                            loadingDialog.dismiss();
                            Tools.showToast(getApplicationContext(),
                                    backinfo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "医院详情获取失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        lorgid = getIntent().getExtras().getString("lorgid");
    }

    @OnClick(R.id.layout_bar_back)
    public void bar_backOnclick(View view) {
        this.finish();

    }

    @OnClick(R.id.hospital_detail_address_launch)
    public void addressOnClick(View view) {
        // If either coordinate is still the "null" marker, a toast is shown instead of starting
        // the map.
        if (("null".equals(this.longitude))
                || ("null".equals(this.latitude))) {
            Toast.makeText(this.getApplicationContext(), "该医院还没有地图信息！",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // HospitalMapActivity receives the coordinates and the name as string extras under
            // these three keys.
            bundle.putString("longitude", this.longitude);
            bundle.putString("latitude", this.latitude);
            bundle.putString("hospitalName", this.hospitalName);
            intent.putExtras(bundle);
            intent.setClass(this.getApplicationContext(),
                    HospitalMapActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    protected void requestHttp() {

    }

    @Override
    public void ToDo() {

    }


    /**
     * Second request of the chain, called only from a successful detail reply with at least one
     * entry; it dismisses the loading dialog on both success and failure.
     */
    public void getGPS() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("orgid", this.lorgid);
        client.get(HttpUrlAddress.GET_HOSPITAL_PHARMACY_GPS, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        loadingDialog.dismiss();
                        String result = new String(arg2);
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject model = obj.getJSONObject("model");
                            // A literal "null" address is shown as a placeholder; either way this
                            // value replaces the address set from the detail reply.
                            addressStr.setText("null".equals(model
                                    .getString("address")) ? "无" : model
                                    .getString("address"));
                            // Coordinates are taken only when gps is not "null" and contains a
                            // comma, e.g. "120.1,30.2" gives longitude "120.1" and latitude
                            // "30.2"; any other value keeps the previous coordinates.
                            if (!"null".equals(model.getString("gps"))) {// 定位字段非空
                                if (model.getString("gps").contains(",")) {
                                    gps = model.getString("gps").split(",");
                                    HospitalDetailActivity.this.longitude = gps[0];
                                    HospitalDetailActivity.this.latitude = gps[1];
                                }
                            }
                            // getString throws on a missing key, so a reply without "name" ends in
                            // the catch after the coordinates are already stored, and the
                            // exception is only printed.
                            HospitalDetailActivity.this.hospitalName = model
                                    .getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        // On failure the detail already shown stays in place and the coordinates
                        // keep their "null" markers, so the map button only shows its toast.
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "医院详情获取失败！",
                                Toast.LENGTH_SHORT).show();

                    }
                });
    }

}
