/*
 * Drives the resend-code countdown on the registration screen: each message shows the remaining
 * seconds and decrements RegisterActivity's shared countdown, and at zero it cancels the
 * activity's countdownTask and enables the button again.
 */
package com.dralenex.cm4supplier;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {
    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A negative count matches neither branch, so such a message changes nothing.
        if (activity.countdown > 0) {
            // Post-decrement shows the current value, e.g. 60 shows "(60)" and then becomes 59.
            activity.getCodeText.setText("重新获取(" + activity.countdown-- + ")");
        } else if (activity.countdown == 0) {
            activity.countdownTask.cancel();
            activity.getCodeText.setText("重新获取");
            activity.getCodeText.setBackgroundColor(activity.enabledColor);
            activity.getCodeText.setEnabled(true);
        }
    }
}
