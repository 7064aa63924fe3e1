/*
 * Click handler that closes the order detail screen's call dialog without dialing; it changes no
 * other state.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class CallDialogDismissListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    CallDialogDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
    }
}
