/*
 * Receives the device registration id from the push service, clears the saved token, then uploads
 * the id through activity.api with a TokenUploadCallback.
 */
package com.dralenex.cm4supplier;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
 * 设备注册回调
 */
class DeviceRegisterCallback implements IUmengRegisterCallback {

	final WelcomeActivity activity;

	DeviceRegisterCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		Log.d("device_token", registrationId);
		// 上传registrationId，并清空token
		activity.prefs.edit().putString("token", "").commit();
		activity.api.updateDeviceToken(registrationId, "1", new TokenUploadCallback(this));
	}
}
