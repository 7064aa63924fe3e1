/*
 * Confirm button of the shipping confirmation. It closes the dialog, then sends the delivery
 * request for the order it was built with. It hands itself to ShipResultCallback so the result can
 * reach the fragment.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;

import com.dralenex.cm4supplier.model.Order;

class PagerConfirmListener implements View.OnClickListener {

    final PagerFragment pagerFragment;
    private final Order order;

    PagerConfirmListener(PagerFragment pagerFragment, Order order) {
        this.pagerFragment = pagerFragment;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        pagerFragment.confirmDialog.dismiss();
        pagerFragment.requester.confirmDelivery(order.orderId, new ShipResultCallback(this));
    }

}
