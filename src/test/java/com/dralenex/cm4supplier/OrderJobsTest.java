/*
 * Drives the Orders tab, an order's detail screen and the export screen, then checks both the
 * screens and the server's records (orders, mails). openOrders logs in, keeps the MainActivity in
 * main, and switches to the Orders tab. page, list, openDetail and openExport all read main, so
 * openOrders must run before any of them. Lists are reached through the ViewPager adapter's
 * fragments, and rows are built fresh from the list adapter. Screens that start DownLoadService
 * don't run it: runDownload builds and starts it by hand from the recorded intent, then waits for
 * its toast. savedFiles then reads what the service wrote under external storage.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralenex.cm4supplier.fragment.PagerFragment;
import com.dralenex.cm4supplier.service.DownLoadService;
import com.dralenex.cm4supplier.widget.PickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The Orders tab, an order's detail, and the e-mail and SD-card exports of one order or a month. */
public class OrderJobsTest extends JobTestBase {

	/**
	 * Set only by openOrders, and read by every helper that looks up the pager, lists or started
	 * screens.
	 */
	private MainActivity main;

	/** Logs in, opens the Orders tab and waits for the pending tab's first page. */
	private ListView openOrders() {
		main = login("13800138000", "123456");
		click(main, R.id.main_order_layout);
		// The && chain matters: the pager must exist before page(0) is called, and the fragment's
		// view must exist before list(0) reads inside it. The wait ends only once the pending tab
		// has rows.
		waitFor(() -> main.findViewById(R.id.order_vp) != null && page(0).getView() != null && list(0).getCount() > 0);
		return list(0);
	}

	private PagerFragment page(int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.order_vp);
		// The waits on getView() only end if getItem hands back the fragment the pager is showing.
		return (PagerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	/** The list inside the tab's pull-to-refresh view. */
	private ListView list(int i) {
		// Index 1 of the pull-to-refresh group is taken as the ListView, so a change in that
		// group's child order breaks the cast.
		return (ListView) ((ViewGroup) page(i).getView().findViewById(R.id.pager_lv)).getChildAt(1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// A row built with no recycled view reflects the adapter's current data even when it is
		// off screen, as for row 11 after paging.
		return list.getAdapter().getView(position, null, list);
	}

	/** A drag on the tab's pull-to-refresh view: from y=100 to 400 pulls down, the reverse pulls up. */
	private void pull(int page, float from, float to) {
		View ptr = page(page).getView().findViewById(R.id.pager_lv);
		long t = SystemClock.uptimeMillis();
		// x stays at 100 and y moves in thirds. For example, from 400 to 100 the moves pass 300,
		// 200 and 100, then the finger lifts at 100.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 3; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 3, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
	}

	private BackendServer.Order order(String id) {
		for (BackendServer.Order o : server.orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		// Returns null when the server holds no order with that id.
		return null;
	}

	/** Taps the pending tab's row and opens the detail screen it starts, with its order loaded. */
	private OrderDetailActivity openDetail(int position) {
		ListView list = openOrders();
		// The row's own click listener starts the detail screen, so a standalone row from row() is
		// enough.
		assertTrue(row(list, position).performClick());
		Intent intent = waitForStarted(main, OrderDetailActivity.class);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// The content turns visible only once the order has been loaded, so the detail's fields
		// are filled before any test reads them.
		waitFor(() -> detail.findViewById(R.id.order_detail_content).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Drags a picker one row at a time until the label is picked, as a seller turns it. */
	private static void pick(PickerView picker, List<String> labels, String label) {
		int target = labels.indexOf(label);
		// One drag moves one row: a fifth of the picker's height, or 40 dp before layout when the
		// height is 0. For example, at density 2 that is 80 px.
		float row = picker.getHeight() > 0 ? picker.getHeight() / 5f : 40 * picker.getResources().getDisplayMetrics().density;
		// The loop makes at most one drag per label, so it stops even if drags stop moving the
		// picker; the assertion below then reports the miss.
		for (int i = 0; picker.currentSelected != target && i < labels.size(); i++) {
			// When the current row is past the target, the drag goes down by one row to move
			// toward lower indices; otherwise it goes up.
			float dy = picker.currentSelected > target ? row : -row;
			long t = SystemClock.uptimeMillis();
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
		}
		assertEquals(label, labels.get(picker.currentSelected));
	}

	/** From the tab with the given title, opens the export screen with the year and month picked. */
	private ExportActivity openExport(int titleId, String year, String month) {
		openOrders();
		click(main, titleId);
		click(main, R.id.order_export_iv);
		Intent intent = waitForStarted(main, ExportActivity.class);
		ExportActivity export = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
		pick(export.yearPicker, export.years, year);
		pick(export.monthPicker, export.months, month);
		return export;
	}

	/** Runs the DownLoadService the screen started and waits for its toast. */
	private ServiceController<DownLoadService> runDownload(Activity screen, String toast) {
		// getNextStartedService consumes the intent. The service is only created and run here,
		// with start id 1.
		Intent intent = shadowOf(screen).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), intent.getComponent().getClassName());
		ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent).create();
		service.startCommand(0, 1);
		waitForToast(toast);
		return service;
	}

	private static File[] savedFiles() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "tradepost").listFiles();
		// listFiles gives null when the folder doesn't exist, which is read as no saved files.
		return files == null ? new File[0] : files;
	}

