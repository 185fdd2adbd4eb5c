package com.alvatix.medicare;

import static com.alvatix.medicare.Screens.app;
import static com.alvatix.medicare.Screens.start;
import static com.alvatix.medicare.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, with Robolectric as the host: the backend replacement, then
 * StartActivity, following each screen that the app starts and printing it with its texts. On the
 * guide it taps the last page, as a user does. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() {
		System.out.println("backend: " + Screens.backend().baseUrl());
		Activity screen = start(StartActivity.class);
		for (int step = 0; step < 5; step++) {
			Intent[] next = new Intent[1];
			try {
				waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
			} catch (AssertionError timedOut) {
				break;
			}
			screen = start(screenClass(next[0]), next[0]);
			long loaded = System.currentTimeMillis() + 2000;
			waitFor(() -> System.currentTimeMillis() > loaded);
			print(screen);
			if (screen instanceof StartSecondActivity) {
				ViewPager pager = screen.findViewById(R.id.viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				pager.getChildAt(pager.getChildCount() - 1).performClick();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> screenClass(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
