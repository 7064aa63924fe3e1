/*
 * Tests the shop address screens and the map place picker, driving the app's activities through
 * Robolectric against the shared server object. A test logs in and opens the address screen from
 * the Mine tab. It opens the add or edit screen from one of its rows, then lets the map pick a
 * place and hands that result back with receiveResult. The map's position fix comes from system
 * properties, which the @After method clears. Results are checked on screen and in the seller
 * record that server.sellers keeps under the account phone.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralenex.cm4supplier.dao.UserStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer.Seller;

/** The shop address, adding and editing it, and picking its place on the map. */
public class AddressMapJobsTest extends JobTestBase {

	/**
	 * Account phone used both to log in and as the key of the seller record in server.sellers; the
	 * contact phone typed in the forms is a different field.
	 */
	private static final String PHONE = "13800138000";

	/**
	 * The first test sets these properties to steer the map's position fix; clearing them keeps
	 * that fix from leaking into later tests run in the same JVM.
	 */
	@After
	public void clearPosition() {
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		System.clearProperty("location.city");
	}

	/** Name and address of each row a map list holds, one row a line. */
	private static String rows(MapActivity map, int id) {
		// Each row is built with getView and a null convert view, so rows not laid out on screen
		// count too; an empty adapter gives "".
		ListView list = (ListView) map.findViewById(id);
		ListAdapter adapter = list.getAdapter();
		String s = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			s += ((TextView) row.findViewById(R.id.listview_map_name_tv)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.listview_map_address_tv)).getText() + "\n";
		}
		return s;
	}

	private ActivityController<AddressActivity> openAddress(MainActivity main) {
		// The address entry only exists once the Mine tab has been shown, hence the wait before
		// clicking it.
		click(main, R.id.main_mine_layout);
		waitFor(() -> main.findViewById(R.id.mine_address_layout) != null);
		click(main, R.id.mine_address_layout);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The address screen is built from the intent the main screen started, so any extras it
		// carries reach the activity; the controller is returned so tests can pause and resume it
		// to reload.
		assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AddressActivity.class, next).setup();
	}

	private static String shown(AddressActivity address) {
		// Name, contact phone and address of the address screen joined by single spaces, the form
		// the assertions compare against.
		return text(address, R.id.listview_address_name_tv) + " " + text(address, R.id.listview_address_phone_tv)
				+ " " + text(address, R.id.listview_address_address_tv);
	}

	/** Opens the screen an address row starts. */
	private static <T extends Activity> T openRow(AddressActivity address, int row, Class<T> screen) {
		click(address, row);
		Intent next = shadowOf(address).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Taps the location of an address screen and runs the map it opens until the map has settled on the fix. */
	private MapActivity openMap(Activity from, String fix) {
		// Tapping the location field must start the map for a result with request code 1.
		click(from, R.id.add_address_tx);
		// peek leaves the request queued, so pick can take it later with
		// getNextStartedActivityForResult and answer it.
		IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(MapActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1, next.requestCode);
		MapActivity map = Robolectric.buildActivity(MapActivity.class, next.intent).setup().get();
		// Nearby rows show the fix to three decimals, so a fix of 30.2741 and 120.1551 is awaited
		// as "30.274,120.155".
		waitFor(() -> rows(map, R.id.map_nearby_lv).contains(fix));
		return map;
	}

	/** Taps a shown row of a map list and hands the map's result back; returns the result. */
	private static Intent pick(Activity from, MapActivity map, int list, int row) {
		// getChildAt counts only rows laid out on screen, so the row index must be one the list
		// has drawn.
		assertTrue(((ListView) map.findViewById(list)).getChildAt(row).performClick());
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		// Takes the request openMap left queued and delivers the map's result to the starting
		// screen as its onActivityResult would get it.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		return shadowOf(map).getResultIntent();
	}

	private static void fill(Activity screen, int[] ids, String... values) {
		// Ids and values pair by index; values needs at least as many entries as ids.
		for (int i = 0; i < ids.length; i++) {
			type(screen, ids[i], values[i]);
		}
	}

	@Test
	public void mapLocatesListsNearbyAndSearchedPlacesAndReturnsThePick() throws Exception {
		// These properties give the map its position fix; the city property feeds both the row
		// names and the city passed back.
		System.setProperty("location.latitude", "30.2741");
		System.setProperty("location.longitude", "120.1551");
		System.setProperty("location.city", "杭州市");
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		MapActivity map = openMap(add, "30.274,120.155");
		// The first nearby row sits slightly off the fix: 30.2741 and 120.1551 are shown as
		// 北纬30.2731 and 东经120.1541.
		assertTrue(rows(map, R.id.map_nearby_lv).startsWith("杭州市30.274,120.155附近1号 / 杭州市 北纬30.2731 东经120.1541\n"));
		assertEquals(5, rows(map, R.id.map_nearby_lv).split("\n").length);

		System.setProperty("location.latitude", "30.2500");
		// Tapping locate after moving the latitude must fix again, so the rows switch to 30.250.
		click(map, R.id.map_locate_layout);
		waitFor(() -> rows(map, R.id.map_nearby_lv).startsWith("杭州市30.250,120.155附近1号"));

		EditText search = (EditText) map.findViewById(R.id.map_search_et);
		search.setText("西湖");
		// Typing a query hides the base layout behind the search list at once, before any results
		// arrive.
		assertEquals(View.GONE, map.findViewById(R.id.map_base_layout).getVisibility());
		waitFor(() -> rows(map, R.id.map_search_lv).startsWith("西湖 / 杭州市西湖 30.2500,120.1551\n"
				+ "西湖(1号店) / 杭州市西湖(1号店) 30.2540,120.1521\n"));
		// A query of only a space counts as empty and brings the base layout back.
		search.setText(" ");
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_base_layout).getVisibility());
		search.setText("西湖");
		// pick taps child 1, so at least two search rows must be laid out first.
		waitFor(() -> ((ListView) map.findViewById(R.id.map_search_lv)).getChildCount() > 1);

		Intent picked = pick(add, map, R.id.map_search_lv, 1);
		// The result carries the place under "city", "name", "latitude" and "lontitude"; 30.2540
		// comes back as the double 30.254.
		assertEquals("杭州市 西湖(1号店) 30.254 120.1521", picked.getStringExtra("city") + " "
				+ picked.getStringExtra("name") + " " + picked.getDoubleExtra("latitude", 0) + " "
				+ picked.getDoubleExtra("lontitude", 0));
		assertEquals("西湖(1号店)", text(add, R.id.add_address_tx));
	}

	@Test
	public void addressShownAndEditedWithMapPlace() throws Exception {
		ActivityController<AddressActivity> controller = openAddress(login(PHONE, "123456"));
		AddressActivity address = controller.get();
		// With an address on file, the add row is hidden and only the info row leads to editing.
		assertEquals(View.GONE, address.findViewById(R.id.setting_about_layout).getVisibility());
		assertEquals("张三 13800138000 上海市浦东新区张杨路 500 号 1 楼", shown(address));

		EditAddressActivity edit = openRow(address, R.id.setting_info_layout, EditAddressActivity.class);
		// The edit form is prefilled from the saved seller, the place name included.
		assertEquals("张三 13800138000 上海市浦东新区张杨路 500 号 1 楼 华润时代广场",
				text(edit, R.id.edit_address_name_et) + " " + text(edit, R.id.edit_address_phone_et) + " "
						+ text(edit, R.id.edit_address_address_et) + " " + text(edit, R.id.add_address_tx));
		// Picking nearby row 0 replaces the saved place; its coordinates are kept to compare with
		// the server afterwards.
		Intent place = pick(edit, openMap(edit, "31.230,121.474"), R.id.map_nearby_lv, 0);
		assertEquals("上海市31.230,121.474附近1号", text(edit, R.id.add_address_tx));
		fill(edit, new int[] { R.id.edit_address_name_et, R.id.edit_address_phone_et, R.id.edit_address_address_et },
				"李四", "13655550123", "上海市黄浦区南京东路 1 号");
		click(edit, R.id.edit_address_confirm_bt);
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Seller s = server.sellers.get(PHONE);
		assertEquals("李四 13655550123 上海市黄浦区南京东路 1 号 上海市31.230,121.474附近1号",
				s.linkName + " " + s.linkPhone + " " + s.address + " " + s.location);
		// The saved coordinates must equal the picked ones exactly, hence the zero delta.
		assertEquals(place.getDoubleExtra("latitude", 0), s.latitude, 0);
		assertEquals(place.getDoubleExtra("lontitude", 0), s.lontitude, 0);

		// Pausing and resuming makes the address screen reload what was saved.
		controller.pause().resume();
		assertEquals("李四 13800138000 上海市黄浦区南京东路 1 号", shown(address));
		// The contact phone is not the account phone: the next start still logs in by itself.
		waitForStarted(AccountJobsTest.laterStart(), MainActivity.class);
	}

	@Test
	public void addRowAddsAddressWithMapPlace() throws Exception {
		// An empty address makes the address screen offer the add row instead of the info row.
		server.sellers.get(PHONE).address = "";
		ActivityController<AddressActivity> controller = openAddress(login(PHONE, "123456"));
		AddressActivity address = controller.get();
		assertEquals(View.VISIBLE, address.findViewById(R.id.setting_about_layout).getVisibility());
		assertEquals(View.GONE, address.findViewById(R.id.setting_info_layout).getVisibility());

		AddAddressActivity add = openRow(address, R.id.setting_about_layout, AddAddressActivity.class);
		// The add screen gets the account phone as its "phone" extra.
		assertEquals(PHONE, add.getIntent().getStringExtra("phone"));
		fill(add, new int[] { R.id.add_address_name_et, R.id.add_address_phone_et, R.id.add_address_address_et },
				"王五", "13912345678", "上海市徐汇区漕溪北路 8 号");
		pick(add, openMap(add, "31.230,121.474"), R.id.map_nearby_lv, 0);
		click(add, R.id.add_address_confirm_bt);
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		Seller s = server.sellers.get(PHONE);
		assertEquals("王五 13912345678 上海市徐汇区漕溪北路 8 号 上海市31.230,121.474附近1号",
				s.linkName + " " + s.linkPhone + " " + s.address + " " + s.location);

		// After adding, the screen starts the main screen; building it is what reloads the stored
		// user, whose address then turns non-empty.
		Intent main = shadowOf(add).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();
		waitFor(() -> !UserStore.loadUser().address.isEmpty());
		controller.pause().resume();
		// Once the address exists, the add row hides again.
		assertEquals(View.GONE, address.findViewById(R.id.setting_about_layout).getVisibility());
		assertEquals("王五 13800138000 上海市徐汇区漕溪北路 8 号", shown(address));
	}

	@Test
	public void addressChecksRefuseIncompleteInput() throws Exception {
		server.sellers.get(PHONE).address = "";
		AddressActivity address = openAddress(login(PHONE, "123456")).get();
		AddAddressActivity add = openRow(address, R.id.setting_about_layout, AddAddressActivity.class);
		int[] fields = { R.id.add_address_name_et, R.id.add_address_phone_et, R.id.add_address_address_et };
		// Inputs pair by index with the toasts below: empty name, address of only a space, a
		// ten-digit phone, and a complete form that has no map place yet.
		String[][] inputs = { { "", "13912345678", "漕溪北路 8 号" }, { "王五", "13912345678", " " },
				{ "王五", "1391234567", "漕溪北路 8 号" }, { "王五", "13912345678", "漕溪北路 8 号" } };
		String[] toasts = { "请将信息填写完整", "请将信息填写完整", "手机号格式错误", "请选择地址" };
		for (int i = 0; i < inputs.length; i++) {
			// Resetting first means the latest toast can only come from this tap.
			ShadowToast.reset();
			fill(add, fields, inputs[i]);
			click(add, R.id.add_address_confirm_bt);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}

		// With an address on file the info row opens the edit screen, which already has a place,
		// so only the first three input sets are tried there.
		server.sellers.get(PHONE).address = "漕溪北路 8 号";
		AddressActivity again = openAddress(login(PHONE, "123456")).get();
		EditAddressActivity edit = openRow(again, R.id.setting_info_layout, EditAddressActivity.class);
		fields = new int[] { R.id.edit_address_name_et, R.id.edit_address_phone_et, R.id.edit_address_address_et };
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			fill(edit, fields, inputs[i]);
			click(edit, R.id.edit_address_confirm_bt);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		Seller s = server.sellers.get(PHONE);
		// Every refused edit leaves the seller untouched apart from the address set directly
		// above.
		assertEquals("张三 漕溪北路 8 号 华润时代广场", s.linkName + " " + s.address + " " + s.location);
	}
}