	@Test
	public void ordersTabListsEachStatusWithPagingAndEmptyLayout() throws Exception {
		// b304 is the picture the first pending row's head asks for. Its 8-pixel width tells the
		// loaded bitmap apart.
		File picture = new File(System.getProperty("oss.folder"), "dralenex/b304");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ListView pending = openOrders();
		// The first page holds 10 orders.
		assertEquals(10, pending.getCount());
		View first = row(pending, 0);
		assertEquals("绿波廊", text(first, R.id.listview_order_rest_name_tv));
		assertEquals("2025-06-12 10:17:00", text(first, R.id.listview_order_date_tv));
		assertEquals("69.50", text(first, R.id.listview_order_actual_price_tv));
		assertEquals(View.VISIBLE, first.findViewById(R.id.listview_order_deliver_tv).getVisibility());
		ImageView head = (ImageView) pending.getChildAt(0).findViewById(R.id.listview_order_head_iv);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8);
		picture.delete();

		// The export screen, opened from the tab and left with 返回, leaves the tab's paging as it was.
		click(main, R.id.order_export_iv);
		ExportActivity export = Robolectric.buildActivity(ExportActivity.class,
				waitForStarted(main, ExportActivity.class)).setup().get();
		export.back(null);
		assertTrue(export.isFinishing());

		// Pull up at the end: the second page; again: nothing more. Pull down: the first page again.
		pending.setSelection(pending.getCount() - 1);
		waitFor(() -> pending.getLastVisiblePosition() == pending.getCount() - 1);
		pull(0, 400, 100);
		// The second page adds 2 orders (10 + 2 = 12). A further pull finds none and toasts, and
		// pulling down reloads page one with its 10.
		waitFor(() -> pending.getCount() == 12);
		assertEquals("小南国餐厅", text(row(pending, 11), R.id.listview_order_rest_name_tv));
		pending.setSelection(11);
		waitFor(() -> pending.getLastVisiblePosition() == 11);
		pull(0, 400, 100);
		waitForToast("没有更多了！");
		assertEquals(12, pending.getCount());
		pending.setSelection(0);
		waitFor(() -> pending.getFirstVisiblePosition() == 0);
		pull(0, 100, 400);
		waitFor(() -> pending.getCount() == 10);

