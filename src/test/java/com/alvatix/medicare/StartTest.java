/*
 * Checks the launch screen and the guide pages. A first run passes through the guide, and later
 * launches go straight to the home. A launch also checks the stored login token and follows push
 * extras to the bill or the reimbursement detail. Guide pages are driven by touch sequences that
 * swipe builds, and only checks that a gesture started exactly one screen.
 */
package com.alvatix.medicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.alvatix.medicare.userinfo.CostTotalActivity;
import com.alvatix.medicare.userinfo.MyMessageDetailActivity;
import com.alvatix.medicare.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensTheHomeAndIsRemembered() {
		// With nothing stored, the launch opens the four-page guide. A click on the pager's last
		// child after moving to page 3 opens the home, and the second launch then skips the guide.
		start(StartActivity.class);
		StartSecondActivity guide = follow(StartSecondActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		next(MainActivity.class);

		start(StartActivity.class);
		next(MainActivity.class);
	}

	@Test
	public void launchChecksTheStoredToken() {
		loginZhang();
		// is_login_already is forced to "-1". A launch with the stored valid token sets it back to
		// its logged-in value, and a launch with a stale token resets it to "-1".
		MySharedPreference.save("is_login_already", "-1", app());
		start(StartActivity.class);
		waitFor(() -> "is_login_already".equals(MySharedPreference.get("is_login_already", "", app())));

		MySharedPreference.save("loginToken", "stale", app());
		start(StartActivity.class);
		waitFor(() -> "-1".equals(MySharedPreference.get("is_login_already", "", app())));
	}

	@Test
	public void pushExtrasOpenTheBillOrTheReimbursement() {
		loginZhang();
		MySharedPreference.save("is_first", "no", app());
		// With is_first set to "no", pushPage "1" and a jid open the bill, and pushPage "2" and a
		// fid open the reimbursement detail.
		Intent bill = new Intent(app(), StartActivity.class).putExtra("pushPage", "1").putExtra("jid", "1003");
		start(StartActivity.class, bill);
		CostTotalActivity total = follow(CostTotalActivity.class);
		waitFor(() -> text(total, R.id.zfy).equals("225.00"));

		Intent fee = new Intent(app(), StartActivity.class).putExtra("pushPage", "2").putExtra("fid", "2004");
		start(StartActivity.class, fee);
		MyMessageDetailActivity detail = follow(MyMessageDetailActivity.class);
		waitFor(() -> text(detail, R.id.bxje).equals("1700.00"));
	}

	@Test
	public void guidePagesMoveOnAFlingAndTheLastOpensTheHomeOnATap() {
		View third = start(StartThirdActivity.class).findViewById(R.id.root);
		// On the third page, a swipe from 300 to 50 opens the fourth page and one from 50 to 300
		// opens the second.
		swipe(third, 300, 50);
		only(StartForthActivity.class);
		swipe(third, 50, 300);
		only(StartSecondActivity.class);

		View forth = start(StartForthActivity.class).findViewById(R.id.root);
		// On the fourth page, a leftward swipe or a tap at 160 opens the home, and a rightward
		// swipe returns to the third page.
		swipe(forth, 300, 50);
		only(MainActivity.class);
		swipe(forth, 50, 300);
		only(StartThirdActivity.class);
		swipe(forth, 160, 160);
		only(MainActivity.class);
	}

	/** A touch across the view from fromX to toX, a tap where the two are the same. */
	private static void swipe(View view, float fromX, float toX) {
		// Sends down, a move to the midpoint 30 ms later and up at 60 ms, all at height 200, so
		// the view sees a real gesture rather than one jump.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	/** The screen started next is of this class, and no other follows it. */
	private static void only(Class<? extends Activity> screen) {
		next(screen);
		// Idling after the first screen lets a second start show up, so a gesture that opened two
		// screens fails the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
