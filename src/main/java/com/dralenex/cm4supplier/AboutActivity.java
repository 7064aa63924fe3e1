/*
 * Shows the installed version name, stores the installed version code in AppConfig and starts an
 * update check as soon as the screen opens. Help and feedback rows are handled by onClick, while
 * the check-version row gets its own AboutClickListener. showUpdateDialog builds the update prompt
 * once, keeps it in updateDialog and only re-shows it on later calls. When AppConfig.updateType is
 * 1, the prompt ignores back presses and outside taps. initViews must run before the version
 * block, since that block uses checkVersionLayout and checkUpdate writes to checkVersionTv.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.VersionApi;
import com.dralenex.cm4supplier.util.AppConfig;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout checkVersionLayout, feedbackLayout, helpLayout;
	private TextView versionTv;
	private VersionApi updateChecker;
	AlertDialog updateDialog;
	TextView checkVersionTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		setupStatusBar();
		initViews();

		// 获取和设置版本号
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Written to shared config before the version checker is created and started.
			AppConfig.installedVersion = info.versionCode;
			// Must exist before checkUpdate below, which uses it; if the package lookup throws,
			// neither the checker nor the check-version listener is set up.
			updateChecker = new VersionApi(this);
			checkVersionLayout.setOnClickListener(new AboutClickListener(this));
			checkUpdate();
			versionTv.setText("食汇 V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_help_layout:
			// 使用帮助
			startActivity(createIntent(HelpActivity.class));
			break;

		case R.id.about_feedback_layout:
			// 意见反馈
			startActivity(createIntent(FeedbackActivity.class));
			break;
		}
	}

	final void checkUpdate() {
		// The status text is set first; the result arrives later through the callback, which is
		// given this activity.
		checkVersionTv.setText("正在检查更新...");
		updateChecker.checkVersion(new VersionCheckCallback(this));
	}

	final void showUpdateDialog() {
		// 检测到新版本，显示更新对话框
		if (updateDialog == null) {
			updateDialog = new AlertDialog.Builder(this).create();
			// The dialog is shown before its window content is replaced, since AlertDialog
			// installs its own layout when first shown.
			updateDialog.show();

			// When updateType is 1 the dialog cannot be closed by the back key or an outside tap,
			// only by its own buttons.
			if (AppConfig.updateType == 1) {
				updateDialog.setCanceledOnTouchOutside(false);
				updateDialog.setCancelable(false);
			}

			Window dialogWin = updateDialog.getWindow();
			dialogWin.setContentView(R.layout.dialog_confirm);
			((TextView) dialogWin.findViewById(R.id.dialog_confirm_content_tv))
					.setText("检测到新版本，版本号V" + AppConfig.latestVersion + "，是否下载更新？");

			dialogWin.findViewById(R.id.dialog_confirm_cancel_tv)
					.setOnClickListener(
							new AboutDismissListener(this));

			dialogWin.findViewById(R.id.dialog_confirm_confirm_tv)
					.setOnClickListener(
							new AboutUpdateClickListener(this));

		} else {
			updateDialog.show();
		}
	}

	/**
	 * The check-version row is not wired here; onCreate attaches its listener only after the
	 * package lookup succeeds.
	 */
	@Override
	protected void initViews() {
		checkVersionLayout = (LinearLayout) this
				.findViewById(R.id.about_check_version_layout);
		feedbackLayout = (LinearLayout) this
				.findViewById(R.id.about_feedback_layout);

		checkVersionTv = (TextView) findViewById(R.id.about_check_version_tv);
		versionTv = (TextView) this.findViewById(R.id.about_version_tv);

		helpLayout = (LinearLayout) this.findViewById(R.id.about_help_layout);
		feedbackLayout.setOnClickListener(this);

		helpLayout.setOnClickListener(this);
	}
}
