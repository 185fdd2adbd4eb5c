/*
 * Drives the account screens under Robolectric against the backend served through Screens,
 * covering login, registration, password reset, session expiry, the user centre, settings and
 * password change. Results are read from three places: toasts, stored preferences (through pref,
 * where "-1" means unset), and the local message and reimbursement tables counted for ZHANG.
 * Server-side refusals arrive asynchronously and are awaited, while checks that run on the client
 * are asserted at once. Several tests log in again at the end to prove that the server state they
 * changed took effect.
 */
package com.alvatix.medicare.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alvatix.medicare.MainActivity;
import com.alvatix.medicare.Screens;
import com.alvatix.medicare.R;
import com.alvatix.medicare.benefit.BenefitRecordActivity;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.utils.MySharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, register, forgotten password, session check, user centre, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {
	/**
	 * Identity number of the user loginZhang signs in, and the key under which the local tables
	 * store that user's rows.
	 */
	private static final String ZHANG = "330106198503121231";

	/**
	 * Falls back to "-1", so an assertion on "-1" means the key was never written or was cleared.
	 */
	private static String pref(String key) {
		return MySharedPreference.get(key, "-1", app());
	}

	/**
	 * Sums the stored messages over pages "1" and "2"; after login 12 are expected, so the data
	 * spans both pages.
	 */
	private static int localMessages() {
		return MessageDBFactory.getMessageByPageAndUserid(app(), ZHANG, "1").size()
				+ MessageDBFactory.getMessageByPageAndUserid(app(), ZHANG, "2").size();
	}

	/**
	 * Same two-page sum for reimbursements, where 11 are expected after login.
	 */
	private static int localReimbursements() {
		return ReimbursementDBFactory.getReimbursements(app(), ZHANG, "1").size()
				+ ReimbursementDBFactory.getReimbursements(app(), ZHANG, "2").size();
	}

	@Test
	public void loginChecksItsFieldsAndStoresTheSessionAndTheRecords() {
		LoginActivity login = start(LoginActivity.class);
		// Empty fields are checked on the client, phone number first, with no request sent.
		click(login, R.id.loginBtn);
		assertEquals("请填写手机号码", toast());
		type(login, R.id.phone, "13800138000");
		type(login, R.id.password, "wrong");
		click(login, R.id.loginBtn);
		// A wrong password is refused by the server, so the toast comes asynchronously and must be
		// waited for.
		waitForToast("手机号码或密码错误");

		type(login, R.id.password, "123456");
		click(login, R.id.loginBtn);
		next(MainActivity.class);
		assertEquals(ZHANG, pref("idNum"));
		assertEquals("张伟", pref("name"));
		assertEquals("A10234561", pref("siCard"));
		assertEquals("1", pref("sex"));
		assertEquals("13800138000", pref("mobileNum"));
		assertEquals("is_login_already", pref("is_login_already"));
		assertEquals("1", pref("is_append"));
		// The token only has to be set, while the login token must be 36 characters long.
		assertFalse("-1".equals(pref("token")));
		assertEquals(36, pref("loginToken").length());
		// Messages and reimbursements are fetched in the background after login, so both counts
		// are polled until the tables are filled.
		waitFor(() -> localMessages() == 12 && localReimbursements() == 11);
	}

	@Test
	public void loginWithoutABoundCardStoresNoRecords() {
		login("13900139000", "abcdef");
		// A user with no bound card stores an empty card number and leaves is_append at its
		// fallback.
		assertEquals("", pref("siCard"));
		assertEquals("-1", pref("is_append"));
	}

	@Test
	public void registerSendsACodeAndCreatesTheAccount() {
		RegisterActivity register = start(RegisterActivity.class);
		// A ten-digit number fails the format check before any code is requested.
		type(register, R.id.phone, "1360013600");
		click(register, R.id.getcaptchas);
		assertEquals("手机号码格式不正确!", toast());
		type(register, R.id.phone, "13600136000");
		click(register, R.id.getcaptchas);
		// Once a code is sent, the send button is hidden and a countdown label takes its place.
		waitFor(() -> text(register, R.id.getcaptchasTimer).endsWith("秒后可以重新发送"));
		assertEquals(View.GONE, register.findViewById(R.id.getcaptchas).getVisibility());

		type(register, R.id.password, "pw1360");
		click(register, R.id.registerbtn);
		assertEquals("对不起，验证码不得为空！", toast());
		String code = backend().lastCode("13600136000");
		// The wrong code is any six digits that differ from the one the backend issued, so the
		// rejection is certain.
		type(register, R.id.captchas, code.equals("000000") ? "000001" : "000000");
		click(register, R.id.registerbtn);
		waitForToast("验证码错误");
		type(register, R.id.captchas, code);
		click(register, R.id.registerbtn);
		next(LoginActivity.class);
		// Logging in with the new number and password proves the account was created.
		login("13600136000", "pw1360");
	}

	@Test
	public void forgottenPasswordIsResetWithACode() {
		ForgetPsdActivity forget = start(ForgetPsdActivity.class);
		type(forget, R.id.phone, "1390013900");
		click(forget, R.id.getcaptchas);
		assertEquals("请填写完整的手机信息", toast());
		type(forget, R.id.phone, "13700137000");
		click(forget, R.id.getcaptchas);
		// A well-formed number that was never registered is refused by the server.
		waitForToast("该手机号尚未注册");
		type(forget, R.id.phone, "13900139000");
		click(forget, R.id.getcaptchas);
		// The code request runs asynchronously, so the test waits until the backend has issued
		// one.
		waitFor(() -> backend().lastCode("13900139000") != null);
		type(forget, R.id.captchas, backend().lastCode("13900139000"));
		type(forget, R.id.password, "newpw9");
		click(forget, R.id.registerBtn);
		next(LoginActivity.class);
		login("13900139000", "newpw9");
	}

	@Test
	public void refusedTokenEmptiesTheLocalTablesAndAsksForALogin() {
		loginZhang();
		waitFor(() -> localMessages() == 12);
		// A token the server does not know makes the next authenticated request fail as if the
		// account had signed in elsewhere.
		MySharedPreference.save("loginToken", "ended-elsewhere", app());
		start(BenefitRecordActivity.class);
		next(LoginActivity.class);
		assertEquals("您的账号在其他地方登录，请重试！", toast());
		// That refusal also empties both local tables for the user.
		assertEquals(0, localMessages());
		assertEquals(0, localReimbursements());

		// With no stored session at all, the same screen also redirects to login.
		MySharedPreference.clear(app());
		start(BenefitRecordActivity.class);
		next(LoginActivity.class);
	}

	@Test
	public void userCentreShowsThePersonAndOpensItsEntries() {
		loginZhang();
		UserInfoActivity centre = start(UserInfoActivity.class);
		waitFor(() -> text(centre, R.id.phone).equals("13800138000"));
		assertEquals("张伟", text(centre, R.id.name));
		click(centre, R.id.ll_7);
		next(MyMessageActivity.class);
		click(centre, R.id.ll_3);
		next(ReimbursementActivity.class);
		click(centre, R.id.ll_4);
		next(ManagerIdentityActivity.class);
		click(centre, R.id.ll_bah);
		next(RecordSelectActivity.class);
		click(centre, R.id.setting);
		next(SettingActivity.class);
		click(centre, R.id.ll_5);
		// The ll_5 entry opens a detail screen which, with no reimbursement progress on record,
		// shows a not-found toast.
		follow(MyMessageDetailActivity.class);
		waitForToast("未找到费用报销进度！");

		click(centre, R.id.ll_ybdh);
		// Confirming the hotline popup starts an ACTION_CALL intent to 12333.
		popup(R.id.cancle_yes).performClick();
		Intent call = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12333", call.getDataString());
	}

	@Test
	public void logoutClearsTheSessionAndTheLocalTables() {
		loginZhang();
		waitFor(() -> localMessages() == 12);
		UserInfoActivity centre = start(UserInfoActivity.class);
		click(centre, R.id.logout);
		popup(R.id.cancle_yes).performClick();
		next(LoginActivity.class);
		// Logout resets the token to the fallback, writes is_first as "no" and empties both local
		// tables.
		assertEquals("-1", pref("loginToken"));
		assertEquals("no", pref("is_first"));
		assertEquals(0, localMessages());
		assertEquals(0, localReimbursements());
	}

	@Test
	public void settingsOpenPasswordChangeAndFeedback() {
		// Settings open without a login.
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.change_password);
		next(ChangePasswordActivity.class);
		click(settings, R.id.feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		click(feedback, R.id.submit);
		assertEquals("请填写反馈信息", toast());
	}

	@Test
	public void passwordChangeChecksTheFieldsAndTheOldPassword() {
		login("13900139000", "abcdef");
		ChangePasswordActivity change = start(ChangePasswordActivity.class);
		// An empty field is caught first, then a mismatch between new password and confirmation,
		// both on the client.
		click(change, R.id.ok);
		assertEquals("密码不能为空", toast());
		type(change, R.id.psd_old, "abcdef");
		type(change, R.id.psd_input, "ghijkl");
		type(change, R.id.psd_sure, "ghijkm");
		click(change, R.id.ok);
		assertEquals("两次密码不符合", toast());
		// Now only the old password is wrong, so the refusal comes from the server and is awaited.
		type(change, R.id.psd_old, "abcdeX");
		type(change, R.id.psd_sure, "ghijkl");
		click(change, R.id.ok);
		waitForToast("原密码错误");
		type(change, R.id.psd_old, "abcdef");
		click(change, R.id.ok);
		// A successful change ends the session: the screen finishes, the token is cleared and
		// login opens, after which the new password must work.
		next(LoginActivity.class);
		assertTrue(change.isFinishing());
		assertEquals("-1", pref("loginToken"));
		login("13900139000", "ghijkl");
	}
}
