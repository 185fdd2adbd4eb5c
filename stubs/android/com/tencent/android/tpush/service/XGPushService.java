// Plain stand-in for the XG push service (com.tencent.android.tpush), an outside service: an empty
// Service, so that the app can start it.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
