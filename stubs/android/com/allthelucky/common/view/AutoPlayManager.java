// Stand-in for AutoPlayManager (com.allthelucky.common.view), which no registry serves: moves an
// ImageIndicatorView to its next drawable on a timer, a given number of times.
package com.allthelucky.common.view;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayManager {
	private final ImageIndicatorView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enabled = false;
	private int times = 0;
	private long first = 0;
	private long interval = 0;

	public AutoPlayManager(ImageIndicatorView view) {
		this.view = view;
	}

	public void setBroadcastEnable(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBroadCastTimes(int times) {
		this.times = times;
	}

	public void setBroadcastTimeIntevel(long first, long interval) {
		this.first = first;
		this.interval = interval;
	}

	public void loop() {
		if (enabled && times > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.showNext();
					if (--times > 0) {
						handler.postDelayed(this, interval);
					}
				}
			}, first);
		}
	}
}
