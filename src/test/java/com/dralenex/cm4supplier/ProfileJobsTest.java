/*
 * These tests drive the supplier app's profile screens under Robolectric against the test
 * `server`. Each test checks what a screen shows and what the server's seller record holds
 * afterwards. A screen is reached by clicking a row and building an activity from the intent the
 * shadow recorded. For screens started for a result, the finished screen's result code and intent
 * are handed back by hand, because Robolectric does not deliver them itself. Picture picks are
 * answered with a bitmap of a chosen width, and later checks look for that width to tell which
 * picture an image view shows.
 */
package com.dralenex.cm4supplier;

import static com.dralenex.cm4supplier.HomeMineJobsTest.shownWidth;
import static com.dralenex.cm4supplier.HomeMineJobsTest.storePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer.Seller;

/** Personal info with its picture and fields, decoration and delivery. */
public class ProfileJobsTest extends JobTestBase {

	/**
	 * Every test logs in with this phone, and the same value is the key for the server's seller
	 * record.
	 */
	private static final String PHONE = "13800138000";

	/**
	 * Looks the record up by phone in the server's seller map; call it after a save to check what
	 * the server now holds.
	 */
	private Seller seller() {
		return server.sellers.get(PHONE);
	}

	/** Opens a Mine row; returns the screen it starts, built from the started intent. */
	private <T extends Activity> T openFromMine(MainActivity main, int row, Class<T> screen) {
		// The Mine tab must be shown first because its rows only exist once its view is there, so
		// the wait polls until the wanted row is found.
		click(main, R.id.main_mine_layout);
		waitFor(() -> main.findViewById(row) != null);
		click(main, row);
		// Peeking checks the class without consuming the intent; the `getNextStartedActivity` call
		// below then consumes it, so a later call sees the next start rather than this one.
		Intent next = shadowOf(main).peekNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Takes the screen an activity started for a result and builds it. */
	private static <T extends Activity> T startedForResult(Activity from, Class<T> screen, int requestCode) {
		// Only peeks, so the request stays queued until `returnResult` takes it and pairs the
		// result with it.
		IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return Robolectric.buildActivity(screen, next.intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnResult(Activity from, Activity finished) {
		// The screen must already have called finish before its result is passed back.
		assertTrue(finished.isFinishing());
		// Consumes the request that `startedForResult` only peeked, so the result is delivered
		// against the intent that started the screen.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Answers the picture picker a screen opened with a picture of the given width. */
	private static void pickPicture(Activity from, int requestCode, int width) {
		// The picker is never built; its request is consumed directly and answered as if it had
		// returned.
		IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(requestCode, pick.requestCode);
		// Only the width varies (height is fixed at 45), which lets `shownWidth` later identify
		// the picture; the bitmap travels in the "data" extra.
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(width, 45, Bitmap.Config.ARGB_8888));
		shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, data);
	}

	/**
	 * Personal info starts the edit screen with request code 0 whichever row was clicked.
	 */
	private EditPersnlActivity openEdit(PersnlActivity persnl, int row) {
		click(persnl, row);
		return startedForResult(persnl, EditPersnlActivity.class, 0);
	}

	private void save(EditPersnlActivity edit, String value, String toast) {
		// Clears earlier toasts so the wait can only match a toast raised by this save.
		ShadowToast.reset();
		type(edit, R.id.edit_persnl_et, value);
		click(edit, R.id.edit_persnl_save_bt);
		waitForToast(toast);
	}

	@Test
	public void personalInfoShowsSellerAndEditedFieldsStayAfterNextStart() throws Exception {
		// Stores a picture 41 wide under this key beforehand; the head image reaching width 41
		// then shows it was fetched.
		storePicture("g138001380001735689600000", 41);
		MainActivity main = login(PHONE, "123456");
		PersnlActivity persnl = openFromMine(main, R.id.mine_persnl_layout, PersnlActivity.class);
		assertEquals(PHONE, text(persnl, R.id.persnl_phone_tv));
		assertEquals("鲜达果蔬", text(persnl, R.id.persnl_shop_name_tv));
		assertEquals("zhangsan@xianda.example", text(persnl, R.id.persnl_mail_tv));
		assertEquals("张三", text(persnl, R.id.persnl_user_name_tv));
		assertEquals("新鲜果蔬，每日清晨直供餐厅", text(persnl, R.id.persnl_intro_tv));
		// The picture loads asynchronously, so the width is polled rather than read once.
		waitFor(() -> shownWidth((ImageView) persnl.findViewById(R.id.persnl_head_iv)) == 41);

		// Four parallel arrays share one index: the row to click, the view that shows the field,
		// the attribute name used in the edit screen's title and label, and the new value.
		int[] rows = { R.id.persnl_mail_layout, R.id.persnl_shop_layout, R.id.persnl_user_name_layout,
				R.id.persnl_intro_layout };
		int[] shown = { R.id.persnl_mail_tv, R.id.persnl_shop_name_tv, R.id.persnl_user_name_tv, R.id.persnl_intro_tv };
		String[] attributes = { "邮箱", "店铺名", "联系人", "店铺简介" };
		String[] values = { "shop@xianda.example", "鲜达果蔬二店", "李四", "有机蔬菜，当日送达" };
		for (int i = 0; i < rows.length; i++) {
			// The current value is captured to check that the edit field opens prefilled with it.
			String old = text(persnl, shown[i]);
			EditPersnlActivity edit = openEdit(persnl, rows[i]);
			assertEquals("修改" + attributes[i], text(edit, R.id.edit_persnl_title_tv));
			assertEquals(attributes[i] + "：", text(edit, R.id.edit_persnl_attribute_tv));
			assertEquals(old, text(edit, R.id.edit_persnl_et));
			save(edit, values[i], "修改成功");
			// The shown text is only checked after the edit screen's result has been handed back
			// to personal info.
			returnResult(persnl, edit);
			assertEquals(values[i], text(persnl, shown[i]));
		}
		// After the edits, personal info has set RESULT_OK as its own result for the Mine screen
		// that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(persnl).getResultCode());
		Seller s = seller();
		assertEquals("shop@xianda.example 鲜达果蔬二店 李四 有机蔬菜，当日送达",
				s.email + " " + s.name + " " + s.linkName + " " + s.introduction);

		// A fresh login and a newly built screen mean these values can only come from the server,
		// not from the old screen's state.
		PersnlActivity next = openFromMine(login(PHONE, "123456"), R.id.mine_persnl_layout, PersnlActivity.class);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(values[i], text(next, shown[i]));
		}
	}

	@Test
	public void changedPictureIsStoredKeptByServerAndShownInPersonalInfoAndMine() throws Exception {
		MainActivity main = login(PHONE, "123456");
		PersnlActivity persnl = openFromMine(main, R.id.mine_persnl_layout, PersnlActivity.class);
		// The old key is kept to prove that the upload replaced it.
		String old = seller().img;
		// Personal info opens the picker with request code 1, while decoration uses 0.
		click(persnl, R.id.persnl_head_layout);
		pickPicture(persnl, 1, 60);
		// The new picture is shown at once without waiting; the upload finishes later, which the
		// RESULT_OK wait below marks.
		assertEquals(60, shownWidth((ImageView) persnl.findViewById(R.id.persnl_head_iv)));
		waitFor(() -> shadowOf(persnl).getResultCode() == Activity.RESULT_OK);
		String key = seller().img;
		assertTrue(key, !key.equals(old) && key.startsWith(PHONE));
		// Uploads land as files under the folder named by the `oss.folder` system property, at
		// "dralenex/" plus the key.
		File stored = new File(System.getProperty("oss.folder"), "dralenex/" + key);
		waitFor(stored::isFile);

		// Finished by hand so that `returnResult`'s finishing check passes; Mine then shows the
		// new head, 60 wide.
		persnl.finish();
		returnResult(main, persnl);
		waitFor(() -> shownWidth((ImageView) main.findViewById(R.id.mine_head_iv)) == 60);
	}

	@Test
	public void decorationSavesNameIntroAndHeadShownOnHomeAndInPersonalInfo() throws Exception {
		storePicture("g138001380001735689600000", 41);
		MainActivity main = login(PHONE, "123456");
		GridView grid = (GridView) main.findViewById(R.id.home_gv);
		// The home grid has five entries, and position 2 opens decoration for a result with
		// request code 0.
		waitFor(() -> grid.getChildCount() == 5);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		DecorationActivity deco = startedForResult(main, DecorationActivity.class, 0);
		assertEquals("鲜达果蔬", text(deco, R.id.decoration_shop_name_et));
		assertEquals("新鲜果蔬，每日清晨直供餐厅", text(deco, R.id.decoration_intro_et));
		waitFor(() -> shownWidth((ImageView) deco.findViewById(R.id.decoration_head_iv)) == 41);

		click(deco, R.id.decoration_head_layout);
		pickPicture(deco, 0, 70);
		type(deco, R.id.decoration_shop_name_et, "鲜达生鲜");
		type(deco, R.id.decoration_intro_et, "产地直采");
		click(deco, R.id.decoration_confirm_bt);
		waitForToast("修改成功");
		Seller s = seller();
		assertEquals("鲜达生鲜 产地直采", s.name + " " + s.introduction);
		// Decoration's key must start with "g" plus the phone, while the personal-info upload was
		// only checked to start with the phone.
		assertTrue(s.img, s.img.startsWith("g" + PHONE));
		File stored = new File(System.getProperty("oss.folder"), "dralenex/" + s.img);
		waitFor(stored::isFile);

		// Decoration has finished itself after the save, because `returnResult` asserts it is
		// finishing.
		returnResult(main, deco);
		assertEquals("鲜达生鲜", text(main, R.id.home_shop_name_tv));
		waitFor(() -> shownWidth((ImageView) main.findViewById(R.id.home_head_iv)) == 70);
		PersnlActivity persnl = openFromMine(main, R.id.mine_persnl_layout, PersnlActivity.class);
		assertEquals("产地直采", text(persnl, R.id.persnl_intro_tv));
	}

	/**
	 * Returns the check box inside grid child i of the product-type dialog.
	 */
	private static CheckBox box(GridView grid, int i) {
		return (CheckBox) grid.getChildAt(i).findViewById(R.id.gridview_select_prods_check);
	}

	/**
	 * One character per child, "x" for checked and "-" otherwise; for example, eight children with
	 * the second and last ticked give "-x-----x".
	 */
	private static String ticks(GridView grid) {
		String s = "";
		for (int i = 0; i < grid.getChildCount(); i++) {
			s += box(grid, i).isChecked() ? "x" : "-";
		}
		return s;
	}

	@Test
	public void deliverySettingsSavedAndShownAgain() throws Exception {
		MainActivity main = login(PHONE, "123456");
		DeliveryActivity delivery = openFromMine(main, R.id.mine_delivery_layout, DeliveryActivity.class);
		assertEquals("我的配送", text(delivery, R.id.delivery_title_tv));
		// The four fields are joined with spaces so one assertion compares them all.
		assertEquals("蔬菜,水果 5 5 100", text(delivery, R.id.delivery_prods_tv) + " "
				+ text(delivery, R.id.delivery_delivery_range_et) + " " + text(delivery, R.id.delivery_freight_et)
				+ " " + text(delivery, R.id.delivery_freight_free_et));

		click(delivery, R.id.delivery_prods_layout);
		// The same dialog and grid references are reused after the second click below, so the test
		// relies on that click reshowing this dialog instance.
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.select_prods_gv);
		CheckBox all = (CheckBox) dialog.findViewById(R.id.dialog_select_prods_check);
		waitFor(() -> grid.getChildCount() == 8);
		assertEquals("-x-----x", ticks(grid));
		// Select-all ticks every box; unticking box 2 afterwards clears select-all again.
		all.performClick();
		waitFor(() -> ticks(grid).equals("xxxxxxxx"));
		box(grid, 2).performClick();
		waitFor(() -> ticks(grid).equals("xx-xxxxx"));
		assertEquals(false, all.isChecked());
		// Cancel discards the ticks, so the shown types stay as they were.
		dialog.findViewById(R.id.dialog_select_prods_cancel_tv).performClick();
		assertEquals("蔬菜,水果", text(delivery, R.id.delivery_prods_tv));

		click(delivery, R.id.delivery_prods_layout);
		// Reopening restores the saved ticks, not the ones that were cancelled.
		waitFor(() -> ticks(grid).equals("-x-----x"));
		// Ticking box 0 as well gives boxes 0, 1 and 7, shown as three names in grid order.
		box(grid, 0).performClick();
		dialog.findViewById(R.id.dialog_select_prods_confirm_tv).performClick();
		assertEquals("粮油,蔬菜,水果", text(delivery, R.id.delivery_prods_tv));

		type(delivery, R.id.delivery_delivery_range_et, "3");
		type(delivery, R.id.delivery_freight_et, "8");
		type(delivery, R.id.delivery_freight_free_et, "200");
		click(delivery, R.id.delivery_confirm_bt);
		waitForToast("修改成功");
		Seller s = seller();
		assertEquals("粮油,蔬菜,水果 3 8 200", s.goodsType + " " + s.distributionRange + " "
				+ s.distributionExpense + " " + s.freeDelivery);
		returnResult(main, delivery);

		DeliveryActivity again = openFromMine(main, R.id.mine_delivery_layout, DeliveryActivity.class);
		assertEquals("粮油,蔬菜,水果 3 8 200", text(again, R.id.delivery_prods_tv) + " "
				+ text(again, R.id.delivery_delivery_range_et) + " " + text(again, R.id.delivery_freight_et)
				+ " " + text(again, R.id.delivery_freight_free_et));
	}

