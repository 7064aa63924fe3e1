/*
 * Closes the deliver dialog and asks the order service to confirm delivery of the current order,
 * passing the reply to the result callback.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ShipOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ShipOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deliverDialog.dismiss();
        activity.orderService.confirmDelivery(activity.order.orderId,
                new ShipOrderResultCallback(this));
    }
}
