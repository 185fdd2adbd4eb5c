/*
 * Covers the drug and treatment catalogue, item details, the hospital and pharmacy lists with
 * their region filter and search, the hospital detail and map, the record-number lookup, ID
 * validation and the back buttons of small screens. Counts and names are those of the backend's
 * seed data, served in pages of ten, where a shorter page ends the list. The region popup offers
 * choices text1 to text3 and two wheels, wheel1 and wheel2, confirmed with yes or cancelled with
 * no. The hospital and pharmacy tabs each keep their own list and filter.
 */
package com.alvatix.medicare.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.Screens;
import com.alvatix.medicare.organization.HospitalDetailActivity;
import com.alvatix.medicare.organization.HospitalMapActivity;
import com.alvatix.medicare.organization.OrganizationMainActivity;
import com.alvatix.medicare.userinfo.DoctorFileActivity;
import com.alvatix.medicare.userinfo.DoctorFileDetailActivity;
import com.alvatix.medicare.userinfo.FeeProcessActivity;
import com.alvatix.medicare.userinfo.IdentifyManageActivity;
import com.alvatix.medicare.userinfo.RecordSelectActivity;
import com.alvatix.medicare.userinfo.RecordSelectResultActivity;
import com.alvatix.medicare.utils.Tools;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Catalogue, details, institutions, hospital map, record number, small screens. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends Screens {

	/**
	 * Reads a text view from a row that the adapter builds for this position.
	 */
	private static String name(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void drugsArePagedTenAtATimeUntilAShortPageEndsThem() {
		MedicineListActivity catalogue = start(MedicineListActivity.class);
		ListView list = catalogue.findViewById(R.id.list_item);
		// The first page holds 10 drugs. Loading more adds a short page of 3, which ends the list
		// with a toast, so the last row is at index 12.
		waitFor(() -> count(list) == 10);
		assertEquals("阿莫西林胶囊", name(list, 0, R.id.drug));
		loadMore(list);
		waitFor(() -> count(list) == 13);
		assertEquals("药品查询完毕！", toast());
		assertEquals("头孢呋辛酯片", name(list, 12, R.id.drug));

		// Clicking a drug row opens a popup whose text is the drug's category.
		row(list, 0).findViewById(R.id.druglist).performClick();
		assertEquals("甲类", ((TextView) popup(R.id.text)).getText().toString());
	}

	@Test
	public void keywordSearchesTheTabAndANoMatchShowsTheEmptyView() {
		MedicineListActivity catalogue = start(MedicineListActivity.class);
		ListView list = catalogue.findViewById(R.id.list_item);
		waitFor(() -> count(list) == 10);
		// A keyword search applies to the current tab: 2 drugs match here. Switching to the
		// treatment tab reloads 10 rows that use the treat view, and the same search box then
		// finds 4 treatments.
		type(catalogue, R.id.key, "头孢");
		click(catalogue, R.id.search);
		waitFor(() -> count(list) == 2);
		assertEquals("头孢克肟分散片", name(list, 0, R.id.drug));

		click(catalogue, R.id.zlml);
		waitFor(() -> count(list) == 10 && name(list, 0, R.id.treat).equals("血常规检查"));
		type(catalogue, R.id.key, "检查");
		click(catalogue, R.id.search);
		waitFor(() -> count(list) == 4);
		type(catalogue, R.id.key, "无此项目");
		click(catalogue, R.id.search);
		// A search with no match shows the is_null view and hides the list.
		waitFor(() -> catalogue.findViewById(R.id.is_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aSearchAfterAShortPageLoadsMoreAgain() {
		MedicineListActivity catalogue = start(MedicineListActivity.class);
		ListView list = catalogue.findViewById(R.id.list_item);
		waitFor(() -> count(list) == 10);
		type(catalogue, R.id.key, "无此项目");
		click(catalogue, R.id.search);
		waitFor(() -> catalogue.findViewById(R.id.is_null).getVisibility() == View.VISIBLE);
		// After an empty result, an empty keyword must bring the list back and restart paging, so
		// loading more reaches 13 again.
		type(catalogue, R.id.key, "");
		click(catalogue, R.id.search);
		waitFor(() -> list.getVisibility() == View.VISIBLE && count(list) == 10);
		loadMore(list);
		waitFor(() -> count(list) == 13);
	}

	@Test
	public void anEmptyPageAfterTheLastFullOneKeepsTheRows() {
		MedicineListActivity catalogue = start(MedicineListActivity.class);
		ListView list = catalogue.findViewById(R.id.list_item);
		waitFor(() -> count(list) == 10);
		click(catalogue, R.id.zlml);
		// Waiting for the dialog and the first treatment row makes sure the tab switch has
		// finished.
		waitFor(() -> !catalogue.loadingDialog.isShowing() && count(list) == 10);
		assertEquals("血常规检查", name(list, 0, R.id.treat));
		loadMore(list);
		waitFor(() -> count(list) == 20);
		// The page after 20 treatments is empty: the end toast shows, the 20 rows stay, and the
		// empty view stays hidden.
		loadMore(list);
		waitForToast("诊疗查询完毕！");
		assertEquals(20, count(list));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, catalogue.findViewById(R.id.is_null).getVisibility());
	}

	@Test
	public void detailsShowTheItemOfTheGivenCode() {
		// The id extra picks the item code, for a drug here and for a treatment below.
		MedicineDetailActivity drug = start(MedicineDetailActivity.class,
				new Intent(app(), MedicineDetailActivity.class).putExtra("id", "X00103"));
		waitFor(() -> text(drug, R.id.name).equals("布洛芬缓释胶囊"));
		assertEquals("X00103", text(drug, R.id.code));
		ZLDetailActivity treatment = start(ZLDetailActivity.class,
				new Intent(app(), ZLDetailActivity.class).putExtra("id", "Z00204"));
		waitFor(() -> text(treatment, R.id.name).equals("心电图检查"));
	}

	@Test
	public void hospitalsOfTheProvincialLevelPageAndOpenTheirDetailAndMap() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView list = orgs.findViewById(R.id.list);
		// Hospitals of the provincial level: 10, then 2 more for 12, with the last at index 11.
		waitFor(() -> count(list) == 10);
		loadMore(list);
		waitFor(() -> count(list) == 12);
		assertEquals("浙江省口腔医院", name(list, 11, R.id.name));

		row(list, 0).findViewById(R.id.hospitallist).performClick();
		HospitalDetailActivity detail = follow(HospitalDetailActivity.class);
		// The detail's public longitude field is set when the answer arrives, so waiting on it
		// means the detail and its map data are loaded.
		waitFor(() -> "120.150".equals(detail.longitude));
		assertEquals("浙江省人民医院", text(detail, R.id.hospital_detail_name));
		assertEquals("三级甲等", text(detail, R.id.hospital_detail_lever));
		assertEquals("0571-87000100", text(detail, R.id.hospital_detail_tel));
		click(detail, R.id.hospital_detail_address_launch);
		HospitalMapActivity map = follow(HospitalMapActivity.class);
		assertEquals("浙江省人民医院", text(map, R.id.hospital_name));
		// The map screen shows the hospital's name and a position text that contains 30.250.
		assertTrue(text(map, R.id.position).contains("30.250"));

		row(list, 11).findViewById(R.id.hospitallist).performClick();
		HospitalDetailActivity noMap = follow(HospitalDetailActivity.class);
		waitFor(() -> text(noMap, R.id.hospital_detail_name).equals("浙江省口腔医院"));
		// Waiting for the dialog to close makes sure the detail has loaded; the map button then
		// toasts, because this hospital has no map data, instead of starting a screen.
		waitFor(() -> !noMap.loadingDialog.isShowing());
		click(noMap, R.id.hospital_detail_address_launch);
		assertEquals("该医院还没有地图信息！", toast());

		// An unknown lorgid ends in a toast with the loading dialog dismissed.
		HospitalDetailActivity unknown = start(HospitalDetailActivity.class,
				new Intent(app(), HospitalDetailActivity.class).putExtra("lorgid", "H999"));
		waitForToast("未找到该机构");
		assertFalse(unknown.loadingDialog.isShowing());
	}

	@Test
	public void institutionsStartedOfflineLoadOnAPullAndOnThePharmaciesTab() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The network is missing only while the screen starts, so no first load runs. A pull then
		// loads the hospitals, and the pharmacies tab loads its own list.
		shadowOf(cm).setActiveNetworkInfo(null);
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		shadowOf(cm).setActiveNetworkInfo(online);
		ListView list = orgs.findViewById(R.id.list), list1 = orgs.findViewById(R.id.list1);
		pull(list);
		waitFor(() -> count(list) == 10);
		click(orgs, R.id.right);
		waitFor(() -> count(list1) == 10);
	}

	@Test
	public void pharmaciesTabAndKeywordSearch() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		waitFor(() -> count(orgs.findViewById(R.id.list)) == 10);
		click(orgs, R.id.right);
		ListView pharmacies = orgs.findViewById(R.id.list1);
		waitFor(() -> count(pharmacies) == 10);
		assertEquals("浙江英特药房", name(pharmacies, 0, R.id.name));

		click(orgs, R.id.left);
		ListView hospitals = orgs.findViewById(R.id.list);
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(hospitals) == 10);
		type(orgs, R.id.key, "肿瘤");
		click(orgs, R.id.search);
		waitFor(() -> count(hospitals) == 1);
		assertEquals("浙江省肿瘤医院", name(hospitals, 0, R.id.name));
	}

	@Test
	public void regionFiltersSendTheCityOrTheDistrictCode() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView list = orgs.findViewById(R.id.list);
		waitFor(() -> count(list) == 10);
		click(orgs, R.id.select);
		// Choosing text2 hides wheel2, so only a city is picked; wheel1 at index 1 leaves one
		// hospital.
		popup(R.id.text2).performClick();
		assertEquals(View.INVISIBLE, popup(R.id.wheel2).getVisibility());
		((WheelView) popup(R.id.wheel1)).setCurrentItem(1);
		popup(R.id.yes).performClick();
		waitFor(() -> count(list) == 1 && name(list, 0, R.id.name).equals("宁波市第一医院"));

		click(orgs, R.id.select);
		// text3 uses both wheels, city index 0 and district index 2, which leaves two hospitals.
		popup(R.id.text3).performClick();
		((WheelView) popup(R.id.wheel1)).setCurrentItem(0);
		((WheelView) popup(R.id.wheel2)).setCurrentItem(2);
		popup(R.id.yes).performClick();
		waitFor(() -> count(list) == 2 && name(list, 1, R.id.name).equals("杭州市西溪医院"));
	}

	@Test
	public void confirmFiltersByTheCityAndDistrictThatTheWheelsShow() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView hospitals = orgs.findViewById(R.id.list);
		waitFor(() -> count(hospitals) == 10);
		click(orgs, R.id.right);
		ListView pharmacies = orgs.findViewById(R.id.list1);
		waitFor(() -> count(pharmacies) == 10);
		click(orgs, R.id.left);
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(hospitals) == 10);

		click(orgs, R.id.select);
		// Confirming without turning the wheels filters by the positions the wheels already show:
		// one hospital under text3, and four under text2 after a cancelled popup.
		popup(R.id.text3).performClick();
		popup(R.id.yes).performClick();
		waitFor(() -> count(hospitals) == 1 && name(hospitals, 0, R.id.name).equals("杭州市中医院"));
		click(orgs, R.id.select);
		popup(R.id.text2).performClick();
		popup(R.id.no).performClick();
		click(orgs, R.id.select);
		popup(R.id.text2).performClick();
		popup(R.id.yes).performClick();
		waitFor(() -> count(hospitals) == 4);

		// The pharmacy tab's filter uses the same popup and leaves one pharmacy.
		click(orgs, R.id.right);
		click(orgs, R.id.select);
		popup(R.id.text2).performClick();
		popup(R.id.yes).performClick();
		waitFor(() -> count(pharmacies) == 1 && name(pharmacies, 0, R.id.name).equals("杭州华东大药房"));
	}

	@Test
	public void everyFirstPageAfterAShortOneCanLoadMore() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView list = orgs.findViewById(R.id.list);
		waitFor(() -> count(list) == 10);
		click(orgs, R.id.select);
		popup(R.id.text2).performClick();
		((WheelView) popup(R.id.wheel1)).setCurrentItem(1);
		popup(R.id.yes).performClick();
		// After a filter gives a short page of one, choosing text1 reloads 10 rows, and loading
		// more must work again to reach 12; the same holds after a short keyword result.
		waitFor(() -> count(list) == 1);
		click(orgs, R.id.select);
		popup(R.id.text1).performClick();
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(list) == 10);
		loadMore(list);
		waitFor(() -> count(list) == 12);

		type(orgs, R.id.key, "口腔");
		click(orgs, R.id.search);
		waitFor(() -> count(list) == 1);
		type(orgs, R.id.key, "医院");
		click(orgs, R.id.search);
		waitFor(() -> count(list) == 10);
		loadMore(list);
		waitFor(() -> count(list) == 12);
	}

	@Test
	public void pharmaciesShowTheRegionOfTheirOwnLabelAfterATabSwitch() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView hospitals = orgs.findViewById(R.id.list);
		waitFor(() -> count(hospitals) == 10);
		click(orgs, R.id.select);
		popup(R.id.text2).performClick();
		((WheelView) popup(R.id.wheel1)).setCurrentItem(1);
		popup(R.id.yes).performClick();
		waitFor(() -> count(hospitals) == 1);
		click(orgs, R.id.right);
		ListView pharmacies = orgs.findViewById(R.id.list1);
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(pharmacies) > 0);
		// The hospital tab's city filter does not carry over: the pharmacy tab shows its own
		// region label and 10 rows.
		assertEquals("省本级", text(orgs, R.id.select));
		assertEquals(10, count(pharmacies));

		click(orgs, R.id.select);
		popup(R.id.text3).performClick();
		((WheelView) popup(R.id.wheel1)).setCurrentItem(0);
		((WheelView) popup(R.id.wheel2)).setCurrentItem(2);
		popup(R.id.yes).performClick();
		waitFor(() -> count(pharmacies) == 1 && name(pharmacies, 0, R.id.name).equals("杭州华东大药房"));
		click(orgs, R.id.left);
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(hospitals) == 10);
		click(orgs, R.id.right);
		// After the pharmacies are filtered and the tabs switched back and forth, the label shows
		// the pharmacy tab's own choice.
		assertEquals("全省各地市", text(orgs, R.id.select));
		// Loading more on the filtered single pharmacy must keep the list shown with the same
		// first row.
		loadMore(pharmacies);
		waitFor(() -> !orgs.loadingDialog.isShowing());
		assertEquals(View.VISIBLE, pharmacies.getVisibility());
		assertEquals("杭州华东大药房", name(pharmacies, 0, R.id.name));
	}

	@Test
	public void anEmptyPharmacyPageKeepsTheRowsAndNoDataShowsOnlyForAnEmptyTab() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView hospitals = orgs.findViewById(R.id.list);
		View noData = orgs.findViewById(R.id.view);
		waitFor(() -> count(hospitals) == 10);
		click(orgs, R.id.right);
		ListView pharmacies = orgs.findViewById(R.id.list1);
		waitFor(() -> count(pharmacies) == 10);
		// An empty pharmacy page after the first 10 keeps those rows shown.
		loadMore(pharmacies);
		waitFor(() -> !orgs.loadingDialog.isShowing());
		assertEquals(View.VISIBLE, pharmacies.getVisibility());
		assertEquals(10, count(pharmacies));

		click(orgs, R.id.left);
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(hospitals) == 10);
		click(orgs, R.id.select);
		popup(R.id.text3).performClick();
		((WheelView) popup(R.id.wheel2)).setCurrentItem(1);
		popup(R.id.yes).performClick();
		waitFor(() -> !orgs.loadingDialog.isShowing() && noData.getVisibility() == View.VISIBLE);
		click(orgs, R.id.right);
		assertEquals(View.GONE, noData.getVisibility());

		click(orgs, R.id.select);
		popup(R.id.text3).performClick();
		((WheelView) popup(R.id.wheel2)).setCurrentItem(0);
		popup(R.id.yes).performClick();
		waitFor(() -> !orgs.loadingDialog.isShowing() && count(pharmacies) == 0);
		assertEquals(View.VISIBLE, noData.getVisibility());
	}

	@Test
	public void anEmptyBoxAfterASearchBrowsesWithoutTheKeyword() {
		OrganizationMainActivity orgs = start(OrganizationMainActivity.class);
		ListView list = orgs.findViewById(R.id.list);
		waitFor(() -> count(list) == 10);
		type(orgs, R.id.key, "肿瘤");
		click(orgs, R.id.search);
		waitFor(() -> count(list) == 1);
		// An empty box after a keyword search reloads the full first page of 10 without the
		// keyword.
		type(orgs, R.id.key, "");
		click(orgs, R.id.search);
		waitFor(() -> count(list) == 10);
	}

	@Test
	public void recordNumberIsLookedUpForTheTypedValidId() {
		loginZhang();
		RecordSelectActivity select = start(RecordSelectActivity.class);
		// An empty box and an ID that differs only in its last digit each give a toast; the valid
		// ID opens the result screen with the record number.
		click(select, R.id.beianhao_btn);
		assertEquals("身份证号不能为空", toast());
		type(select, R.id.input_idnum, "330102199002153323");
		click(select, R.id.beianhao_btn);
		assertEquals("身份证号码无效", toast());
		type(select, R.id.input_idnum, "330102199002153322");
		click(select, R.id.beianhao_btn);
		RecordSelectResultActivity result = follow(RecordSelectResultActivity.class);
		waitFor(() -> text(result, R.id.idnum).equals("SY2026030501"));
	}

	@Test
	public void idValidationChecksLengthDigitsBirthDateAndCheckDigit() {
		// iDCardValidate returns an empty string for a valid ID and otherwise one message. The
		// cases are: a lowercase x check digit accepted, 17 characters, a letter among the first
		// 17, February 30, a birth year of 2999, and a wrong check digit.
		assertEquals("", Tools.iDCardValidate("330106198503121231"));
		assertEquals("", Tools.iDCardValidate("11010519491231002x"));
		assertEquals("身份证号码长度应该为18位", Tools.iDCardValidate("33010619850312123"));
		assertEquals("身份证号码前17位应都为数字，最后一位为数字或X", Tools.iDCardValidate("3301061985A3121231"));
		assertEquals("身份证出生日期无效", Tools.iDCardValidate("330106198502301234"));
		assertEquals("身份证出生日期不在有效范围", Tools.iDCardValidate("330106299901011234"));
		// With weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2, the first 17 digits of
		// 330106198503121231 sum to 220, and 220 mod 11 = 0 gives check digit 1, so ending in 2
		// fails.
		assertEquals("身份证校验码无效", Tools.iDCardValidate("330106198503121232"));
	}

	@Test
	public void smallScreensOpenAndTheirBackButtonsCloseThem() {
		for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(IdentifyManageActivity.class,
				DoctorFileActivity.class, DoctorFileDetailActivity.class, FeeProcessActivity.class)) {
			android.app.Activity open = start(screen);
			// The back button's id differs between these screens; the simple name in the assertion
			// tells which screen failed to finish.
			int back = screen == IdentifyManageActivity.class ? R.id.activity_head_back_btn
					: screen == DoctorFileDetailActivity.class ? R.id.back : R.id.fanhui;
			click(open, back);
			assertTrue(screen.getSimpleName(), open.isFinishing());
		}
	}
}
