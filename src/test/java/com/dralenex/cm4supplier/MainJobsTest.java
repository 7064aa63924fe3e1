/*
 * Checks the jobs MainActivity runs against the backend server that JobTestBase starts for each
 * test: push-token registration, push messages, tab switching and back handling, the version
 * check, and the seller refresh. Results are read on both sides. On the server they come from
 * deviceTokens, nowVersion, updateVersion and sellers; in the app they come from
 * AppConfig.updateType, UserStore, dialogs and toasts. Replies arrive through the paused main
 * looper, so each check polls with waitFor. openMain resets updateType to -1 before opening Main,
 * so its wait ends only on a fresh reply.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.service.UpdateService;
import com.dralenex.cm4supplier.util.AppConfig;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push registration and messages, the tabs, the version check and the profile refresh when Main opens. */
public class MainJobsTest extends JobTestBase {

	/**
	 * Shares the phone with AccountJobsTest so that the seller record the server holds for it is
	 * the one logged in here.
	 */
	static final String PHONE = AccountJobsTest.PHONE;

	/**
	 * Each deviceTokens entry is read as [token, type, phone]. The scan holds the server lock, the
	 * same one reply() takes, while server threads may add entries.
	 */
	boolean tokenSent(String token, String type, String phone) {
		synchronized (server) {
			for (String[] t : server.deviceTokens) {
				if (t[0].equals(token) && t[1].equals(type) && t[2].equals(phone)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pushIdReachesServerAndIsBoundWhenMainOpens() {
		// The registration id is read up front, so both waits compare against the id the app
		// itself sends.
		String id = UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// WelcomeActivity alone sends the token with type "1" and an empty phone.
		waitFor(() -> tokenSent(id, "1", ""));
		synchronized (server) {
			// Clearing the list makes the next wait prove that login and Main send both records
			// again, not that they were left over from the welcome screen.
			server.deviceTokens.clear();
		}
		login(PHONE, "123456");
		waitFor(() -> tokenSent(id, "1", "") && tokenSent(id, "0", PHONE));
	}

	@Test
	public void mainShowsThePushMessage() {
		login(PHONE, "123456");
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", "您有新的订单");
		Robolectric.buildActivity(MainActivity.class, push).setup();
		// No waitFor is needed here: the toast is already shown once setup() returns.
		assertEquals("您有新的订单", ShadowToast.getTextOfLatestToast());
	}

	/** The id of whichever tab's page is showing: a view only that page holds. */
	static void assertShowing(MainActivity main, int pageViewId) {
		// Idling first lets any posted tab switch run before visibility is read. Exactly one page
		// may be visible, and it must hold the given view.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
		int showing = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			View page = content.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				showing++;
				assertTrue(page.findViewById(pageViewId) != null);
			}
		}
		assertEquals(1, showing);
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		MainActivity main = login(PHONE, "123456");
		assertShowing(main, R.id.home_gv);
		click(main, R.id.main_order_layout);
		assertShowing(main, R.id.order_vp);
		click(main, R.id.main_mine_layout);
		assertShowing(main, R.id.mine_shop_name_tv);
		assertEquals("鲜达果蔬", ((TextView) main.findViewById(R.id.mine_shop_name_tv)).getText().toString());
		click(main, R.id.main_home_layout);
		assertShowing(main, R.id.home_gv);

		main.onBackPressed();
		// The first back press only toasts and keeps Main open; the second one finishes it.
		assertEquals("再按一次返回到桌面", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The update dialog Main shows, or null. */
	static Dialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The update dialog is told apart from other shown dialogs by its content view. Once
			// it is cancelled it is no longer showing, so this returns null.
			if (dialog.isShowing() && dialog.findViewById(R.id.dialog_confirm_content_tv) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** Opens Main (after a login when no seller is stored yet) and waits for its version check's reply. */
	void openMain(boolean login) {
		// -1 is used only as a marker here: any value the check's reply sets ends the wait in
		// openMain.
		AppConfig.updateType = -1;
		if (login) {
			login(PHONE, "123456");
		} else {
			// Without a login this relies on the seller that the first openMain stored.
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		waitFor(() -> AppConfig.updateType != -1);
	}

	@Test
	public void versionCheckWhenMainOpens() {
		openMain(true);
		// With the server's default versions the check lands on 2 and shows no dialog.
		assertEquals(2, AppConfig.updateType);
		assertNull(updateDialog());

		// A newer nowVersion alone gives a cancelable dialog with V2 in its text, and cancelling
		// closes it.
		server.nowVersion = 2;
		openMain(false);
		Dialog dialog = updateDialog();
		assertEquals("检测到新版本，版本号V2，是否下载更新？",
				((TextView) dialog.findViewById(R.id.dialog_confirm_content_tv)).getText().toString());
		assertTrue(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.dialog_confirm_cancel_tv).performClick();
		assertNull(updateDialog());

		// With updateVersion 2 below nowVersion 3, the check toasts first and shows a dialog that
		// can't be cancelled. Its confirm button starts UpdateService.
		server.nowVersion = 3;
		server.updateVersion = 2;
		openMain(false);
		assertEquals("请先更新版本，否则无法正常使用", ShadowToast.getTextOfLatestToast());
		dialog = updateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("检测到新版本，版本号V3，是否下载更新？",
				((TextView) dialog.findViewById(R.id.dialog_confirm_content_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm_confirm_tv).performClick();
		assertEquals(UpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void mainRefreshesTheStoredSellerAndKeepsThePassword() {
		login(PHONE, "123456");
		// Renaming the seller on the server after login lets the wait below see that opening Main
		// fetched the profile again.
		server.sellers.get(PHONE).name = "鲜达果蔬旗舰店";
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "鲜达果蔬旗舰店".equals(UserStore.loadUser().name));
		// The refresh must keep the password saved at login in the stored user.
		assertEquals("123456", UserStore.loadUser().password);
		waitForStarted(AccountJobsTest.laterStart(), MainActivity.class);
	}
}
