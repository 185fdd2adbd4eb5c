/*
 * Exercises the screens behind a logged-in account: benefit record, payments, account balances,
 * visit costs and their details, messages, reimbursements, the bill, and push broadcasts. Most
 * tests call loginZhang, which logs in and waits until that account's messages and reimbursements
 * are stored in SQLite, then start a screen and wait for the backend's answer. Some tests first
 * make the second identity the default with switchToLi. Several clear or seed the message and
 * reimbursement tables, which decides whether a list reads from the server or from the database.
 * Paging is driven through the list footer with loadMore, and refreshing with pull.
 */
package com.alvatix.medicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.medicare.benefit.BenefitRecordActivity;
import com.alvatix.medicare.benefit.PaymentDetailsActivity;
import com.alvatix.medicare.benefit.UserAccountActivity;
import com.alvatix.medicare.db.MessageDBFactory;
import com.alvatix.medicare.db.ReimbursementDBFactory;
import com.alvatix.medicare.entity.MyMessage;
import com.alvatix.medicare.entity.Reimbursement;
import com.alvatix.medicare.userinfo.CostRecordActivity;
import com.alvatix.medicare.userinfo.CostRecordDetailActivity;
import com.alvatix.medicare.userinfo.CostTotalActivity;
import com.alvatix.medicare.userinfo.IdentifyUseActivity;
import com.alvatix.medicare.userinfo.MyMessageActivity;
import com.alvatix.medicare.userinfo.MyMessageDetailActivity;
import com.alvatix.medicare.userinfo.ReimbursementActivity;
import com.alvatix.medicare.utils.MySharedPreference;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Benefits, payments, account, costs, messages, reimbursements, push. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends Screens {
	/**
	 * ZHANG is the default identity that loginZhang stores records for; LI is the second entry
	 * handed to switchToLi.
	 */
	private static final String ZHANG = "330106198503121231", LI = "330102199002153322";

	/** Makes 李娜 the default identity through IdentifyUseActivity. */
	private static void switchToLi() {
		// IdentifyUseActivity receives the identities as a JSON array in its text extra. Row 1 is
		// the second entry, so clicking it and then the head button makes LI the default.
		Intent open = new Intent(app(), IdentifyUseActivity.class).putExtra("text",
				"[{\"name\":\"张伟\",\"idNum\":\"" + ZHANG + "\"},{\"name\":\"李娜\",\"idNum\":\"" + LI + "\"}]");
		IdentifyUseActivity use = start(IdentifyUseActivity.class, open);
		row(use.findViewById(R.id.listView1), 1).findViewById(R.id.item).performClick();
		click(use, R.id.activity_head_buding);
		// Waiting until the screen finishes makes sure the choice has been handled before the
		// caller starts the next screen.
		waitFor(use::isFinishing);
	}

	/**
	 * Reads a text view inside one list row, where the inherited text reads one of an activity's
	 * own views.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void benefitsShowThePersonsRecordWithTheBirthRowHiddenForMen() {
		loginZhang();
		BenefitRecordActivity benefits = start(BenefitRecordActivity.class);
		// The name field is filled only once the record arrives, so waiting on it makes every
		// other field ready to read.
		waitFor(() -> text(benefits, R.id.name).equals("张伟"));
		assertEquals("杭州华信科技有限公司", text(benefits, R.id.address));
		assertEquals("2008-07-01", text(benefits, R.id.time));
		assertEquals("正常参保", text(benefits, R.id.cbd));
		assertEquals("3560.20", text(benefits, R.id.currentFee));
		assertEquals("5230.8", text(benefits, R.id.tv_money));
		// sybah_pnt is the row for the birth record number, hidden for this male default identity.
		assertEquals(View.GONE, benefits.findViewById(R.id.sybah_pnt).getVisibility());
		click(benefits, R.id.jfxx_btn);
		next(PaymentDetailsActivity.class);
		click(benefits, R.id.userinfo_btn);
		next(UserAccountActivity.class);
		click(benefits, R.id.ylzcqk_btn);
		next(CostRecordActivity.class);
	}

	@Test
	public void negativeBalanceIsRedAndWomenSeeTheBirthRecordNumber() {
		loginZhang();
		switchToLi();
		BenefitRecordActivity benefits = start(BenefitRecordActivity.class);
		// After the switch, the balance is negative; the test expects it drawn in the money_zero
		// color and the birth record row shown with its number.
		waitFor(() -> text(benefits, R.id.tv_money).equals("-120.5"));
		assertEquals(app().getColor(R.color.money_zero), ((TextView) benefits.findViewById(R.id.tv_money)).getCurrentTextColor());
		assertEquals(View.VISIBLE, benefits.findViewById(R.id.sybah_pnt).getVisibility());
		assertEquals("SY2026030501", text(benefits, R.id.sybah));
	}

	@Test
	public void paymentsShowPeriodPlaceArrivalBaseAndType() {
		loginZhang();
		PaymentDetailsActivity payments = start(PaymentDetailsActivity.class);
		ListView list = payments.findViewById(R.id.list);
		// Three payments are expected. The first arrived and is a regular payment with its icon
		// shown; the second has not arrived, is a back payment and hides the icon.
		waitFor(() -> count(list) == 3);
		View first = row(list, 0), second = row(list, 1);
		assertEquals("2026.1-2026.6", text(first, R.id.time));
		assertEquals("省本级", text(first, R.id.address));
		assertEquals("已到账", text(first, R.id.dzbz));
		// The monthly base is shown with a label prefix before the number.
		assertEquals("月基数：8123.0", text(first, R.id.yjs));
		assertEquals("正常缴费", text(first, R.id.jfzt));
		assertEquals(View.VISIBLE, first.findViewById(R.id.jfimage).getVisibility());
		assertEquals("未到账", text(second, R.id.dzbz));
		assertEquals("补缴", text(second, R.id.jfzt));
		assertEquals(View.GONE, second.findViewById(R.id.jfimage).getVisibility());
	}

	@Test
	public void paymentsOfAPersonWithNoneShowTheEmptyText() {
		loginZhang();
		switchToLi();
		PaymentDetailsActivity payments = start(PaymentDetailsActivity.class);
		// For an identity with no payments, the empty text appears and the list is hidden instead
		// of shown with no rows.
		waitFor(() -> payments.findViewById(R.id.jfmsisnull).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, payments.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void accountShowsTheBalancesUpToToday() {
		loginZhang();
		UserAccountActivity account = start(UserAccountActivity.class);
		waitFor(() -> text(account, R.id.lnzh).equals("12850.30"));
		assertEquals("5230.80", text(account, R.id.ybjjzc));
		// The expected date uses the same pattern on today's date, so this check assumes the day
		// does not change between the screen's start and the assertion.
		assertEquals("截止到" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(account, R.id.time));
	}

	@Test
	public void costsListTheVisitsAndADetailShowsItsAmountsAndItems() {
		loginZhang();
		CostRecordActivity costs = start(CostRecordActivity.class);
		ListView list = costs.findViewById(R.id.list);
		// Two visits are expected. Clicking the row's ll2 area starts the detail, where the parts
		// add up to the sum: 60.0 + 84.0 + 312.0 = 456.0.
		waitFor(() -> count(list) == 2);
		View visit = row(list, 0);
		assertEquals("浙江省人民医院", text(visit, R.id.name));
		assertEquals("2026年10月12日", text(visit, R.id.time));
		assertEquals("456.0", text(visit, R.id.all_m));
		assertEquals("312.0", text(visit, R.id.ybzf));
		visit.findViewById(R.id.ll2).performClick();
		CostRecordDetailActivity detail = follow(CostRecordDetailActivity.class);
		assertEquals("456.0", text(detail, R.id.record_detail_sum));
		assertEquals("60.0", text(detail, R.id.dnzhifu));
		assertEquals("84.0", text(detail, R.id.lnzhifu));
		assertEquals("312.0", text(detail, R.id.tcjjzhifu));
		ListView items = detail.findViewById(R.id.noscrollist);
		// Detail items sit in a non-scrolling list whose children are counted directly, with no
		// header to skip; its ratio column shows a slash before the percentage.
		waitFor(() -> items.getChildCount() == 2);
		assertEquals("血常规检查", text(items.getChildAt(1), R.id.drug_name));
		assertEquals("25.0", text(items.getChildAt(1), R.id.sum_money));
		assertEquals("/10.0%", text(items.getChildAt(1), R.id.pro));
		assertEquals("2.0盒", text(items.getChildAt(0), R.id.drug_account));
	}

	@Test
	public void messagesComeFromTheServerOnceThenFromSqliteTenAPage() {
		loginZhang();
		// Clearing the stored messages makes the first screen fetch from the server: 10 rows on
		// the first page, 12 after loading more, and all 12 stored, 10 on page 1 and 2 on page 2.
		MessageDBFactory.deleteMessageByUserid(app());
		MyMessageActivity first = start(MyMessageActivity.class);
		ListView list = first.findViewById(R.id.list);
		waitFor(() -> count(list) == 10);
		loadMore(list);
		assertEquals(12, count(list));
		assertEquals(12, MessageDBFactory.getMessageByPageAndUserid(app(), ZHANG, "1").size()
				+ MessageDBFactory.getMessageByPageAndUserid(app(), ZHANG, "2").size());

		// A second screen now reads the stored messages. Loading more may finish later here, so
		// the test waits for the count instead of asserting it at once.
		MyMessageActivity later = start(MyMessageActivity.class);
		ListView again = later.findViewById(R.id.list);
		waitFor(() -> count(again) == 10);
		loadMore(again);
		waitFor(() -> count(again) == 12);

		View row = row(again, 0);
		// The first row's content opens with a greeting and the card's last digits. Clicking it
		// opens the bill with the message's jid and sets that message's read flag to "1".
		assertTrue(text(row, R.id.content).startsWith("您好张伟,您尾号4561社保卡于"));
		row.findViewById(R.id.ll2).performClick();
		String jid = next(CostTotalActivity.class).getStringExtra("jid");
		assertEquals("1", MessageDBFactory.getMessageByJid(app(), jid).getRead());
	}

	@Test
	public void pullFetchesOnlyMessagesNewerThanTheStoredOnes() {
		loginZhang();
		// Seeds six read messages, jids 1000 to 1005, so the screen starts with exactly those six
		// from the database.
		MessageDBFactory.deleteMessageByUserid(app());
		List<MyMessage> stored = new ArrayList<>();
		for (int jid = 1000; jid <= 1005; jid++) {
			MyMessage m = new MyMessage();
			m.setJid(String.valueOf(jid));
			m.setUserid(ZHANG);
			m.setRead("1");
			m.setCardnum("A10234561");
			stored.add(m);
		}
		MessageDBFactory.addMessages(app(), stored);
		MyMessageActivity messages = start(MyMessageActivity.class);
		ListView list = messages.findViewById(R.id.list);
		waitFor(() -> count(list) == 6);
		// The pull fetches only newer messages. 6 stored plus 6 new makes 12, shown as a first
		// page of 10, with 2 rows on page 2.
		pull(list);
		waitFor(() -> count(list) == 10);
		assertEquals(2, MessageDBFactory.getMessageByPageAndUserid(app(), ZHANG, "2").size());
		// The stored 1005 keeps its read flag and the fetched 1006 arrives unread, so a pull adds
		// rows without overwriting stored ones.
		assertEquals("1", MessageDBFactory.getMessageByJid(app(), "1005").getRead());
		assertEquals("0", MessageDBFactory.getMessageByJid(app(), "1006").getRead());
		loadMore(list);
		assertEquals(12, count(list));
	}

	@Test
	public void aPullWithNothingNewGoesOnPagingAfterTheShownRows() {
		loginZhang();
		List<MyMessage> messages = new ArrayList<>();
		List<Reimbursement> reimbursements = new ArrayList<>();
		// Seeds 25 messages and 25 reimbursements for the same user, ids 5001 to 5025, so both
		// screens page through the database: 10, 20, then 25.
		for (int id = 5001; id <= 5025; id++) {
			MyMessage m = new MyMessage();
			m.setJid(String.valueOf(id));
			m.setUserid(ZHANG);
			messages.add(m);
			Reimbursement r = new Reimbursement();
			r.setFid(String.valueOf(id));
			r.setUserid(ZHANG);
			reimbursements.add(r);
		}
		MessageDBFactory.deleteMessageByUserid(app());
		MessageDBFactory.addMessages(app(), messages);
		ReimbursementDBFactory.deleteReimbursementByUserid(app());
		ReimbursementDBFactory.insertReimbursement(app(), reimbursements);
		BaseActivity[] screens = {start(MyMessageActivity.class), start(ReimbursementActivity.class)};
		for (BaseActivity screen : screens) {
			// The two screens keep their lists under different ids.
			ListView list = screen.findViewById(screen instanceof MyMessageActivity ? R.id.list : R.id.listview);
			assertEquals(10, count(list));
			loadMore(list);
			assertEquals(20, count(list));
			// Scrolls well past the top so the first row is visible; only then does the pull
			// gesture count as a pull.
			list.scrollListBy(-10 * list.getHeight());
			waitFor(() -> list.getFirstVisiblePosition() == 0);
			pull(list);
			// Waiting for the loading dialog to close makes sure the pull's request is done before
			// loading more.
			waitFor(() -> !screen.loadingDialog.isShowing());
			// Loading more must continue from the 20 shown rows to 25, so a pull that finds
			// nothing new keeps the paging position.
			loadMore(list);
			assertEquals(25, count(list));
		}
	}

	@Test
	public void reimbursementsComeFromTheServerAndOpenTheirOwnDetail() {
		loginZhang();
		// Clearing the stored reimbursements makes the screen fetch from the server: 10 rows, then
		// 1 more.
		ReimbursementDBFactory.deleteReimbursementByUserid(app());
		ReimbursementActivity reimbursements = start(ReimbursementActivity.class);
		ListView list = reimbursements.findViewById(R.id.listview);
		waitFor(() -> count(list) == 10);
		loadMore(list);
		assertEquals(11, count(list));
		View row = row(list, 1);
		assertEquals("2026-10-15", text(row, R.id.time));
		// Clicking a row passes that row's fid to the detail screen and marks that reimbursement
		// as read in the database before the detail is shown.
		row.findViewById(R.id.root).performClick();
		Intent open = next(MyMessageDetailActivity.class);
		assertEquals("2009", open.getStringExtra("fid"));
		assertEquals("1", ReimbursementDBFactory.getReimbursementByFid(app(), "2009").getRead());
		MyMessageDetailActivity detail = start(MyMessageDetailActivity.class, open);
		waitFor(() -> text(detail, R.id.bxje).equals("2450.00"));
		assertEquals("3300.00", text(detail, R.id.bxze));
		assertEquals("已受理", text(detail, R.id.bxjd));
	}

	@Test
	public void billShowsTheGivenMessage() {
		loginZhang();
		// The bill opens on the given jid; from_type "1" is passed along with it.
		Intent open = new Intent(app(), CostTotalActivity.class).putExtra("jid", "1011").putExtra("from_type", "1");
		CostTotalActivity bill = start(CostTotalActivity.class, open);
		waitFor(() -> text(bill, R.id.zfy).equals("505.00"));
		assertEquals("社保卡尾号4561的交易信息", text(bill, R.id.cardNum));
		assertEquals("2026-06-14", text(bill, R.id.time));
	}

	/**
	 * Sends a push broadcast only to this app's package, carrying a type and a JSON content. The
	 * always-true wait idles the main looper once, so the receiver has run before the caller
	 * checks the database.
	 */
	private static void push(String type, String content) {
		app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app().getPackageName())
				.putExtra("type", type).putExtra("content", content));
		waitFor(() -> true);
	}

	@Test
	public void pushesAreStoredAndAClickedOneOpensItsScreen() {
		loginZhang();
		MessageDBFactory.deleteMessageByUserid(app());
		// A pushPage "1" text push is stored as a message, and a pushPage "2" shown push as a
		// reimbursement; the message list then holds only the one message.
		push(XGPushBaseReceiver.TYPE_TEXT, "{\"pushPage\":\"1\",\"jid\":\"1020\",\"jssj\":\"2026-12-01\",\"cardid\":\"" + ZHANG
				+ "\",\"xm\":\"张伟\",\"ybbx\":\"90.00\",\"zf\":\"30.00\",\"zfy\":\"120.00\",\"cardnum\":\"A10234561\"}");
		assertEquals("2026-12-01", MessageDBFactory.getMessageByJid(app(), "1020").getJssj());
		push(XGPushBaseReceiver.TYPE_SHOWED, "{\"pushPage\":\"2\",\"fid\":\"2020\",\"bxjd\":\"已受理\",\"bxje\":\"80.00\","
				+ "\"bxze\":\"100.00\",\"hzname\":\"张伟\",\"rylb\":\"在职\",\"cardid\":\"" + ZHANG + "\",\"szrq\":\"2026-12-02\"}");
		assertEquals("80.00", ReimbursementDBFactory.getReimbursementByFid(app(), "2020").getBxje());
		MyMessageActivity messages = start(MyMessageActivity.class);
		waitFor(() -> count(messages.findViewById(R.id.list)) == 1);

		// Setting is_first to "no" makes StartActivity skip the guide, so a clicked push starts
		// StartActivity with the push page, which then opens the bill for jid 1007.
		MySharedPreference.save("is_first", "no", app());
		push(XGPushBaseReceiver.TYPE_CLICKED, "{\"pushPage\":\"1\",\"jid\":\"1007\"}");
		Intent launch = next(StartActivity.class);
		assertEquals("1", launch.getStringExtra("pushPage"));
		start(StartActivity.class, launch);
		CostTotalActivity bill = follow(CostTotalActivity.class);
		waitFor(() -> text(bill, R.id.zfy).equals("365.00"));
	}
}
