package com.alvatix.medicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;

import backend.BackendServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: the backend replacement, back at its seed data before each test, and
 * helpers that start screens, follow the screens they start and wait for answers.
 */
public abstract class Screens {
	private static BackendServer backend;
	private static final List<Activity> started = new ArrayList<Activity>();

	@Before
	public void resetBackend() throws IOException {
		backend().reset();
	}

	/**
	 * The screens' timers (the home screen's speaker, the code countdowns) outlive their test, and so may
	 * its open requests: timers are stopped and requests answered here, so nothing posts into the next test.
	 */
	@After
	public void settle() throws IllegalAccessException {
		for (Activity screen : started) {
			for (Field field : screen.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (field.getType() == Timer.class && field.get(screen) != null) {
					((Timer) field.get(screen)).cancel();
				}
			}
		}
		started.clear();
		int[] quiet = {0};
		waitFor(() -> (requesting() ? (quiet[0] = 0) : ++quiet[0]) == 3);
	}

	/** Whether a thread of the HTTP library is still sending a request or reading its answer. */
	private static boolean requesting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.loopj.android.http.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The backend replacement on 127.0.0.1, started once, and the app pointed at it. */
	public static synchronized BackendServer backend() {
		if (backend == null) {
			try {
				backend = new BackendServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("medicare.server", backend.baseUrl());
			System.setProperty("medicare.news", backend.baseUrl());
		}
		return backend;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app(), screen));
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		backend();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		started.add(activity);
		return activity;
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; ; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (i == 250) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the next screen that the app starts and checks which it is. */
	public static Intent next(Class<? extends Activity> screen) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Starts the next screen that the app starts, which must be of this class. */
	public static <T extends Activity> T follow(Class<T> screen) {
		return start(screen, next(screen));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Logs in through LoginActivity and waits for the home screen that it opens. */
	public static void login(String phone, String password) {
		Activity login = start(com.alvatix.medicare.userinfo.LoginActivity.class);
		type(login, R.id.phone, phone);
		type(login, R.id.password, password);
		click(login, R.id.loginBtn);
		next(MainActivity.class);
	}

	/** Logs in the account whose default identity 张伟 has a card, and waits for his records to be stored. */
	public static void loginZhang() {
		login("13800138000", "123456");
		String zhang = "330106198503121231";
		waitFor(() -> MessageDBFactory.getMessageByPageAndUserid(app(), zhang, "2").size() == 2
				&& ReimbursementDBFactory.getReimbursements(app(), zhang, "2").size() == 1);
	}

	/** The latest popup window's view of this id. */
	public static View popup(int id) {
		return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** How many rows the list has, its header and footer left out. */
	public static int count(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's row at this position, as its adapter makes it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Scrolls to the end of the list and taps its footer. */
	public static void loadMore(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.findViewById(R.id.xlistview_footer_content) != null);
		list.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Pulls the list down from its top. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}
}