	@Test
	public void profileChecksRefuseEmptyOrBadInput() throws Exception {
		MainActivity main = login(PHONE, "123456");
		PersnlActivity persnl = openFromMine(main, R.id.mine_persnl_layout, PersnlActivity.class);
		EditPersnlActivity mail = openEdit(persnl, R.id.persnl_mail_layout);
		// A malformed address is refused with the format toast before the emptiness checks are
		// tried.
		save(mail, "zhangsan.example", "邮箱格式错误");
		int[] rows = { R.id.persnl_mail_layout, R.id.persnl_shop_layout, R.id.persnl_user_name_layout,
				R.id.persnl_intro_layout };
		String[] attributes = { "邮箱", "店铺名", "联系人", "店铺简介" };
		for (int i = 0; i < rows.length; i++) {
			// A lone space is refused as empty for each of the four fields.
			save(openEdit(persnl, rows[i]), " ", "请输入" + attributes[i]);
		}

		click(main, R.id.main_home_layout);
		GridView grid = (GridView) main.findViewById(R.id.home_gv);
		waitFor(() -> grid.getChildCount() == 5);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		DecorationActivity deco = startedForResult(main, DecorationActivity.class, 0);
		// The empty shop name is refused at once, so the toast is read directly without waiting.
		type(deco, R.id.decoration_shop_name_et, "");
		click(deco, R.id.decoration_confirm_bt);
		assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());

		int[] fields = { R.id.delivery_delivery_range_et, R.id.delivery_freight_et, R.id.delivery_freight_free_et };
		// Each field is emptied in a freshly opened delivery screen, so only that one field is
		// blank.
		for (int field : fields) {
			ShadowToast.reset();
			DeliveryActivity delivery = openFromMine(main, R.id.mine_delivery_layout, DeliveryActivity.class);
			type(delivery, field, "");
			click(delivery, R.id.delivery_confirm_bt);
			assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		}
		// After every refusal the server's record still holds its starting values.
		Seller s = seller();
		assertEquals("zhangsan@xianda.example 鲜达果蔬 张三 新鲜果蔬，每日清晨直供餐厅 5 5 100", s.email + " " + s.name + " "
				+ s.linkName + " " + s.introduction + " " + s.distributionRange + " " + s.distributionExpense + " "
				+ s.freeDelivery);
	}
}
