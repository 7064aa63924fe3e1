/*
 * Push-registration callback for LoginActivity: the registration id is logged under "device_token"
 * and sent through accountApi.updateDeviceToken, whose response DeviceTokenCallback handles.
 */
package com.dralenex.cm4supplier;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterListener implements IUmengRegisterCallback {

    final LoginActivity activity;

    PushRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        Log.d("device_token", registrationId);
        activity.accountApi.updateDeviceToken(registrationId, "1", new DeviceTokenCallback(this));
    }
}
