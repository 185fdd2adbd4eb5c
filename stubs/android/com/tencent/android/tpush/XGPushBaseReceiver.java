// Plain stand-in for XG push notifications (com.tencent.android.tpush), an outside service. It
// hands a push intent to the matching callback. The intent's action is ACTION, its extra "type"
// one of the TYPE_ values, "content" the custom content (JSON text), "errorCode" and "tagName"
// the register and tag results.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final int SUCCESS = 0;
	public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String TYPE_TEXT = "text", TYPE_SHOWED = "showed", TYPE_CLICKED = "clicked",
			TYPE_DELETED = "deleted", TYPE_REGISTER = "register", TYPE_UNREGISTER = "unregister",
			TYPE_SET_TAG = "setTag", TYPE_DELETE_TAG = "deleteTag";

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String content = intent.getStringExtra("content");
		int errorCode = intent.getIntExtra("errorCode", SUCCESS);
		if (TYPE_TEXT.equals(type)) {
			onTextMessage(context, new XGPushTextMessage(content));
		} else if (TYPE_SHOWED.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(content));
		} else if (TYPE_CLICKED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(content, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
		} else if (TYPE_DELETED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(content, XGPushClickedResult.NOTIFACTION_DELETED_TYPE));
		} else if (TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(XGPushConfig.getToken(context)));
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
		} else if (TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
