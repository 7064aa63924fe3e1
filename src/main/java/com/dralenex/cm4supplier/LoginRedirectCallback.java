/*
 * On echo "200" this opens LoginActivity, finishes SettingActivity and broadcasts "action_main".
 * The result code is not checked; only the echo decides.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class LoginRedirectCallback implements ResponseListener {
	
	final SettingActivity activity;

	LoginRedirectCallback(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {
		if (activity.parseEcho(data).equals("200")) {
			// 跳转至登录页
			activity.startActivity(activity.createIntent(LoginActivity.class));
			activity.finish();
			
			Intent intent = new Intent("action_main");
			activity.sendBroadcast(intent);
		}
	}
}
