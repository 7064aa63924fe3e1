/*
 * Click handler that closes the order detail screen's send dialog without sending anything; it
 * changes no other state.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class OrderDialogDismissListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDialogDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDialog.dismiss();
    }
}
