/*
 * Handles push events by turning their JSON custom content into stored records or screen launches.
 * When a notification is shown or a pass-through message arrives, the pushPage code picks whether
 * one MyMessage or one Reimbursement is built and saved through the matching DB factory. When a
 * notification is clicked, the same code picks whether a message id (jid) or a fee-record id (fid)
 * is passed to StartActivity. Registration and tag callbacks only log and build a status text that
 * they hand to show.
 */
package com.alvatix.medicare.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alvatix.medicare.StartActivity;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.entity.MyMessage;
import com.alvatix.medicare.entity.Reimbursement;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收处理推送消息的广播
 */
public class MessageReceiver extends XGPushBaseReceiver {
    
    /**
     * Tag shared by every log line in this receiver.
     */
    public static final String LogTag = "TPushReceiver";
    
    private void show(Context context, String text) {
    }
    
    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        // Guards against null arguments, since the custom content is read from the result right
        // below.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        // Parsed as JSON below. A missing pushPage throws, the exception is only printed, and
        // nothing is stored.
        String cuString = notifiShowedRlt.getCustomContent();
        Log.d(LogTag, "onNotifactionShowedResult>>>>" + cuString);
        try {
            JSONObject jsonObject = new JSONObject(cuString);
            String pushPage = jsonObject.getString("pushPage");
            /** 消息推送 - 我的消息 */
            if (AppConfig.PUSH_PAGE_MYMESSAGE.equals(pushPage)) {
                
                // Wrapped in a one-element list because addMessages takes a list.
                List<MyMessage> list = new ArrayList<MyMessage>();
                MyMessage message = new MyMessage();
                // jsjl
                message.setJid(jsonObject.getString("jid"));
                message.setJssj(jsonObject.getString("jssj"));
                // The read flag always starts as "0" for a record built from a push.
                message.setRead("0");
                // The user id is taken from the push's cardid field.
                message.setUserid(jsonObject.getString("cardid"));
                message.setXm(jsonObject.getString("xm"));
                message.setYbbx(jsonObject.getString("ybbx"));
                message.setZf(jsonObject.getString("zf"));
                message.setZfy(jsonObject.getString("zfy"));
                message.setCardnum(jsonObject.getString("cardnum"));
                list.add(message);
                // Each field is read with getString before this call, so one missing field throws
                // first and no partial record is saved. The two pushPage checks compare against
                // distinct codes, so at most one branch runs, and an unknown code stores nothing.
                MessageDBFactory.addMessages(context, list);
                
            }
            /** 推送页面 - 费用记录 */
            if (AppConfig.PUSH_PAGE_FEE.equals(pushPage)) {
                List<Reimbursement> list = new ArrayList<Reimbursement>();
                Reimbursement r = new Reimbursement();
                // bxjl
                r.setBxjd(jsonObject.getString("bxjd"));
                r.setBxje(jsonObject.getString("bxje"));
                r.setBxze(jsonObject.getString("bxze"));
                r.setFid(jsonObject.getString("fid"));
                r.setHzname(jsonObject.getString("hzname"));
                r.setRead("0");
                r.setRylb(jsonObject.getString("rylb"));
                r.setUserid(jsonObject.getString("cardid"));
                r.setSZRQ(jsonObject.getString("szrq"));
                list.add(r);
                ReimbursementDBFactory.insertReimbursement(context, list);
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Log.d(LogTag, "onNotifactionShowedResult");
    }
    
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // The unregister and tag callbacks share one pattern: compare errorCode with the base
        // class's SUCCESS, then log and pass the resulting text to show.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, "onUnregisterResult");
        show(context, text);
        
    }
    
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The tag name is wrapped in quotes inside the text; a failure appends the numeric
            // error code.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, "onSetTagResult");
        show(context, text);
        
    }
    
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, "onDeleteTagResult");
        show(context, text);
        
    }
    
    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // 获取自定义key-value
        String cuString = message.getCustomContent();
        // Only a click opens a screen; a cleared notification falls through to the custom-key
        // logging below.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击，按推送页面打开对应界面
            text = "通知被打开 :" + message;
            
            // json格式读取数据
            Log.d(LogTag, "收到的推送消息>>>>>>>>>" + message.toString());
            String customContent = message.getCustomContent();
            try {
                // Parses cuString, which is the same content that customContent holds.
                JSONObject jsonObject = new JSONObject(cuString);
                String pushPage = jsonObject.getString("pushPage");
                if (customContent.contains("pushPage")) {
                    
                    /** 消息推送 - 我的消息 */
                    if (AppConfig.PUSH_PAGE_MYMESSAGE.equals(pushPage)) {
                        // from_type "2" and the record id travel as extras so StartActivity can
                        // open the matching record.
                        Intent mIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("pushPage", pushPage);
                        mBundle.putString("jid", jsonObject.getString("jid"));
                        mBundle.putString("from_type", "2");
                        
                        mIntent.putExtras(mBundle);
                        // NEW_TASK is required because a receiver context is not an Activity and
                        // cannot start one into an existing task.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setClass(context, StartActivity.class);
                        context.startActivity(mIntent);
                    }
                    /** 消息推送 - 费用记录 */
                    if (AppConfig.PUSH_PAGE_FEE.equals(pushPage)) {
                        Intent mIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("pushPage", pushPage);
                        // Fee pushes carry fid where message pushes carry jid.
                        mBundle.putString("fid", jsonObject.getString("fid"));
                        mBundle.putString("from_type", "2");
                        
                        mIntent.putExtras(mBundle);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setClass(context, StartActivity.class);
                        context.startActivity(mIntent);
                    }
                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除，不做处理
        }
        
        // 获取自定义key-value
        if (cuString != null && cuString.length() != 0) {
            // Parses the content a second time just to log an optional "key" field; parse errors
            // here are only printed.
            try {
                JSONObject obj = new JSONObject(cuString);
                // isNull is true for a missing key or a JSON null, so only present, non-null
                // values are logged.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, "onNotifactionClickedResult");
        show(context, text);
    }
    
    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Registration success is judged only by errorCode; the token is read but not kept.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, "onRegisterResult");
        show(context, text);
    }
    
    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "";
        // Repeats the store logic of onNotifactionShowedResult for pass-through messages. A push
        // delivered both ways would be stored once by each path.
        if (context == null || message == null) {
            return;
        } else {
            // 获取自定义key-value
            String cuString = message.getCustomContent();
            try {
                JSONObject jsonObject = new JSONObject(cuString);
                String pushPage = jsonObject.getString("pushPage");
                /** 消息推送 - 我的消息 */
                if (AppConfig.PUSH_PAGE_MYMESSAGE.equals(pushPage)) {
                    
                    List<MyMessage> list = new ArrayList<MyMessage>();
                    MyMessage myMessage = new MyMessage();
                    // jsjl
                    myMessage.setJid(jsonObject.getString("jid"));
                    myMessage.setJssj(jsonObject.getString("jssj"));
                    myMessage.setRead("0");
                    myMessage.setUserid(jsonObject.getString("cardid"));
                    myMessage.setXm(jsonObject.getString("xm"));
                    myMessage.setYbbx(jsonObject.getString("ybbx"));
                    myMessage.setZf(jsonObject.getString("zf"));
                    myMessage.setZfy(jsonObject.getString("zfy"));
                    myMessage.setCardnum(jsonObject.getString("cardnum"));
                    list.add(myMessage);
                    MessageDBFactory.addMessages(context, list);
                    
                }
                /** 消息推送 - 费用记录 */
                if (AppConfig.PUSH_PAGE_FEE.equals(pushPage)) {
                    List<Reimbursement> list = new ArrayList<Reimbursement>();
                    Reimbursement r = new Reimbursement();
                    // bxjl
                    r.setBxjd(jsonObject.getString("bxjd"));
                    r.setBxje(jsonObject.getString("bxje"));
                    r.setBxze(jsonObject.getString("bxze"));
                    r.setFid(jsonObject.getString("fid"));
                    r.setHzname(jsonObject.getString("hzname"));
                    r.setRead("0");
                    r.setRylb(jsonObject.getString("rylb"));
                    r.setUserid(jsonObject.getString("cardid"));
                    r.setSZRQ(jsonObject.getString("szrq"));
                    list.add(r);
                    ReimbursementDBFactory.insertReimbursement(context, list);
                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // message is non-null here because the null case returned early above.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Log.d(LogTag, "onTextMessage");
        show(context, text);
    }
}
