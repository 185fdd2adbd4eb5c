/*
 * Drives identity management under Robolectric for the logged-in user ZHANG, who starts with two
 * identities, ZHANG and LI, bound on the server. Binding and unbinding run in child screens
 * started with the Intent that the manager's click produced, and returnTo hands each child's
 * result back to the manager so that it reloads its list. Switching stores the picked identity in
 * preferences, and later screens show it as the current person. The last test talks to the backend
 * over HTTP directly to end the session between the server's switch and the app's handling of the
 * answer.
 */
package com.alvatix.medicare.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.Screens;
import com.alvatix.medicare.benefit.BenefitRecordActivity;
import com.alvatix.medicare.utils.MySharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** List, bind, unbind and switch identities. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest extends Screens {
	/**
	 * Identity numbers of the three people in the backend data, with WANG being the one bound
	 * during the bind test.
	 */
	private static final String ZHANG = "330106198503121231", LI = "330102199002153322", WANG = "330203199207084529";

	/**
	 * Renders each row as "name id;", so a whole list compares in one assertion; two rows give "张伟
	 * <ZHANG>;李娜 <LI>;".
	 */
	private static String ids(LinearLayout items) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			ids.append(((TextView) items.getChildAt(i).findViewById(R.id.name)).getText()).append(' ')
					.append(((TextView) items.getChildAt(i).findViewById(R.id.identify)).getText()).append(';');
		}
		return ids.toString();
	}

	/**
	 * Gives the manager the child's result code and result intent as the answer to request, so
	 * that its result handling runs as the platform would run it.
	 */
	private static void returnTo(Activity manager, Intent request, Activity child) {
		shadowOf(manager).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void bindChecksTheIdAndCardAndTheListReloads() {
		loginZhang();
		ManagerIdentityActivity manager = start(ManagerIdentityActivity.class);
		LinearLayout items = manager.findViewById(R.id.items);
		waitFor(() -> items.getChildCount() == 2);
		assertEquals("张伟 " + ZHANG + ";李娜 " + LI + ";", ids(items));

		click(manager, R.id.add_identify);
		// The started Intent is kept so the add screen can be started with it and its result later
		// returned for the same request.
		Intent request = next(AddIdentityActivity.class);
		AddIdentityActivity add = start(AddIdentityActivity.class, request);
		// Seventeen digits fail the length check on the client.
		type(add, R.id.identify, "33020319920708452");
		click(add, R.id.addBtn);
		assertEquals("请填写完整身份证号", toast());
		type(add, R.id.identify, WANG);
		click(add, R.id.addBtn);
		assertEquals("请填写社保账号", toast());
		// ZHANG's own card number does not belong to WANG, so the server refuses the pair, proving
		// that id and card are checked together.
		type(add, R.id.sicard, "A10234561");
		click(add, R.id.addBtn);
		waitForToast("不存在此身份的用户，请确认！");
		type(add, R.id.sicard, "B20345612");
		click(add, R.id.addBtn);
		waitFor(add::isFinishing);
		// Finishing with RESULT_OK is what makes the manager reload once the result is returned.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		returnTo(manager, request, add);
		waitFor(() -> items.getChildCount() == 3);
		assertEquals("张伟 " + ZHANG + ";李娜 " + LI + ";王芳 " + WANG + ";", ids(items));
	}

	@Test
	public void unbindRemovesTheRowHereAndOnTheServer() {
		loginZhang();
		ManagerIdentityActivity manager = start(ManagerIdentityActivity.class);
		LinearLayout items = manager.findViewById(R.id.items);
		waitFor(() -> items.getChildCount() == 2);
		click(manager, R.id.delete_identify);
		Intent request = next(DeleteIdentityActivity.class);
		DeleteIdentityActivity delete = start(DeleteIdentityActivity.class, request);
		LinearLayout rows = delete.findViewById(R.id.items);
		// Deletes the second row, LI, after confirming in the popup, and the row goes once the
		// server has confirmed.
		rows.getChildAt(1).findViewById(R.id.delete).performClick();
		popup(R.id.cancle_yes).performClick();
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("张伟 " + ZHANG + ";", ids(rows));

		click(delete, R.id.back);
		// Leaving through back still yields a result, so the manager reloads and shows only ZHANG.
		returnTo(manager, request, delete);
		waitFor(() -> items.getChildCount() == 1);
		assertEquals("张伟 " + ZHANG + ";", ids(items));
	}

	@Test
	public void switchTicksTheCurrentOneAndMakesThePickedOneTheDefault() {
		loginZhang();
		ManagerIdentityActivity manager = start(ManagerIdentityActivity.class);
		waitFor(() -> ((LinearLayout) manager.findViewById(R.id.items)).getChildCount() == 2);
		click(manager, R.id.qiehuan_identify);
		IdentifyUseActivity use = follow(IdentifyUseActivity.class);
		ListView list = use.findViewById(R.id.listView1);
		waitFor(() -> list.getChildCount() == 2);
		// The current identity in the first row is ticked, and tapping the second row moves the
		// tick.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.check).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.check).getVisibility());
		list.getChildAt(1).findViewById(R.id.item).performClick();
		waitFor(() -> list.getChildAt(1).findViewById(R.id.check).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.check).getVisibility());

		// Confirming makes LI the default, so the stored id, name and sex ("2") all change.
		click(use, R.id.activity_head_buding);
		waitFor(use::isFinishing);
		assertEquals(LI, MySharedPreference.get("idNum", "", app()));
		assertEquals("李娜", MySharedPreference.get("name", "", app()));
		assertEquals("2", MySharedPreference.get("sex", "", app()));

		BenefitRecordActivity benefits = start(BenefitRecordActivity.class);
		waitFor(() -> text(benefits, R.id.name).equals("李娜"));
	}

	/**
	 * Calls the backend's mobile API directly over HTTP, outside the app, and returns the body
	 * decoded as UTF-8.
	 */
	private static String get(String path) throws IOException {
		try (InputStream in = new URL(backend().baseUrl() + "/fhl/shengyb/m/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aSwitchWhoseSessionEndsBeforeThePersonIsReadClosesItsDialog() throws Exception {
		loginZhang();
		String token = MySharedPreference.get("loginToken", "", app());
		// The identity list is passed as JSON in the "text" extra, so the screen opens without
		// fetching it.
		Intent open = new Intent(app(), IdentifyUseActivity.class).putExtra("text",
				"[{\"name\":\"张伟\",\"idNum\":\"" + ZHANG + "\"},{\"name\":\"李娜\",\"idNum\":\"" + LI + "\"}]");
		IdentifyUseActivity use = start(IdentifyUseActivity.class, open);
		row(use.findViewById(R.id.listView1), 1).findViewById(R.id.item).performClick();
		click(use, R.id.activity_head_buding);
		// the server has switched, and the app has not yet run the answer: the account logs in elsewhere
		for (int i = 0; !get("personalInfo.json?loginToken=" + token).contains("李娜"); i++) {
			assertTrue(i < 250);
			Thread.sleep(20);
		}
		get("login.json?mobileNum=13800138000&passwd=123456");
		waitForToast("登录已失效，请重新登录");
		// The expired-session path must close the loading dialog as well as show its toast.
		assertFalse(use.loadingDialog.isShowing());
	}
}
