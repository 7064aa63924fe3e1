/*
 * Completes logout only when the code is success and the echo is "200". It clears the saved token
 * with apply, then calls activity.logout.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 退出登录返回
 */
class LogoutCallback implements ResponseListener {

	final SettingActivity activity;

	LogoutCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == AsyncHttpHelper.CODE_SUCCESS && activity.parseEcho(data).equals("200")) {
			activity.settings.edit().putString("token", "").apply();
			activity.logout();
		}
	}
}
