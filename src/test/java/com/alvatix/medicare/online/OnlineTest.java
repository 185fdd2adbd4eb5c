/*
 * Drives the online-services screens under Robolectric, always after loginZhang, so every screen
 * runs with a session and the person data held by the backend. It checks several things in turn:
 * that the service menu and the filings sub-menu open their screens, and that an address picked on
 * wheel popups is saved and shown again when the benefit menu resumes. It also checks that the
 * transfer and card-loss forms validate before submitting, and that filing screens show either
 * their first record or a no-data panel. The helpers inherited from Screens start screens, click,
 * type and wait for asynchronous results.
 */
package com.alvatix.medicare.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.Screens;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** Mailing address, relation transfer, card loss, filings. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends Screens {

	/**
	 * Reads the text view inside the shown popup, for cases where the dialog text rather than a
	 * toast carries the result.
	 */
	private static String popupText() {
		return ((TextView) popup(R.id.text)).getText().toString();
	}

	@Test
	public void servicesMenuOpensEachService() {
		loginZhang();
		OnlineCheckActivity menu = start(OnlineCheckActivity.class);
		// Each click is matched by next against the screen it should open, while the menu activity
		// stays in place and can be clicked again.
		click(menu, R.id.qietyddz);
		next(BenefitMenuSendActivity.class);
		click(menu, R.id.rilgx);
		next(TransferActivity.class);
		click(menu, R.id.kgs);
		next(CardLostActivity.class);
		click(menu, R.id.bachulianzheng);
		// follow is used rather than next because the filings screen is itself clicked afterwards,
		// so the test needs its activity instance.
		CheckRecodeActivity filings = follow(CheckRecodeActivity.class);
		click(filings, R.id.bachulianzheng_btn_1);
		next(OtherDoctorActivity.class);
		click(filings, R.id.bachulianzheng_btn_2);
		next(OtherHospitalActivity.class);
		click(filings, R.id.bachulianzheng_btn_3);
		next(GoAbroadDrugsActivity.class);
		click(filings, R.id.bachulianzheng_btn_4);
		next(TurnOutHospitalActivity.class);
	}

	@Test
	public void addressIsPickedOnTheWheelsAndShownWhenTheMenuResumes() {
		loginZhang();
		// Built through an ActivityController rather than start, so that this same instance can be
		// paused and resumed at the end to make it reload.
		ActivityController<BenefitMenuSendActivity> controller = Robolectric.buildActivity(BenefitMenuSendActivity.class).setup();
		BenefitMenuSendActivity menu = controller.get();
		// The address arrives asynchronously, so the test waits for it before checking the card
		// number and name shown beside it.
		waitFor(() -> text(menu, R.id.address).equals("杭州市西湖区文三路90号"));
		assertEquals("A10234561", text(menu, R.id.kahao));
		assertEquals("张伟", text(menu, R.id.name));
		click(menu, R.id.editAddress);
		BenefitAddressChangeActivity change = follow(BenefitAddressChangeActivity.class);

		// Submitting before a region is picked is refused first, so the region check comes before
		// the detail check.
		click(change, R.id.changebtn);
		assertEquals("请选择省市区", toast());
		click(change, R.id.selectAddress);
		// Cancelling the picker once and reopening it checks that a dismissed popup can be shown
		// again.
		popup(R.id.no).performClick();
		click(change, R.id.selectAddress);
		((WheelView) popup(R.id.wheel2)).setCurrentItem(1);
		((WheelView) popup(R.id.wheel3)).setCurrentItem(2);
		// With the second wheel at item 1 and the third at item 2, confirming writes the joined
		// province, city and district into the address field.
		popup(R.id.yes).performClick();
		assertEquals("浙江省宁波市北仑区", text(change, R.id.address));
		click(change, R.id.changebtn);
		assertEquals("请输入详细地址", toast());
		type(change, R.id.addressDetail, "明州路1号");
		click(change, R.id.changebtn);
		// The change screen finishes only after the save has gone through, so the success toast is
		// checked after waiting on isFinishing.
		waitFor(change::isFinishing);
		assertEquals("修改成功！", toast());

		// Pausing and resuming the same menu instance makes it reload; the expected address is the
		// picked region followed by the typed detail.
		controller.pause().resume();
		waitFor(() -> text(menu, R.id.address).equals("浙江省宁波市北仑区明州路1号"));
	}

	@Test
	public void transferShowsTheMaskedIdAndSubmitsTheApplication() {
		loginZhang();
		TransferActivity transfer = start(TransferActivity.class);
		// The identity number is shown masked, with only the first five and last four digits
		// visible.
		waitFor(() -> text(transfer, R.id.sfId).equals("33010*********1231"));
		assertEquals("张伟", text(transfer, R.id.name));
		assertEquals("男", text(transfer, R.id.sex));
		// Each empty required field gets its own toast, in a fixed order: household location
		// first, then the original insured place.
		click(transfer, R.id.upload_btn);
		assertEquals("对不起，户口所在地不得为空！", toast());
		type(transfer, R.id.hkszd, "杭州市西湖区");
		click(transfer, R.id.upload_btn);
		assertEquals("对不起，原参保地不得为空！", toast());
		type(transfer, R.id.ycbdmc, "上海市");
		click(transfer, R.id.upload_btn);
		waitFor(transfer::isFinishing);
		// The submitted origin is read back from the backend's recorded transfers, proving the
		// typed value reached the server.
		assertEquals("上海市", backend().transfers().get(0).get("origin").getAsString());
	}

	@Test
	public void cardLossIsConfirmedOnceAndRefusedTheSecondTime() {
		loginZhang();
		CardLostActivity lost = start(CardLostActivity.class);
		waitFor(() -> text(lost, R.id.sicard).equals("33010*********1231"));
		click(lost, R.id.lost_Btn);
		// The confirmation popup repeats the masked card number before anything is sent.
		assertEquals("确认挂失33010*********1231", popupText());
		popup(R.id.cancle_yes).performClick();
		waitFor(() -> popupText().contains("口头挂失成功"));
		// Closing the success popup lets the second attempt open a fresh one.
		popup(R.id.cancle_yes).performClick();

		click(lost, R.id.lost_Btn);
		popup(R.id.cancle_yes).performClick();
		// A second loss report for the same card is refused by the server, and the refusal appears
		// as a failure message in the popup.
		waitFor(() -> popupText().startsWith("对不起！挂失失败！"));
	}

	@Test
	public void filingsShowTheFirstRecordOrTheirNoDataPanel() {
		loginZhang();
		OtherDoctorActivity doctor = start(OtherDoctorActivity.class);
		waitFor(() -> text(doctor, R.id.other_doctor_adress).equals("上海市"));
		assertEquals("0571-87001234", text(doctor, R.id.other_operator_mobile));
		// The doctor filing has a record, so its fields are filled and its no-data panel stays
		// gone.
		assertEquals(View.GONE, doctor.findViewById(R.id.doc_no_data).getVisibility());
		GoAbroadDrugsActivity drugs = start(GoAbroadDrugsActivity.class);
		waitFor(() -> text(drugs, R.id.other_gobraod_hos).equals("浙江省人民医院"));
		OtherHospitalActivity hospital = start(OtherHospitalActivity.class);
		// The hospital and turn-out filings have no records, so they show their no-data panels and
		// leave their record fields empty.
		waitFor(() -> hospital.findViewById(R.id.hos_no_data).getVisibility() == View.VISIBLE);
		TurnOutHospitalActivity turnOut = start(TurnOutHospitalActivity.class);
		waitFor(() -> turnOut.findViewById(R.id.toh_no_data).getVisibility() == View.VISIBLE);
		assertTrue(text(turnOut, R.id.other_turn_in_hospital).isEmpty());
	}
}
