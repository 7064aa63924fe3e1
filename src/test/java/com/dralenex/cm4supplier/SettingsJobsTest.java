/*
 * These tests drive the Settings, About, Contact, Help, Feedback and share flows under
 * Robolectric, as well as the update download. The server's `nowVersion` and `updateVersion`
 * decide what About's check finds. Confirming the update dialog yields the intent for
 * `UpdateService`, which each test starts by hand with `run`. The `certificates` helper tells the
 * shadow package manager which signature the installed app and the downloaded `update.apk` carry,
 * so both a matching and a mismatching download can be produced. Results are read back from
 * toasts, notifications, log lines and the server's fields.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralenex.cm4supplier.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share, Settings, About with the update check and download, feedback, help and contact. */
public class SettingsJobsTest extends JobTestBase {

	/**
	 * Two different certificates; only whether they are equal matters to these tests.
	 */
	private static final Signature OURS = new Signature("0a1b2c3d"), THEIRS = new Signature("4e5f6071");

	/**
	 * Consumes the next started activity, checks its class and builds it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String dialogText(Dialog dialog) {
		// The confirm dialog's content view is looked up through the dialog's window.
		return ((TextView) dialog.getWindow().findViewById(R.id.dialog_confirm_content_tv)).getText().toString();
	}

	/** Setting → About, its first check answered. */
	private AboutActivity openAbout() {
		// Settings is built directly, without a login.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_about_layout);
		AboutActivity about = next(setting, AboutActivity.class);
		// While a check runs the label reads the checking text, so waiting for it to change means
		// the first check has been answered.
		waitFor(() -> !checkLabel(about).equals("正在检查更新..."));
		return about;
	}

	private static String checkLabel(AboutActivity about) {
		return ((TextView) about.findViewById(R.id.about_check_version_tv)).getText().toString();
	}

