/*
 * Broadcast receiver that finishes MainActivity whenever it receives a broadcast, ignoring the
 * intent's action and extras.
 */
package com.dralenex.cm4supplier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    FinishActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
