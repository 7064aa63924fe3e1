/*
 * Updates ForgetActivity's get-code label on each message: while countdown is positive it shows
 * the value and lowers it by one; at zero it cancels countdownTask and restores the label as
 * enabled and green.
 */
package com.dralenex.cm4supplier;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final ForgetActivity activity;

    CountdownHandler(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.countdown > 0) {
            // The value is shown before it is decremented, so a countdown of 3 displays (3) and
            // leaves 2 for the next message.
            activity.getCodeTv.setText("重新获取(" + (activity.countdown--) + ")");
        } else if (activity.countdown == 0) {
            activity.countdownTask.cancel();
            activity.getCodeTv.setText("重新获取");
            activity.getCodeTv.setBackgroundColor(activity.greenColor);
            activity.getCodeTv.setEnabled(true);
        }
    }
}
