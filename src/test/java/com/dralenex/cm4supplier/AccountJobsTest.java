/*
 * Drives the account screens under Robolectric as a user would: each test builds real activities,
 * types into their fields, clicks, and then checks the latest toast, the activity started next,
 * what UserStore saved and the records the shared server object holds. Replies arrive from
 * background threads, so their results are awaited with the waitFor helpers, while checks made
 * before any request read the toast at once. reply(path, body) sets a raw answer for one action,
 * and null afterwards hands that action back to the server.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.GridView;
import android.widget.TextView;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.SellerProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Start-up, log in, register, reset and change the password, log out, first address. */
public class AccountJobsTest extends JobTestBase {

	/**
	 * A seller the server already knows, with password 123456, so tests can log in without
	 * registering; registerChecks uses it to get the taken-phone answers.
	 */
	static final String PHONE = "13800138000";

	/** Clicks the clickable view showing this text (the layouts wire some buttons by android:onClick, without ids). */
	static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// Labels showing the same text are skipped; the first clickable match must report that
			// it handled the click.
			if (view.isClickable()) {
				assertTrue(view.performClick());
				return;
			}
		}
		throw new AssertionError("no clickable " + text);
	}

	/** Waits for the screen the activity starts and builds it from that intent. */
	<T extends Activity> T open(Activity from, Class<T> screen) {
		// setup() runs create, start and resume, and building from the started intent passes its
		// extras to the new screen.
		return Robolectric.buildActivity(screen, waitForStarted(from, screen)).setup().get();
	}

	/** The code the SMS stand-in logged for this phone. */
	static String smsCode(String phone) {
		String code = null;
		// Every matching log line is scanned and the last one wins, so after several sends the
		// newest code comes back; no line for the phone gives null.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BmobSMS")) {
			Matcher m = Pattern.compile("sent code (\\d{6}) to " + phone).matcher(item.msg);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	/** A start after the first: the guide was seen once. */
	static WelcomeActivity laterStart() {
		// commit() writes at once, so the flag is set before WelcomeActivity reads it during
		// setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	static LoginActivity loginScreen(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone_et, phone);
		type(login, R.id.login_password_et, password);
		return login;
	}

	static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// One down, five evenly spaced moves and an up, all at y 100 and 10 ms apart: drag(pager,
		// 250, 20) moves through x 204, 158, 112, 66 and 20.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Robolectric turns edge effects off from SDK 31 (its ShadowEdgeEffect answers TYPE_NONE, so a pull never
	 * shows a glow); a phone draws them, and the guide's exit reads that glow. This gives the phone's behaviour back.
	 */
	@Implements(EdgeEffect.class)
	public static class PhoneEdgeEffect {
		@RealObject
		EdgeEffect real;

		@Implementation(minSdk = 31)
		protected int getCurrentEdgeEffectBehavior() {
			// Reading the private field makes the method answer with the type the EdgeEffect
			// actually holds; minSdk 31 leaves older SDKs on their normal behaviour.
			return ReflectionHelpers.<Integer>getField(real, "mEdgeEffectType");
		}
	}

	@Test
	@Config(shadows = PhoneEdgeEffect.class)
	public void guideDraggedPastItsLastPageOpensLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
		// Runs the main looper's pending work so layout and adapter work posted during setup are
		// done before the touches arrive.
		shadowOf(Looper.getMainLooper()).idle();
		drag(pager, 250, 20);
		waitForStarted(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterStartLogsInWithTheStoredSeller() {
		// Logging in first leaves the seller's phone and password in UserStore, which the later
		// start reads.
		login(PHONE, "123456");
		WelcomeActivity welcome = laterStart();
		waitForStarted(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals("123456", UserStore.loadUser().password);
	}

	@Test
	public void laterStartWithoutShopLocationWrongPasswordOrNoSeller() {
		login(PHONE, "123456");
		BackendServer.Seller me = server.sellers.get(PHONE);
		// The seller's location is blanked on the server, so the location name stored after the
		// automatic login is empty.
		me.location = "";
		me.latitude = 0;
		// waitForStarted returns the started intent, which carries the phone for the address form.
		Intent add = waitForStarted(laterStart(), AddAddressActivity.class);
		assertEquals(PHONE, add.getStringExtra("phone"));
		assertEquals("", UserStore.loadUser().location.name);
		// A reply without the seller's details, so without a location, also asks for the address; one that is not
		// JSON at all goes to the login screen.
		reply("/cm/saller/login.action", "{\"echo\":\"200\",\"phone\":\"" + PHONE + "\"}");
		waitForStarted(laterStart(), AddAddressActivity.class);
		reply("/cm/saller/login.action", "<html>502 Bad Gateway</html>");
		waitForStarted(laterStart(), LoginActivity.class);
		// null drops the raw answer so later logins reach the server's own check again.
		reply("/cm/saller/login.action", null);

		// Changing the server password makes the stored 123456 wrong, so the start falls back to
		// the login screen with the error toast.
		me.password = "654321";
		WelcomeActivity welcome = laterStart();
		waitForStarted(welcome, LoginActivity.class);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		// With no stored seller the start goes straight to the login screen.
		UserStore.clearUser();
		welcome = laterStart();
		waitForStarted(welcome, LoginActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void logInWithPhoneAndPassword() {
		// A leading space in the phone and a trailing one in the password still log in and store
		// 123456, so the screen trims both fields before use.
		LoginActivity login = loginScreen(" " + PHONE, "123456 ");
		clickText(login.getWindow().getDecorView(), "登录");
		waitForStarted(login, MainActivity.class);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		SellerProfile stored = UserStore.loadUser();
		assertEquals(PHONE, stored.phone);
		assertEquals("鲜达果蔬", stored.name);
		assertEquals("123456", stored.password);
	}

	@Test
	public void loginChecks() {
		LoginActivity login = loginScreen(PHONE, " ");
		View screen = login.getWindow().getDecorView();
		clickText(screen, "登录");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the phone format check on the screen itself, so the toast is read
		// without waiting for a reply.
		type(login, R.id.login_phone_et, "1380013800");
		type(login, R.id.login_password_et, "123456");
		clickText(screen, "登录");
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phone_et, PHONE);
		// A wrong password is only rejected by the server, hence the wait; no screen is started.
		type(login, R.id.login_password_et, "12345");
		clickText(screen, "登录");
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		// A reply without the seller's details has no location: the address comes first.
		reply("/cm/saller/login.action", "{\"echo\":\"200\",\"phone\":\"" + PHONE + "\"}");
		type(login, R.id.login_password_et, "123456");
		clickText(screen, "登录");
		waitForStarted(login, AddAddressActivity.class);
	}

	@Test
	public void registerOverThreeScreensThenLogIn() {
		// A number the server does not know yet, so the code request is accepted.
		String phone = "13912345678";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickText(login.getWindow().getDecorView(), "注册账号");
		RegisterActivity register = open(login, RegisterActivity.class);
		assertEquals("注册账号", text(register, R.id.verify_phone_title_tv));
		type(register, R.id.verify_phone_phone_et, phone);
		click(register, R.id.verify_phone_get_code_tv);
		waitForToast("验证码发送成功");
		// The countdown label appears once the code request succeeds; it starts at 60 with the
		// button disabled.
		waitFor(() -> text(register, R.id.verify_phone_get_code_tv).startsWith("重新获取("));
		assertEquals("重新获取(60)", text(register, R.id.verify_phone_get_code_tv));
		assertFalse(register.findViewById(R.id.verify_phone_get_code_tv).isEnabled());
		// The countdown's Timer ticks in real time for a minute, and Robolectric idles the main looper while it sets
		// up a later test, before that test's application exists: a tick handled then lays this screen out again
		// and fails that setup. So the test stops the countdown once it has seen it start.
		register.countdownTask.cancel();
		// The code the screen checks is the one logged for this phone when it was sent.
		type(register, R.id.verify_phone_code_et, smsCode(phone));
		type(register, R.id.verify_phone_password_et, "abc123");
		type(register, R.id.verify_phone_password_confirm_et, "abc123");
		click(register, R.id.verify_phone_confirm_bt);

		FillPersnlActivity fill = open(register, FillPersnlActivity.class);
		type(fill, R.id.fill_persnl_shop_name_et, "绿源菜场");
		type(fill, R.id.fill_persnl_user_name_et, "李雷");
		type(fill, R.id.fill_persnl_mail_et, "lilei@lvyuan.example");
		type(fill, R.id.fill_persnl_address_et, "上海市徐汇区漕溪北路 88 号");
		click(fill, R.id.fill_persnl_head_layout);
		// The head-picture row starts SelectPicActivity for a result; answering with a 40 by 30
		// bitmap under "data" acts as the picked picture.
		Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(fill).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		pickLocation(fill, R.id.fill_persnl_location_layout);
		assertEquals("徐家汇", text(fill, R.id.fill_persnl_location_tv));
		click(fill, R.id.fill_persnl_confirm_bt);

		FinishRegisterActivity finish = open(fill, FinishRegisterActivity.class);
		click(finish, R.id.delivery_prods_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.select_prods_gv);
		// The GridView adds its cells only when laid out, so the looper is idled before
		// getChildAt; cells 1 and 7 hold 蔬菜 and 水果, the second and last of the eight types listed
		// in registerChecks.
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(1).findViewById(R.id.gridview_select_prods_check).performClick();
		grid.getChildAt(7).findViewById(R.id.gridview_select_prods_check).performClick();
		dialog.findViewById(R.id.dialog_select_prods_confirm_tv).performClick();
		assertEquals("蔬菜,水果", text(finish, R.id.delivery_prods_tv));
		type(finish, R.id.delivery_delivery_range_et, "3");
		type(finish, R.id.delivery_freight_et, "8");
		type(finish, R.id.delivery_freight_free_et, "150");
		click(finish, R.id.delivery_confirm_bt);
		waitForToast("注册成功");
		assertTrue(finish.isFinishing());

		// The server record shows what each of the three screens sent: password, shop name, the
		// place and city from the map result, the chosen types and the free-delivery amount.
		BackendServer.Seller seller = server.sellers.get(phone);
		assertEquals("abc123", seller.password);
		assertEquals("绿源菜场", seller.name);
		assertEquals("徐家汇", seller.location);
		assertEquals("上海市", seller.city);
		assertEquals("蔬菜,水果", seller.goodsType);
		assertEquals("150", seller.freeDelivery);
		assertTrue(seller.img.startsWith(phone));
		// The picture upload may land after the success toast, so the file under the oss.folder
		// directory is polled for; its name starts with the phone.
		waitFor(() -> new File(System.getProperty("oss.folder"), "dralenex/" + seller.img).isFile());

		// After idling, the login screen shows the new phone and password, so a plain click logs
		// in with them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(phone, text(login, R.id.login_phone_et));
		assertEquals("abc123", text(login, R.id.login_password_et));
		clickText(login.getWindow().getDecorView(), "登录");
		waitForStarted(login, MainActivity.class);
	}

	/** Opens the map from the given row and answers it with a place, as MapActivity does. */
	static void pickLocation(Activity activity, int row) {
		click(activity, row);
		Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The extras name the place and give its coordinates and city, which the screens copy into
		// their request.
		shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("name", "徐家汇")
				.putExtra("latitude", 31.1956).putExtra("lontitude", 121.4365).putExtra("city", "上海市"));
	}

	@Test
	public void registerChecks() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.verify_phone_phone_et, PHONE);
		// PHONE is already registered, so the code request ends with the taken-phone toast.
		click(register, R.id.verify_phone_get_code_tv);
		waitForToast("手机号己存在");
		type(register, R.id.verify_phone_code_et, "123456");
		type(register, R.id.verify_phone_password_et, "abc123");
		type(register, R.id.verify_phone_password_confirm_et, "abc124");
		// Mismatched passwords are caught on the screen before any request, so the toast is read
		// at once.
		click(register, R.id.verify_phone_confirm_bt);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

		FillPersnlActivity fill = Robolectric.buildActivity(FillPersnlActivity.class).setup().get();
		type(fill, R.id.fill_persnl_shop_name_et, "绿源菜场");
		type(fill, R.id.fill_persnl_user_name_et, "李雷");
		type(fill, R.id.fill_persnl_mail_et, "lilei.lvyuan.example");
		type(fill, R.id.fill_persnl_address_et, "漕溪北路 88 号");
		// Each screen check stops at the first failing field: first the e-mail without @, then the
		// missing map location.
		click(fill, R.id.fill_persnl_confirm_bt);
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		type(fill, R.id.fill_persnl_mail_et, "lilei@lvyuan.example");
		click(fill, R.id.fill_persnl_confirm_bt);
		assertEquals("请选择商店所在位置", ShadowToast.getTextOfLatestToast());

		// The phone was taken meanwhile: the server's echo 202.
		Intent extras = new Intent().putExtra("phone", PHONE).putExtra("password", "abc123")
				.putExtra("shopName", "绿源菜场").putExtra("mail", "lilei@lvyuan.example").putExtra("address", "88 号")
				.putExtra("locationName", "徐家汇").putExtra("latitude", "31.1").putExtra("lontitude", "121.4")
				.putExtra("city", "上海市");
		// Built straight from extras, as the fill screen would start it, but for a phone the
		// server already has.
		FinishRegisterActivity finish = Robolectric.buildActivity(FinishRegisterActivity.class,
				extras.setClass(RuntimeEnvironment.getApplication(), FinishRegisterActivity.class)).setup().get();
		click(finish, R.id.delivery_confirm_bt);
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		click(finish, R.id.delivery_prods_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The select-all box picks all eight types, joined in grid order.
		dialog.findViewById(R.id.dialog_select_prods_check).performClick();
		dialog.findViewById(R.id.dialog_select_prods_confirm_tv).performClick();
		assertEquals("粮油,蔬菜,调料干货,肉禽蛋,水产冻品,餐具燃料,酒水饮料,水果", text(finish, R.id.delivery_prods_tv));
		type(finish, R.id.delivery_delivery_range_et, "3");
		type(finish, R.id.delivery_freight_et, "8");
		type(finish, R.id.delivery_freight_free_et, "150");
		click(finish, R.id.delivery_confirm_bt);
		// Same toast as when the code was requested for this phone.
		waitForToast("手机号己存在");
		// The other echo codes the server sends for fields the screens already check.
		String[][] echoes = {{"108", "配送费为空"}, {"109", "免配送额度为空"}, {"500", "注册失败"}};
		for (String[] e : echoes) {
			// The callback is fed directly with code 1 and a bare echo body, so each message is
			// checked without a request.
			new RegisterCallback(finish).onResult(1, "{\"echo\":\"" + e[0] + "\"}");
			assertEquals(e[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void resetForgottenPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickText(login.getWindow().getDecorView(), "忘记密码");
		ForgetActivity forget = open(login, ForgetActivity.class);
		assertEquals("重置密码", text(forget, R.id.verify_phone_title_tv));
		type(forget, R.id.verify_phone_phone_et, "13912345678");
		click(forget, R.id.verify_phone_get_code_tv);
		// An unknown phone is refused before any code is sent, which the empty SMS log confirms.
		waitForToast("该手机号未注册");
		assertNull(smsCode("13912345678"));

		type(forget, R.id.verify_phone_phone_et, PHONE);
		click(forget, R.id.verify_phone_get_code_tv);
		waitForToast("验证码发送成功");
		waitFor(() -> text(forget, R.id.verify_phone_get_code_tv).equals("重新获取(60)"));
		forget.countdownTask.cancel(); // as in the register test: no tick may reach a later test
		type(forget, R.id.verify_phone_code_et, smsCode(PHONE));
		type(forget, R.id.verify_phone_password_et, "654321");
		type(forget, R.id.verify_phone_password_confirm_et, "654321");
		click(forget, R.id.verify_phone_confirm_bt);
		waitForToast("密码已重置");
		assertTrue(forget.isFinishing());
		assertEquals("654321", server.sellers.get(PHONE).password);
		login(PHONE, "654321");
	}

	/**
	 * Kept from openSetting so logOut can check that the main screen finishes too.
	 */
	MainActivity main;

	SettingActivity openSetting() {
		main = login(PHONE, "123456");
		click(main, R.id.main_mine_layout);
		// Idling lets the mine page finish building, so the settings icon exists to be clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.mine_setting_iv);
		return open(main, SettingActivity.class);
	}

	@Test
	public void changePasswordThenNextStartLogsIn() {
		SettingActivity setting = openSetting();
		click(setting, R.id.setting_modify_pwd_layout);
		ModifyPwdActivity modify = open(setting, ModifyPwdActivity.class);
		type(modify, R.id.modify_pwd_old_et, "123456");
		type(modify, R.id.modify_pwd_new_et, "abcdef");
		type(modify, R.id.modify_pwd_new_confirm_et, "abcdef");
		click(modify, R.id.modify_pwd_submit_bt);
		waitForToast("密码修改成功");
		assertTrue(modify.isFinishing());
		// Both the server and UserStore hold the new password, and the next start logs in with it.
		assertEquals("abcdef", server.sellers.get(PHONE).password);
		assertEquals("abcdef", UserStore.loadUser().password);
		waitForStarted(laterStart(), MainActivity.class);
	}

	@Test
	public void changePasswordChecks() {
		login(PHONE, "123456");
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(modify, R.id.modify_pwd_old_et, "123456");
		type(modify, R.id.modify_pwd_new_et, "abcdef");
		type(modify, R.id.modify_pwd_new_confirm_et, "abcdeg");
		click(modify, R.id.modify_pwd_submit_bt);
		assertEquals("两次输入新密码不一致", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.modify_pwd_old_et, "111111");
		// The confirmation now matches but the old password is wrong; only the server can tell,
		// hence the wait, and its stored password stays unchanged.
		type(modify, R.id.modify_pwd_new_confirm_et, "abcdef");
		click(modify, R.id.modify_pwd_submit_bt);
		waitForToast("旧密码错误");
		assertEquals("123456", server.sellers.get(PHONE).password);
	}

	@Test
	public void logOut() {
		SettingActivity setting = openSetting();
		click(setting, R.id.setting_logout_bt);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出当前账号？", ((TextView) dialog.findViewById(R.id.dialog_confirm_content_tv)).getText());
		dialog.findViewById(R.id.dialog_confirm_confirm_tv).performClick();
		waitForStarted(setting, LoginActivity.class);
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(UserStore.loadUser());
		// Logging out adds a device-token record last in the server's list; its second slot is "1"
		// and its third the phone.
		String[] unbind = server.deviceTokens.get(server.deviceTokens.size() - 1);
		assertEquals("1", unbind[1]);
		assertEquals(PHONE, unbind[2]);
	}

	@Test
	public void firstLoginWithoutShopAddress() {
		BackendServer.Seller me = server.sellers.get(PHONE);
		me.location = "";
		me.latitude = 0;
		LoginActivity login = loginScreen(PHONE, "123456");
		// login is called directly as the layout's onClick handler would be, with null for the
		// clicked view.
		login.login(null);
		AddAddressActivity add = open(login, AddAddressActivity.class);
		// The password is stored before the address is added, so it is already saved when the
		// address screen opens.
		assertEquals("123456", UserStore.loadUser().password);
		type(add, R.id.add_address_name_et, "张三");
		type(add, R.id.add_address_phone_et, PHONE);
		type(add, R.id.add_address_address_et, "漕溪北路 88 号");
		click(add, R.id.add_address_confirm_bt);
		// Confirming without a picked place is refused on the screen.
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		pickLocation(add, R.id.add_address_tx);
		click(add, R.id.add_address_confirm_bt);
		waitForToast("添加成功");
		MainActivity main = open(add, MainActivity.class);
		// The picked place is saved on the server record, and the mine tab then shows the shop
		// name from the server.
		assertEquals("徐家汇", me.location);
		click(main, R.id.main_mine_layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鲜达果蔬", text(main, R.id.mine_shop_name_tv));
	}
}
