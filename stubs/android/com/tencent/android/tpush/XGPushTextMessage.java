// Plain stand-in for XG push notifications (com.tencent.android.tpush), an outside service: a push
// handed to XGPushBaseReceiver, with its custom content (JSON text).
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String customContent;

	public XGPushTextMessage(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
