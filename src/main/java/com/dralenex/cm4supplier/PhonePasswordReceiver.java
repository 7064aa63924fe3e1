/*
 * Broadcast receiver that fills LoginActivity's phone and password fields from the intent's
 * "phone" and "password" extras, the same extras RegisterCallback broadcasts; a null intent is
 * ignored.
 */
package com.dralenex.cm4supplier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhonePasswordReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    PhonePasswordReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            activity.phoneEdit.setText(intent.getStringExtra("phone"));
            activity.passwordEdit.setText(intent.getStringExtra("password"));
        }
    }
}
