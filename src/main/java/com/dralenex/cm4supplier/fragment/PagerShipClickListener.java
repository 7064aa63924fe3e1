/*
 * Deliver button on an order row. It opens the fragment's shipping confirmation for that row's
 * order; the request itself is sent only from the dialog's confirm button.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;

import com.dralenex.cm4supplier.model.Order;

class PagerShipClickListener implements View.OnClickListener {

    final PagerFragment.OrderListAdapter pagerAdapter;
    private final Order order;

    PagerShipClickListener(PagerFragment.OrderListAdapter pagerAdapter, Order order) {
        this.pagerAdapter = pagerAdapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        pagerAdapter.pagerFragment.showConfirmDialog(order);
    }

}
