/*
 * Cancel action of the logout dialog: it closes activity.logoutDialog without sending the logout
 * request, so the saved token stays.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出登录对话框
 */
class SettingDismissClickListener implements OnClickListener {

	final SettingActivity activity;

	SettingDismissClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoutDialog.dismiss();
	}
}
