// Plain stand-in for XG push notifications (com.tencent.android.tpush), an outside service:
// registering only makes sure that the device has its token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
		XGPushConfig.getToken(context);
	}
}
