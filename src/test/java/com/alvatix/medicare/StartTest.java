package com.alvatix.medicare;

import static com.alvatix.medicare.Screens.app;
import static com.alvatix.medicare.Screens.follow;
import static com.alvatix.medicare.Screens.next;
import static com.alvatix.medicare.Screens.start;
import static org.junit.Assert.assertEquals;

import com.alvatix.medicare.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunOpensTheGuideAndLaterRunsTheHome() {
		start(StartActivity.class);
		follow(StartSecondActivity.class);

		MySharedPreference.save("is_first", "no", app());
		start(StartActivity.class);
		next(MainActivity.class);
		assertEquals("no", MySharedPreference.get("is_first", "-1", app()));
	}
}
