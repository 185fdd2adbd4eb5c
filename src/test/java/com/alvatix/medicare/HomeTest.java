/*
 * Drives the home screen, the all-news list and a screen started offline through Robolectric,
 * against the backend that Screens starts and resets before each test. Each test builds a fresh
 * activity with start, lets asynchronous answers land with waitFor, and reads which screen a click
 * opened with next. The home screen's tiles are checked in three login states: anonymous, logged
 * in on an account without a bound card, and logged in through loginZhang. Expected titles and
 * counts are those of the backend's seed data.
 */
package com.alvatix.medicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allthelucky.common.view.ImageIndicatorView;
import com.alvatix.medicare.banner.NewsActivity;
import com.alvatix.medicare.banner.NewsMoreActivity;
import com.alvatix.medicare.benefit.BenefitRecordActivity;
import com.alvatix.medicare.common.HttpUrlAddress;
import com.alvatix.medicare.medicine.MedicineListActivity;
import com.alvatix.medicare.online.OnlineCheckActivity;
import com.alvatix.medicare.organization.OrganizationMainActivity;
import com.alvatix.medicare.userinfo.AddIdentityActivity;
import com.alvatix.medicare.userinfo.LoginActivity;
import com.alvatix.medicare.userinfo.UserInfoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen, all news, and a screen started offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

	/**
	 * Reads the title of one row that the screen added to its items container. The row index
	 * counts child views, so fixed entries take positions just like served news.
	 */
	private static String title(LinearLayout items, int row) {
		return ((TextView) items.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void homeShowsTheFirstThreeNewsAndTheTwoFixedOnesAndOpensThem() {
		MainActivity home = start(MainActivity.class);
		LinearLayout items = home.findViewById(R.id.items);
		// Five rows are expected: the first three served news items plus the two fixed ones. The
		// rows arrive asynchronously, so the test waits for them instead of reading them at once.
		waitFor(() -> items.getChildCount() == 5);
		assertEquals("2027年度城乡居民医保参保缴费启动", title(items, 0));
		assertEquals("异地就医直接结算范围扩大", title(items, 2));
		assertEquals("浙江开展慢性病连续处方试点", title(items, 3));
		// Row 1 is a served item, so its click must start NewsActivity with the detail URL base
		// followed by that item's id.
		items.getChildAt(1).findViewById(R.id.item).performClick();
		assertEquals(HttpUrlAddress.NEWS_DETAIL_URL + "502", next(NewsActivity.class).getStringExtra("url"));

		// Each click is checked with next before the next click, because next takes the oldest
		// intent the app started; the clicks and checks must stay paired in this order.
		click(home, R.id.newsmore);
		next(NewsMoreActivity.class);
		click(home, R.id.ybml);
		next(MedicineListActivity.class);
		click(home, R.id.ldjg);
		next(OrganizationMainActivity.class);
		click(home, R.id.banshizhinan);
		// The guide tile passes type 3. Starting MainWebActivity with that same intent shows which
		// page and cache mode this type selects.
		Intent guide = next(MainWebActivity.class);
		assertEquals(3, guide.getIntExtra("type", 0));
		WebView page = start(MainWebActivity.class, guide).findViewById(R.id.main_webview);
		assertEquals("https://portal.example/wechat/guide.aspx", shadowOf(page).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
	}

	@Test
	public void bannerPlaysAndTheSpeakerCycles() throws InterruptedException {
		MainActivity home = start(MainActivity.class);
		ImageIndicatorView banner = home.findViewById(R.id.guanggao);
		assertEquals(R.drawable.bg_guanggao, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// Advances the main looper's clock by 6.1 seconds without real waiting; by then the banner
		// is expected to show its third image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		assertEquals(R.drawable.bg_guanggao_3, shadowOf(banner.getDrawable()).getCreatedFromResId());
		ImageView laba = home.findViewById(R.id.laba);
		// The speaker icon changes on a timer thread rather than on the looper clock, so the test
		// polls in real time until the icon shows its second frame.
		waitFor(() -> shadowOf(laba.getDrawable()).getCreatedFromResId() == R.drawable.nav_laba_er);
	}

	@Test
	public void tilesNeedALoginAndABoundCard() {
		MainActivity home = start(MainActivity.class);
		// With no login, the login button shows, the user button is hidden, and a record tile
		// leads to the login screen instead of the record.
		assertEquals(View.VISIBLE, home.findViewById(R.id.loginBtn).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.userBtn).getVisibility());
		click(home, R.id.qyjl);
		next(LoginActivity.class);

		// This account logs in but, per the next check, has no bound card, so the online-check
		// tile leads to adding an identity.
		login("13900139000", "abcdef");
		// A new home screen is started after each login so that its tiles act on the new login
		// state.
		home = start(MainActivity.class);
		click(home, R.id.zxbl);
		next(AddIdentityActivity.class);

		// loginZhang also waits until that account's records are stored; after it, each tile and
		// the user button opens its own screen.
		loginZhang();
		home = start(MainActivity.class);
		assertEquals(View.GONE, home.findViewById(R.id.loginBtn).getVisibility());
		click(home, R.id.qyjl);
		next(BenefitRecordActivity.class);
		click(home, R.id.zxbl);
		next(OnlineCheckActivity.class);
		click(home, R.id.userBtn);
		next(UserInfoActivity.class);
	}

	@Test
	public void backKeyAsksAndYesClosesEveryScreen() {
		// The news list is started first, so the test can show that confirming exit on the home
		// also finishes a different screen.
		NewsMoreActivity more = start(NewsMoreActivity.class);
		MainActivity home = start(MainActivity.class);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key does not finish at once; it opens a popup whose text view holds the
		// confirmation question.
		assertEquals("您确定要退出吗？", ((TextView) popup(R.id.text)).getText().toString());
		popup(R.id.cancle_yes).performClick();
		assertTrue(home.isFinishing());
		assertTrue(more.isFinishing());
	}

	@Test
	public void allNewsListsEveryServedItemAndTheFixedOnes() {
		NewsMoreActivity more = start(NewsMoreActivity.class);
		LinearLayout items = more.findViewById(R.id.items);
		// Seven rows are expected: every served item plus the fixed ones. Row 6 is the last of
		// them, and its URL carries its own mid parameter instead of the news detail URL.
		waitFor(() -> items.getChildCount() == 7);
		assertEquals("医保电子凭证全面推广", title(items, 4));
		assertEquals("浙江省大病保险政策问答", title(items, 6));
		items.getChildAt(6).findViewById(R.id.item).performClick();
		assertTrue(next(NewsActivity.class).getStringExtra("url").contains("mid=205245390"));
	}

	@Test
	public void offlineScreenToastsAndLoadsNothing() throws InterruptedException {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the app see no connection when the screen starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsMoreActivity more = start(NewsMoreActivity.class, new Intent(app(), NewsMoreActivity.class));
		waitFor(() -> app().getString(R.string.no_net).equals(Screens.toast()));
		// The pause and the extra idle give any load that started anyway time to post its rows, so
		// the empty count below means nothing was loaded.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LinearLayout) more.findViewById(R.id.items)).getChildCount());
	}
}