		// The shipping tab, with the cursor moving to the second third.
		click(main, R.id.order_title2_tv);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.order_vp)).getCurrentItem());
		waitFor(() -> list(1).getCount() == 4);
		assertEquals("绿波廊", text(row(list(1), 0), R.id.listview_order_rest_name_tv));
		assertEquals(View.GONE, row(list(1), 0).findViewById(R.id.listview_order_deliver_tv).getVisibility());
		Animation cursor = main.findViewById(R.id.order_cursor_iv).getAnimation();
		// The animation is evaluated at 1000 ms from a start of 0 to read its end translation.
		// m[2] is the x offset, so a screen 1080 pixels wide gives 360.
		cursor.initialize(1, 1, 1, 1);
		cursor.setStartTime(0);
		Transformation moved = new Transformation();
		cursor.getTransformation(1000, moved);
		float[] m = new float[9];
		moved.getMatrix().getValues(m);
		assertEquals(main.getResources().getDisplayMetrics().widthPixels / 3, m[2], 0.5f);

		// The finished tab lists status 4 orders; a tab with no orders shows its empty layout.
		click(main, R.id.order_title3_tv);
		waitFor(() -> list(2).getCount() == 6);
		assertEquals("2025-04-08 08:45:00", text(row(list(2), 0), R.id.listview_order_date_tv));
		// server.orders is shared with server threads, hence the lock. Removing the status "3"
		// orders leaves the shipping tab with none.
		synchronized (server) {
			server.orders.removeIf(o -> o.status.equals("3"));
		}
		click(main, R.id.order_title2_tv);
		View empty = page(1).getView().findViewById(R.id.pager_none_layout);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, list(1).getCount());
	}

	@Test
	public void shipFromPendingTabMovesOrderToShippingTab() {
		ListView pending = openOrders();
		// The ship button inside the row asks for confirmation first. Only the confirm button in
		// the dialog sends the request.
		assertTrue(row(pending, 0).findViewById(R.id.listview_order_deliver_tv).performClick());
		assertEquals("确认要发货吗？", ((TextView) dialogView(R.id.dialog_confirm_content_tv)).getText().toString());
		assertTrue(dialogView(R.id.dialog_confirm_confirm_tv).performClick());
		waitForToast("发货成功");
		// Order 5014 is the first pending row and moves to status "3" on the server.
		assertEquals("3", order("5014").status);
		// The "action_order" broadcast reloads the pending tab, where the next order now comes first.
		waitFor(() -> text(row(list(0), 0), R.id.listview_order_rest_name_tv).equals("新荣记"));
		click(main, R.id.order_title2_tv);
		// The shipped order joins the shipping tab's 4, making 5, and comes first by its date.
		waitFor(() -> list(1).getCount() == 5);
		assertEquals("2025-06-12 10:17:00", text(row(list(1), 0), R.id.listview_order_date_tv));
	}

	@Test
	public void orderDetailShowsTheServersOrder() {
		// Row 3 of the pending tab is order 202506090011.
		OrderDetailActivity detail = openDetail(3);
		int[] ids = {R.id.order_detail_state_tv, R.id.order_detail_receiver_name_tv, R.id.order_detail_receiver_phone_tv,
				R.id.order_detail_receiver_address_tv, R.id.order_detail_rest_name_tv, R.id.order_detail_order_price_tv,
				R.id.order_detail_freight_tv, R.id.order_detail_discount_tv, R.id.order_detail_actual_price_tv,
				R.id.order_detail_order_id_tv, R.id.order_detail_date_tv, R.id.order_detail_pay_method_tv,
				R.id.order_detail_message_tv};
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			shown[i] = text(detail.getWindow().getDecorView(), ids[i]);
		}
		// The amounts add up: 37.20 + 5.00 freight − 0.00 discount = 42.20.
		assertEquals(Arrays.asList("待发货", "李四", "13900000001", "上海市黄浦区南京东路 100 号", "李四", "￥37.20", "￥5.00",
				"￥0.00", "￥42.20", "202506090011", "2025-06-09 16:56:00", "货到付款", "请上午送达"), Arrays.asList(shown));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_bottom_bar).getVisibility());
		ListView goods = (ListView) detail.findViewById(R.id.order_detail_lv);
		assertEquals(2, goods.getAdapter().getCount());
		View line = row(goods, 1);
		// The subtotal is the unit price times the count: 3.20 × 6 = 19.2.
		assertEquals(Arrays.asList("芹菜", "单价：3.20元/斤", "数量：6", "￥19.2"), Arrays.asList(
				text(line, R.id.listview_order_detail_name_tv), text(line, R.id.listview_order_detail_price_tv),
				text(line, R.id.listview_order_detail_num_tv), text(line, R.id.listview_order_detail_sub_total_tv)));
	}

	@Test
	public void shipFromDetailMarksItAwaitingReceiptAndRefreshesTheList() {
		OrderDetailActivity detail = openDetail(0);
		click(detail, R.id.order_detail_deliver_tv);
		assertEquals("确认要发货吗？", ((TextView) dialogView(R.id.dialog_confirm_content_tv)).getText().toString());
		assertTrue(dialogView(R.id.dialog_confirm_confirm_tv).performClick());
		waitForToast("发货成功");
		assertEquals("待收货", ((TextView) detail.findViewById(R.id.order_detail_state_tv)).getText().toString());
		// After shipping, the state reads as awaiting receipt and the bottom bar with its ship
		// button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_bottom_bar).getVisibility());
		assertEquals("3", order("5014").status);
		waitFor(() -> text(row(list(0), 0), R.id.listview_order_rest_name_tv).equals("新荣记"));
	}

	@Test
	public void callTheBuyerOpensTheDialer() {
		OrderDetailActivity detail = openDetail(3);
		click(detail, R.id.order_detail_call_iv);
		assertEquals("拨打\"李四\"电话？", ((TextView) dialogView(R.id.dialog_confirm_content_tv)).getText().toString());
		assertTrue(dialogView(R.id.dialog_confirm_confirm_tv).performClick());
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void emailOneOrderFromItsDetail() {
		OrderDetailActivity detail = openDetail(3);
		click(detail, R.id.order_detail_send_iv);
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		waitForToast("发送邮件成功");
		// The first mail the server received since this test's server started.
		BackendServer.Mail mail = server.mails.get(0);
		assertEquals("zhangsan@xianda.example", mail.to);
		assertEquals(Arrays.asList("202506090011"), mail.orderNumbers);
	}

	@Test
	public void emailAMonthsFinishedOrdersFromExport() {
		ExportActivity export = openExport(R.id.order_title3_tv, "2025年", "03月");
		// Opened from the finished tab, the export carries status 5; from the pending tab it
		// carries 2.
		assertEquals(5, export.status);
		click(export, R.id.export_send_bt);
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		waitForToast("发送邮件成功");
		BackendServer.Mail mail = server.mails.get(0);
		assertEquals("zhangsan@xianda.example", mail.to);
		// The three finished orders of March 2025, newest first.
		assertEquals(Arrays.asList("202503260021", "202503180020", "202503050019"), mail.orderNumbers);
	}

	@Test
	public void saveOneOrderToTheSdCard() throws Exception {
		// The SD-card state is set before any save, because the service checks it when it runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OrderDetailActivity detail = openDetail(3);
		click(detail, R.id.order_detail_save_iv);
		assertEquals("即将保存订单到您的SD卡，请注意查收哟~",
				((TextView) dialogView(R.id.dialog_export_content_tv)).getText().toString());
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		ServiceController<DownLoadService> service = runDownload(detail, "订单己下载到sd卡");
		// The service must stop itself once the file is written.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		File[] files = savedFiles();
		assertEquals(1, files.length);
		// no ':' in the name, which FAT-formatted cards refuse
		assertTrue(files[0].getName(), files[0].getName().matches("2025-06-09 16-56-00订单\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.xls"));
		String sheet = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(sheet.contains("202506090011") && sheet.contains("韭菜") && !sheet.contains("202506100012"));
	}

	@Test
	public void saveAMonthsOrdersToTheSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExportActivity export = openExport(R.id.order_title1_tv, "2025年", "06月");
		assertEquals(2, export.status);
		click(export, R.id.export_save_bt);
		assertEquals("即将保存订单到您的SD卡，请注意查收哟~",
				((TextView) dialogView(R.id.dialog_export_content_tv)).getText().toString());
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		runDownload(export, "订单己下载到sd卡");
		File[] files = savedFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().startsWith("2025-06已完成订单") && files[0].getName().endsWith(".xls"));
		String sheet = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// The pending tab's status: its twelve June orders, not June's unpaid ones.
		assertTrue(sheet.contains("202506010003") && sheet.contains("202506120014") && !sheet.contains("202506200001"));
	}

	@Test
	public void saveChecksNetworkAndSdCardAndReportsAFailedDownload() {
		ExportActivity export = openExport(R.id.order_title1_tv, "2025年", "06月");
		// The current network is kept so it can be restored after the no-network case.
		ConnectivityManager cm = (ConnectivityManager) export.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		click(export, R.id.export_save_bt);

		// With no active network, the download reports that and saves nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		runDownload(export, "无网络，请检查网络状态");

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back but the card removed, the service reports an unusable SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(export, R.id.export_save_bt);
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		runDownload(export, "SD卡不可用");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the server stopped, the request fails. The service toasts the failure, stops
		// itself, and leaves no file behind.
		server.stop();
		click(export, R.id.export_save_bt);
		assertTrue(dialogView(R.id.dialog_export_confirm_tv).performClick());
		ServiceController<DownLoadService> service = runDownload(export, "下载失败，请重试");
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(0, savedFiles().length);
	}
}