	/** About offers version 2; its dialog's confirm asks for the update service. */
	private Intent confirmUpdate() {
		// Version 2 is newer than the app, which About shows as V1.0, so opening About raises the
		// update dialog.
		server.nowVersion = 2;
		AboutActivity about = openAbout();
		// performClick returns true only when a click listener is set, so the assertion also
		// checks that confirm is wired.
		assertTrue(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_confirm_confirm_tv).performClick());
		Intent service = shadowOf(about).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		return service;
	}

	private static void run(Intent service) {
		// Each call builds a new service instance and delivers one start with flags 0 and start id
		// 1, as the system would after create.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
	}

	/** Tells the host which certificate the installed app and a downloaded APK carry. */
	private static void certificates(Signature installed, Signature download) {
		Application app = RuntimeEnvironment.getApplication();
		// Changes the installed package's record in place so its signature is the given one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {installed};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {download};
		// Archive info is keyed by path, so the download must be written to exactly `apk()` for
		// this signature to apply.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getPath(), archive);
	}

	private static File apk() {
		// Where the update is expected to be downloaded, in the external cache dir.
		return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update.apk");
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Progress and completion share notification id 0, so a later read returns whichever was
		// posted last.
		return shadowOf(nm).getNotification(0);
	}

	@Test
	public void shareFromMinePostsToEachPlatform() {
		MainActivity main = login("13800138000", "123456");
		click(main, R.id.main_mine_layout);
		// Idling the main looper lets the Mine tab finish showing before its rows are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		int[] platforms = {R.id.dialog_share_qq, R.id.dialog_share_weixin, R.id.dialog_share_pengyouquan,
				R.id.dialog_share_weibo};
		for (int platform : platforms) {
			ShadowToast.reset();
			click(main, R.id.mine_share_layout);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.getWindow().findViewById(platform).performClick());
			assertFalse(dialog.isShowing());
			waitForToast("分享成功");
		}
		String shared = "";
		// Each share logs a line under this tag; stripping the prefix leaves the platform name, so
		// the four shares in order give "QQ WEIXIN WEIXIN_CIRCLE SINA ".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMSocialService")) {
			shared += item.msg.replace("com.umeng.share shared to ", "") + " ";
		}
		assertEquals("QQ WEIXIN WEIXIN_CIRCLE SINA ", shared);
	}

	@Test
	public void settingsRowsOpenAboutContactAndModifyPassword() {
		MainActivity main = login("13800138000", "123456");
		click(main, R.id.main_mine_layout);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.mine_setting_iv);
		SettingActivity setting = next(main, SettingActivity.class);
		click(setting, R.id.setting_about_layout);
		// Only the started intents are checked; the screens themselves are not built.
		assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		click(setting, R.id.setting_contact_layout);
		assertEquals(ContactActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		click(setting, R.id.setting_modify_pwd_layout);
		assertEquals(ModifyPwdActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutChecksForUpdatesOnOpeningAndOnTap() {
		AboutActivity about = openAbout();
		assertEquals("食汇 V1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
		assertEquals("当前已是最新版本", checkLabel(about));
		// When the app is already up to date no dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());

		// A newer version, found by a tap: the dialog names the server's version; Cancel closes it.
		server.nowVersion = 2;
		click(about, R.id.about_check_version_layout);
		waitFor(() -> checkLabel(about).equals("有新版本，请更新"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本，版本号V2，是否下载更新？", dialogText(dialog));
		assertTrue(dialog.getWindow().findViewById(R.id.dialog_confirm_cancel_tv).performClick());
		assertFalse(dialog.isShowing());
		// Cancel starts no update service.
		assertNull(shadowOf(about).getNextStartedService());

		// A required version: a toast, and Back can't close the dialog.
		server.updateVersion = 3;
		server.nowVersion = 3;
		AboutActivity forced = openAbout();
		assertEquals("有新版本，请更新", checkLabel(forced));
		assertEquals("请先更新版本，否则无法正常使用", ShadowToast.getTextOfLatestToast());
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本，版本号V3，是否下载更新？", dialogText(dialog));
		// Back is ignored, so the mandatory dialog stays showing.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void updateDownloadsAnApkSignedAsTheAppAndOffersToInstallIt() {
		// Storage must be mounted, or the service stops with the SD toast as shown further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		certificates(OURS, OURS);
		run(confirmUpdate());
		// Read straight after the start, the notification is still the progress one; a maximum of
		// 100 means progress is counted in percent.
		Notification progress = notification();
		assertEquals("正在下载更新", progress.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		waitForToast("下载已完成，请安装");
		// The saved file is the same size as the server's APK.
		assertEquals(server.apk.length(), apk().length());
		Notification done = notification();
		assertEquals("下载已完成，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the finished notification opens ACTION_VIEW on the saved file with the APK MIME
		// type.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
	}

	@Test
	public void updateRefusesAnotherCertificateAndNeedsNetworkSdCardAndTheNotification() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		certificates(OURS, THEIRS);
		run(confirmUpdate());
		waitForToast("下载失败，请重试");
		// A download with another certificate is deleted.
		assertFalse(apk().exists());

		// Swiping the notification away while the download waits for the server (held by its lock).
		ShadowToast.reset();
		Intent update = confirmUpdate();
		// Inside the block the service starts and the notification's delete intent fires while the
		// download is stalled, so the cancel toast appears before any data arrives.
		synchronized (server) {
			run(update);
			notification().deleteIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("下载被取消", ShadowToast.getTextOfLatestToast());
		}
		// After the lock is released the download thread gets time to resume; the latest toast is
		// still the cancel one.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载被取消", ShadowToast.getTextOfLatestToast());

		// The same intent is reused; with storage removed the SD toast is there without waiting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		run(update);
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Storage is still removed here, yet the network toast shows, so the network check comes
		// before the storage check.
		run(update);
		assertEquals("无网络，请检查网络状态", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackReachesTheServer() {
		login("13800138000", "123456");
		AboutActivity about = openAbout();
		click(about, R.id.about_feedback_layout);
		FeedbackActivity feedback = next(about, FeedbackActivity.class);
		// Whitespace-only feedback is refused and nothing reaches the server.
		type(feedback, R.id.feedback_et, "  ");
		click(feedback, R.id.feedback_submit_bt);
		assertEquals("请填写您要吐槽的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback.isEmpty());

		type(feedback, R.id.feedback_et, "希望能批量改价");
		click(feedback, R.id.feedback_submit_bt);
		waitForToast("反馈成功，谢谢您的反馈");
		assertTrue(feedback.isFinishing());
		// Each server entry holds the logged-in phone at index 0 and the text at index 1.
		assertEquals("13800138000 希望能批量改价", server.feedback.get(0)[0] + " " + server.feedback.get(0)[1]);
	}

	@Test
	public void helpOpensFromAboutAndBackClosesIt() {
		AboutActivity about = openAbout();
		click(about, R.id.about_help_layout);
		HelpActivity help = next(about, HelpActivity.class);
		// In the title bar, child 0 is the back control and child 1 is the title.
		ViewGroup title = (ViewGroup) help.findViewById(R.id.titlebar_layout);
		assertEquals("使用帮助", ((TextView) title.getChildAt(1)).getText().toString());
		assertTrue(title.getChildAt(0).performClick());
		assertTrue(help.isFinishing());
	}

	@Test
	public void contactNumbersAskThenOpenTheDialer() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.setting_contact_layout);
		ContactActivity contact = next(setting, ContactActivity.class);
		assertEquals("食汇 V1.0", ((TextView) contact.findViewById(R.id.contact_version_tv)).getText().toString());

		click(contact, R.id.contact_shangwu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打商务合作电话？", dialogText(dialog));
		// Cancelling the dial prompt starts nothing.
		assertTrue(dialog.getWindow().findViewById(R.id.dialog_confirm_cancel_tv).performClick());
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(contact).getNextStartedActivity());

		// Rows are paired with numbers by index; confirming starts ACTION_DIAL with a tel URI, so
		// the dialer opens but no call is placed.
		int[] rows = {R.id.contact_lianxi, R.id.contact_shangwu};
		String[] numbers = {"tel:400-000-0000", "tel:021-0000000"};
		for (int i = 0; i < rows.length; i++) {
			click(contact, rows[i]);
			dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.getWindow().findViewById(R.id.dialog_confirm_confirm_tv).performClick());
			Intent dial = shadowOf(contact).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals(numbers[i], dial.getData().toString());
		}
	}
}
