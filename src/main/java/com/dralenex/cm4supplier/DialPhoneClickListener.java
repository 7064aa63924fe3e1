/*
 * Closes the call dialog and opens the dialer prefilled with the order's buyer phone; the user
 * still has to place the call.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    DialPhoneClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.order.buyerPhone));
        // The dialer starts in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
