/*
 * Drives the goods screens through Robolectric against the shared server object. Each test logs
 * in, opens the classes list from Home's first grid entry, and goes on to a class's paged list,
 * search, or the add and edit forms. Screens started for a result (class picker, picture picker)
 * are built from the request intent by helpers, and their result goes back to the caller with
 * receiveResult. Tests change server.goods inside synchronized(server) blocks, then pause and
 * resume a controller so the screen reloads. Row helpers render adapter views and report hidden
 * text views as "", so expected strings keep spaces for missing fields.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.widget.PickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** Goods jobs: classes, a class's list, search, add, edit, delete, and picking a class, a picture and dates. */
public class GoodsJobsTest extends JobTestBase {

	@Test
	public void goodsClassesShowEachClassWithItsCount() {
		// The class counts asserted here are those of the goods the server starts with.
		ActivityController<GoodsClassActivity> controller = openClasses();
		ListView list = classList(controller.get());
		waitFor(() -> list.getCount() > 0);
		assertEquals(6, list.getCount());
		assertEquals("叶菜类 共12件商品", classRow(list, 0));
		assertEquals("根茎类 共3件商品", classRow(list, 1));
		assertEquals("进口水果 共2件商品", classRow(list, 5));

		GoodsListActivity goods = openClass(controller.get(), 1).get();
		assertEquals("根茎类", text(goods, R.id.goods_list_title_tv));
		assertEquals(3, list(goods).getCount());

		// Emptying the goods and resuming the classes screen must reload into an empty list with
		// the "暂无商品" toast.
		synchronized (server) {
			server.goods.clear();
		}
		controller.pause().resume();
		waitForToast("暂无商品");
		assertEquals(0, list.getCount());
	}

