// Plain stand-in for XG push notifications (com.tencent.android.tpush), an outside service: the
// result of a registration, with the device token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
