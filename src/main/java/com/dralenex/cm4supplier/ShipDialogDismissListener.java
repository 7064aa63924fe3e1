/*
 * Click handler that closes the order detail screen's deliver dialog without confirming delivery;
 * nothing else changes.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ShipDialogDismissListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ShipDialogDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deliverDialog.dismiss();
    }
}