	@Test
	public void aClassListsItsGoodsPageByPage() {
		// Makes index 1 an offer whose dates no longer cover today, so its row must show no
		// original price.
		offer(1, "5.00", "2025-01-01", "2025-06-30");
		GoodsListActivity goods = openClass(openClasses().get(), 0).get();
		ListView list = list(goods);
		assertEquals(10, list.getCount());
		// Row strings join name, price/unit, old price and description with single spaces; here
		// the last two are hidden, hence the two trailing spaces.
		assertEquals("西兰花 ￥6.00/斤  ", row(list, 0));
		assertEquals("芥兰 ￥6.50/斤  描述：当日清晨采摘", row(list, 4));

		// Scrolling to the last loaded row and dragging up from the bottom asks for page 2, which
		// is appended after the first ten.
		scrollTo(list, 9);
		pull(goods, -300);
		waitFor(() -> list.getCount() == 12);
		assertEquals("上海青 ￥3.50/斤 ￥4.50 ", row(list, 11));
		// 菠菜's offer has ended: no original price
		assertEquals("菠菜 ￥4.00/斤  描述：当日清晨采摘", row(list, 10));
		View offer = list.getAdapter().getView(11, null, list).findViewById(R.id.listview_goods_right_old_price_tv);
		// The original price of a running offer is drawn struck through.
		assertTrue((((TextView) offer).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// rows scrolled off the top (no description) are reused for 菠菜, which has one
		scrollTo(list, 11);
		// Only children laid out on screen are checked, since those are the recycled views; each
		// must show a description only when its own goods has one.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			String name = text(child, R.id.listview_goods_list_name_tv);
			assertEquals(name, name.equals("菠菜") || name.equals("芥兰") ? "描述：当日清晨采摘" : "",
					text(child, R.id.listview_goods_list_descp_tv));
		}

		// A pull past the last page gives the toast and adds nothing.
		pull(goods, -300);
		waitForToast("没有更多了！");
		assertEquals(12, list.getCount());

		scrollTo(list, 0);
		// Pulling down at the top reloads page 1 alone, dropping back to ten rows.
		pull(goods, 300);
		waitFor(() -> list.getCount() == 10);
	}

	@Test
	public void searchFindsGoodsByNamePageByPage() {
		synchronized (server) {
			// Four extra goods in the first class make a search for "菜" span more than one page.
			for (int i = 0; i < 4; i++) {
				BackendServer.Goods g = new BackendServer.Goods();
				g.id = "90" + i;
				g.sellerId = "1";
				g.classificationId = "21";
				g.classificationName = "叶菜类";
				g.name = "菜心" + i;
				g.price = "3.00";
				g.unit = "斤";
				g.img = "";
				g.introduction = "";
				g.isBargain = "0";
				server.goods.add(g);
			}
		}
		GoodsClassActivity classes = openClasses().get();
		click(classes, R.id.goods_class_search_iv);
		SearchGoodsActivity search = Robolectric
				.buildActivity(SearchGoodsActivity.class, waitForStarted(classes, SearchGoodsActivity.class)).setup().get();
		TextView hint = (TextView) search.findViewById(R.id.search_goods_hint_tv);
		assertEquals("请输入商品名进行搜索", hint.getText().toString());

		type(search, R.id.search_goods_et, "菜");
		ListView list = list(search);
		waitFor(() -> list.getCount() == 10);
		// The last added of them, 菜心3, is listed first.
		assertEquals("菜心3 ￥3.00/斤  ", row(list, 0));
		assertEquals(View.GONE, search.findViewById(R.id.search_goods_none_layout).getVisibility());
		scrollTo(list, 9);
		pull(search, -300);
		waitFor(() -> list.getCount() == 12);
		assertEquals("菠菜 ￥4.00/斤  描述：当日清晨采摘", row(list, 11));
		scrollTo(list, 11);
		pull(search, -300);
		waitForToast("没有更多了！");

		type(search, R.id.search_goods_et, "榴莲");
		waitFor(() -> hint.getText().toString().equals("没有查询到\"榴莲\"相关的商品"));
		// With no match the list's pull-to-refresh parent is hidden and the hint names the query.
		assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
		assertEquals(0, list.getCount());

		type(search, R.id.search_goods_et, "菜");
		waitFor(() -> list.getCount() == 10);
		// Clearing the query empties the list and restores the hint at once, without a server
		// round trip.
		type(search, R.id.search_goods_et, "");
		assertEquals(0, list.getCount());
		assertEquals("请输入商品名进行搜索", hint.getText().toString());

		// An empty result may come as a null list.
		reply("/cm/saller/goods/list.action", "{\"pageNumber\":1,\"pageSize\":10,\"totalRows\":0,\"laData\":null}");
		type(search, R.id.search_goods_et, "榴莲");
		waitFor(() -> hint.getText().toString().equals("没有查询到\"榴莲\"相关的商品"));
	}

	@Test
	public void aPictureComesFromTheCameraOrTheAlbumThroughTheCrop() throws Exception {
		// on this app's target SDK the platform has the phone's media store index the camera's output file
		// and hands the camera the content Uri it gets for it
		Robolectric.buildContentProvider(MediaStoreOfThePhone.class).create(MediaStore.AUTHORITY);
		// Camera path: capture with the Uri the media provider returned, crop the photo file it
		// indexed, and pass the cropped bitmap back.
		SelectPicActivity camera = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		click(camera, R.id.select_pic_take_tv);
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(MediaStoreOfThePhone.INDEXED, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The photo is written to the path the provider recorded from call, standing in for what
		// the camera app would save there.
		File photoFile = picture(MediaStoreOfThePhone.file, Color.RED, 640, 480);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photoFile), crop.getData());
		// The crop asks for a 4:3 picture of 400x300 returned in the result data.
		assertEquals("4:3 400x300 true", crop.getIntExtra("aspectX", 0) + ":" + crop.getIntExtra("aspectY", 0) + " "
				+ crop.getIntExtra("outputX", 0) + "x" + crop.getIntExtra("outputY", 0) + " "
				+ crop.getBooleanExtra("return-data", false));
		Bitmap cropped = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertEquals(cropped, shadowOf(camera).getResultIntent().getParcelableExtra("data"));
		// Once the crop comes back, the temporary photo file is deleted.
		assertFalse(photoFile.exists());

		// Album path: pick any image, crop the picked Uri, and pass back the Uri of the cropped
		// file as the result data.
		SelectPicActivity album = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		click(album, R.id.select_pic_choose_tv);
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
		Uri picked = Uri.fromFile(picture(new File(album.getCacheDir(), "album.jpg"), Color.RED, 640, 480));
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		Uri croppedFile = Uri.fromFile(picture(new File(album.getCacheDir(), "cropped.jpg"), Color.RED, 400, 300));
		shadowOf(album).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(croppedFile));
		assertTrue(album.isFinishing());
		assertEquals(croppedFile, shadowOf(album).getResultIntent().getData());
	}

	@Test
	public void addedGoodsShowInTheirClassWithTheirPicture() throws Exception {
		ActivityController<GoodsListActivity> goods = openClass(openClasses().get(), 0);
		click(goods.get(), R.id.goods_list_add_iv);
		AddGoodsActivity add = Robolectric
				.buildActivity(AddGoodsActivity.class, waitForStarted(goods.get(), AddGoodsActivity.class)).setup().get();
		// The shared goods form runs in add mode: add title and button text, and no delete button.
		assertEquals("添加商品 确认添加", text(add, R.id.goods_detail_title_tv) + " " + text(add, R.id.goods_detail_confirm_bt));
		assertEquals(View.GONE, add.findViewById(R.id.goods_detail_delete_bt).getVisibility());

		click(add, R.id.goods_detail_classification_layout);
		// First-level row 1 then class row 0 gives 蔬菜 叶菜类, saved below as class id 21.
		pickClass(add, 1, 0);
		assertEquals("蔬菜 叶菜类", text(add, R.id.goods_detail_classification_tv));
		click(add, R.id.goods_detail_img_layout);
		pickPicture(add, Color.GREEN);
		assertTrue(((ImageView) add.findViewById(R.id.goods_detail_iv)).getDrawable() instanceof BitmapDrawable);
		type(add, R.id.goods_detail_name_et, "紫苏");
		type(add, R.id.goods_detail_descp_et, "香味浓郁");
		type(add, R.id.goods_detail_unit_et, "把");
		type(add, R.id.goods_detail_now_price_et, "2.50");
		// Turning on the special offer option makes the original price and dates part of the form.
		add.findViewById(R.id.goods_detail_special).performClick();
		type(add, R.id.goods_detail_old_price_et, "3.00");
		click(add, R.id.goods_detail_start_time_tv);
		date("2025-03-01");
		click(add, R.id.goods_detail_end_time_tv);
		date("2025-12-31");
		assertEquals("2025-03-01 2025-12-31", text(add, R.id.goods_detail_start_time_tv) + " "
				+ text(add, R.id.goods_detail_end_time_tv));
		click(add, R.id.goods_detail_confirm_bt);
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// A new goods is appended, so it is the last entry in server.goods.
		BackendServer.Goods g = server.goods.get(server.goods.size() - 1);
		assertEquals("紫苏 2.50 把 香味浓郁 21 1 3.00 2025-03-01 2025-12-31", g.name + " " + g.price + " " + g.unit + " "
				+ g.introduction + " " + g.classificationId + " " + g.isBargain + " " + g.originalPrice + " "
				+ g.startDate + " " + g.endDate);
		// The picture key starts with "g" followed by the account phone.
		assertTrue(g.img.startsWith("g13800138000"));
		// the picture reaches storage; then the phone's caches are dropped so the list loads it from there
		File cached = new File(add.getCacheDir(), g.img);
		// The upload is awaited through the copy under the cache dir named by the key; removing
		// both in-memory and cached copies then forces the list to load the picture from storage.
		waitFor(() -> cached.exists());
		assertTrue(stored(g.img).exists());
		ImageLoader.bitmapCache.clear();
		cached.delete();

		// Resuming reloads the class list, where the new goods must come first.
		goods.pause().resume();
		ListView list = list(goods.get());
		waitFor(() -> row(list, 0).startsWith("紫苏"));
		assertTrue(row(list, 0), row(list, 0).startsWith("紫苏 ￥2.50/把 ") && row(list, 0).endsWith(" 描述：香味浓郁"));
		ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.listview_goods_list_head_iv);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void addingChecksTheFormAndTheDates() {
		login("13800138000", "123456");
		// Built without an intent after logging in; refused is tapped after each field so every
		// still-missing part keeps the form from being sent.
		AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
		refused(add);
		click(add, R.id.goods_detail_classification_layout);
		pickClass(add, 1, 0);
		refused(add);
		type(add, R.id.goods_detail_name_et, "紫苏");
		refused(add);
		type(add, R.id.goods_detail_unit_et, "把");
		refused(add);
		type(add, R.id.goods_detail_now_price_et, "2.50");
		add.findViewById(R.id.goods_detail_special).performClick();
		refused(add);
		type(add, R.id.goods_detail_old_price_et, "3.00");
		// Even with the original price, the empty offer dates still leave the form incomplete.
		refused(add);

		// The end date goes in first, so a start date after it is refused with a toast and the
		// dialog stays open for another pick.
		click(add, R.id.goods_detail_end_time_tv);
		date("2020-06-01");
		click(add, R.id.goods_detail_start_time_tv);
		date("2020-07-01");
		assertEquals("起始日期必须小于截止日期", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		date("2020-05-01");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(add, R.id.goods_detail_end_time_tv);
		// An end date before the accepted start is refused too, and both fields keep their
		// accepted values.
		date("2020-04-01");
		assertEquals("截止日期必须大于起始日期", ShadowToast.getTextOfLatestToast());
		assertEquals("2020-05-01 2020-06-01", text(add, R.id.goods_detail_start_time_tv) + " "
				+ text(add, R.id.goods_detail_end_time_tv));
		// The server still holds its 24 goods, so no refused form reached it.
		assertEquals(24, server.goods.size());
	}

	@Test
	public void editedGoodsShowTheirChangesAndANewPictureReplacesTheOld() throws Exception {
		ActivityController<GoodsClassActivity> classes = openClasses();
		ActivityController<GoodsListActivity> goods = openClass(classes.get(), 0);
		// A blue picture is stored under this key beforehand so the test can see it removed when a
		// new picture replaces it.
		File old = picture(stored("g138001380001735700000011"), Color.BLUE, 400, 300);
		list(goods.get()).getChildAt(0).findViewById(R.id.listview_goods_list_edit_iv).performClick();
		EditGoodsActivity edit = Robolectric
				.buildActivity(EditGoodsActivity.class, waitForStarted(goods.get(), EditGoodsActivity.class)).setup().get();
		assertEquals("编辑商品 确认修改 叶菜类 西兰花 斤 6.00", text(edit, R.id.goods_detail_title_tv) + " "
				+ text(edit, R.id.goods_detail_confirm_bt) + " " + text(edit, R.id.goods_detail_classification_tv) + " "
				+ text(edit, R.id.goods_detail_name_et) + " " + text(edit, R.id.goods_detail_unit_et) + " "
				+ text(edit, R.id.goods_detail_now_price_et));
		// The first row's goods is no offer, so the edit form hides the offer section.
		assertEquals(View.GONE, edit.findViewById(R.id.goods_detail_special_layout).getVisibility());
		ImageView image = (ImageView) edit.findViewById(R.id.goods_detail_iv);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		type(edit, R.id.goods_detail_now_price_et, "6.80");
		type(edit, R.id.goods_detail_descp_et, "有机种植");
		click(edit, R.id.goods_detail_classification_layout);
		// First-level row 1 then class row 1 moves the goods to 根茎类.
		pickClass(edit, 1, 1);
		assertEquals("蔬菜 根茎类", text(edit, R.id.goods_detail_classification_tv));
		click(edit, R.id.goods_detail_img_layout);
		pickPicture(edit, Color.YELLOW);
		click(edit, R.id.goods_detail_confirm_bt);
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());

		// Index 11 of server.goods holds the goods edited here, the same one offer's index 11
		// refers to.
		BackendServer.Goods g = server.goods.get(11);
		assertEquals("112 西兰花 6.80 有机种植 22 根茎类", g.id + " " + g.name + " " + g.price + " " + g.introduction + " "
				+ g.classificationId + " " + g.classificationName);
		// The new picture is stored under a new key and the old stored file is deleted.
		waitFor(() -> stored(g.img).exists() && !old.exists());

		goods.pause().resume();
		waitFor(() -> row(list(goods.get()), 0).startsWith("茼蒿"));
		classes.pause().resume();
		ListView list = classList(classes.get());
		// Moving one goods shifts the counts by one each way: 根茎类 from 3 to 4, 叶菜类 from 12 to 11.
		waitFor(() -> classRow(list, 1).equals("根茎类 共4件商品"));
		assertEquals("叶菜类 共11件商品", classRow(list, 0));
		ListView moved = list(openClass(classes.get(), 1).get());
		assertEquals("西兰花 ￥6.80/斤  描述：有机种植", row(moved, 3));
		ImageView picture = (ImageView) moved.getChildAt(3).findViewById(R.id.listview_goods_list_head_iv);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void editingAnOfferChecksNewDatesAgainstItsSavedOnes() {
		// Saved offer dates are loaded into the form, so a start later than the saved end is
		// refused even though no date was picked on this screen.
		offer(11, "7.00", "2025-01-01", "2025-06-30");
		ActivityController<GoodsListActivity> goods = openClass(openClasses().get(), 0);
		list(goods.get()).getChildAt(0).findViewById(R.id.listview_goods_list_edit_iv).performClick();
		EditGoodsActivity edit = Robolectric
				.buildActivity(EditGoodsActivity.class, waitForStarted(goods.get(), EditGoodsActivity.class)).setup().get();
		click(edit, R.id.goods_detail_start_time_tv);
		date("2025-07-01");
		assertEquals("起始日期必须小于截止日期", ShadowToast.getTextOfLatestToast());
		assertEquals("2025-01-01", text(edit, R.id.goods_detail_start_time_tv));
	}

	@Test
	public void deletedGoodsLeaveTheListAndTheCount() {
		ActivityController<GoodsClassActivity> classes = openClasses();
		ActivityController<GoodsListActivity> goods = openClass(classes.get(), 0);
		list(goods.get()).getChildAt(0).findViewById(R.id.listview_goods_list_edit_iv).performClick();
		EditGoodsActivity edit = Robolectric
				.buildActivity(EditGoodsActivity.class, waitForStarted(goods.get(), EditGoodsActivity.class)).setup().get();
		click(edit, R.id.goods_detail_delete_bt);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该商品？", text(dialog.getWindow().getDecorView(), R.id.dialog_confirm_content_tv));
		// Cancel only closes the dialog; nothing is deleted.
		assertTrue(dialog.getWindow().findViewById(R.id.dialog_confirm_cancel_tv).performClick());
		assertFalse(dialog.isShowing());
		click(edit, R.id.goods_detail_delete_bt);
		// The confirm tap uses the dialog captured before, so the second delete tap shows that
		// same dialog again.
		assertTrue(dialog.getWindow().findViewById(R.id.dialog_confirm_confirm_tv).performClick());
		waitForToast("删除成功");
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// One goods fewer than the 24 the server holds.
		assertEquals(23, server.goods.size());

		goods.pause().resume();
		waitFor(() -> row(list(goods.get()), 0).startsWith("茼蒿"));
		classes.pause().resume();
		ListView list = classList(classes.get());
		waitFor(() -> classRow(list, 0).equals("叶菜类 共11件商品"));
	}

	// ------------------------------------------------------------ helpers

	/** The phone's media store, as far as the platform uses it here: scanning a file gives it a content Uri. */
	public static class MediaStoreOfThePhone extends ContentProvider {
		/**
		 * Fixed content Uri returned for any scanned file; the camera test compares the capture
		 * intent's output with it.
		 */
		static final Uri INDEXED = Uri.parse("content://media/external/images/media/1");
		/**
		 * Path from the last call, kept static so the test can read what the provider instance
		 * Robolectric created recorded.
		 */
		static File file;

		/**
		 * Ignores method and extras, takes arg as a file path, and answers with INDEXED under
		 * EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			file = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, INDEXED);
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider count as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in and opens the goods classes from Home's first grid entry. */
	private ActivityController<GoodsClassActivity> openClasses() {
		MainActivity main = login("13800138000", "123456");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.home_gv);
		// Grid entry 0 is clicked with a null view; only position and id reach the listener.
		grid.performItemClick(null, 0, 0);
		Intent intent = waitForStarted(main, GoodsClassActivity.class);
		return Robolectric.buildActivity(GoodsClassActivity.class, intent).setup();
	}

	private static ListView classList(GoodsClassActivity classes) {
		return (ListView) classes.findViewById(R.id.goods_class_lv);
	}

	/** Opens the class at the given row of the classes screen and waits for its first page. */
	private ActivityController<GoodsListActivity> openClass(GoodsClassActivity classes, int row) {
		ListView list = classList(classes);
		// The click position must exist in the adapter; the method then also waits for the class's
		// first page to arrive.
		waitFor(() -> list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
		Intent intent = waitForStarted(classes, GoodsListActivity.class);
		ActivityController<GoodsListActivity> goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup();
		waitFor(() -> list(goods.get()).getAdapter() != null && list(goods.get()).getCount() > 0);
		return goods;
	}

	private static String classRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Class name and its count text as one string, such as "根茎类 共3件商品".
		return text(row, R.id.listview_goods_class_class_tv) + " " + text(row, R.id.listview_goods_class_num_tv);
	}

	/** The list inside a pull-to-refresh view. */
	private static ListView list(Activity activity) {
		// The search screen uses its own list id; in both screens child 1 of the pull-to-refresh
		// view is the ListView.
		View ptr = activity.findViewById(activity instanceof SearchGoodsActivity ? R.id.search_goods_lv : R.id.goods_list_lv);
		return (ListView) ((ViewGroup) ptr).getChildAt(1);
	}

	private void refused(AddGoodsActivity add) {
		// Reset first, so a tap that shows no toast leaves null and fails the check.
		ShadowToast.reset();
		click(add, R.id.goods_detail_confirm_bt);
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
	}

	private static String text(View row, int id) {
		TextView tv = (TextView) row.findViewById(id);
		// Hidden text views count as "", so row strings keep a fixed number of separators.
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	/** A row as the list shows it: name, price/unit, old price, description (hidden views give ""). */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.listview_goods_list_name_tv) + " " + text(row, R.id.listview_goods_list_unit_tv) + " "
				+ text(row, R.id.listview_goods_right_old_price_tv) + " " + text(row, R.id.listview_goods_list_descp_tv);
	}

	/** Drags the pull-to-refresh list by dy: down from y=100 pulls from the start, up from y=400 from the end. */
	private static void pull(Activity activity, float dy) {
		// Events go to the pull-to-refresh parent. A downward pull starts at y=100 and an upward
		// one at y=400, moving in six steps of dy/6. For example, dy=-300 from 400 goes 350, 300
		// and so on down to 100, where the finger lifts.
		View ptr = (View) list(activity).getParent();
		long t = SystemClock.uptimeMillis();
		float from = dy > 0 ? 100 : 400;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, from, 0));
		for (int i = 1; i <= 6; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, from + dy * i / 6, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, from + dy, 0));
	}

	private void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// Idling the main looper runs the layout setSelection asks for, so the children are right
		// before the next drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a date column of the open date dialog to its top, then down to the given row. */
	private static void drag(int pickerId, int index) {
		PickerView p = (PickerView) ShadowDialog.getLatestDialog().getWindow().findViewById(pickerId);
		// A row is a fifth of the picker's height once laid out, or else 40dp. The first move
		// drags down 100 rows to pin the column at its first value; the second moves back up by
		// index rows, so index 2 with 40px rows ends at 3920 from 4000.
		float row = p.getHeight() > 0 ? p.getHeight() / 5f : 40 * p.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 100 * row, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, (100 - index) * row, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, (100 - index) * row, 0));
	}

	/** Picks yyyy-MM-dd in the open date dialog and confirms. */
	private static void date(String date) {
		String[] d = date.split("-");
		// Column rows are zero-based: the year column starts at 2015, and months and days at 1, so
		// month 3 and day 1 are rows 2 and 0.
		drag(R.id.dialog_date_year_pickerview, Integer.parseInt(d[0]) - 2015);
		drag(R.id.dialog_date_month_pickerview, Integer.parseInt(d[1]) - 1);
		drag(R.id.dialog_date_day_pickerview, Integer.parseInt(d[2]) - 1);
		assertTrue(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_date_confirm_tv).performClick());
	}

	/** Makes the server's goods at this index (菠菜 1, 西兰花 11) an offer from start to end. */
	private void offer(int index, String originalPrice, String start, String end) {
		// Edits the goods under the server lock, as the other direct edits of server data in these
		// tests do.
		synchronized (server) {
			BackendServer.Goods g = server.goods.get(index);
			g.isBargain = "1";
			g.originalPrice = originalPrice;
			g.startDate = start;
			g.endDate = end;
		}
	}

	/** The object-storage stand-in's file for a key. */
	private static File stored(String key) {
		// Storage files sit under the folder named by the "oss.folder" property, inside
		// "dralenex/", named by their key.
		return new File(System.getProperty("oss.folder"), "dralenex/" + key);
	}

	/** Runs the class picker the caller started: taps a first-level row, then one of its classes. */
	private void pickClass(Activity caller, int first, int second) {
		// The picker is built from a copy of the request, which getNextStartedActivityForResult
		// has taken off the queue. Both taps go to the same list: the first picks a first-level
		// row and the second a class from the rows it then shows. The picker's own result code and
		// data are forwarded to the caller.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		SelectClassActivity select = Robolectric.buildActivity(SelectClassActivity.class, new Intent(request)).setup().get();
		ListView list = (ListView) select.findViewById(R.id.select_class_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("蔬菜", list.getAdapter().getItem(1));
		list.performItemClick(null, first, first);
		list.performItemClick(null, second, second);
		assertTrue(select.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** Runs the picture picker the caller started: the album gives a photo, the crop app returns a cropped file. */
	private void pickPicture(Activity caller, int color) throws Exception {
		// Always takes the album path: a 640x480 photo is picked, then the crop returns the Uri of
		// a 400x300 file of the same colour, and the picker's result goes back to the caller.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		SelectPicActivity pic = Robolectric.buildActivity(SelectPicActivity.class, new Intent(request)).setup().get();
		click(pic, R.id.select_pic_choose_tv);
		Intent pick = shadowOf(pic).getNextStartedActivityForResult().intent;
		File photo = picture(new File(pic.getCacheDir(), "photo.jpg"), color, 640, 480);
		shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(pic).getNextStartedActivityForResult().intent;
		File cropped = picture(new File(pic.getCacheDir(), "cropped.jpg"), color, 400, 300);
		shadowOf(pic).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
		shadowOf(caller).receiveResult(request, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
	}

	private static File picture(File file, int color, int width, int height) throws Exception {
		// A solid colour picture saved as JPEG at quality 90, with parent folders made first; the
		// same file is returned so calls can be chained.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
