/*
 * Opens the order detail screen for the row's order. It passes the order as the "order" extra and
 * starts the screen through the host activity rather than the fragment.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.Intent;
import android.view.View;

import com.dralenex.cm4supplier.OrderDetailActivity;
import com.dralenex.cm4supplier.model.Order;

class PagerOrderClickListener implements View.OnClickListener {

    final PagerFragment.OrderListAdapter pagerAdapter;
    private final Order order;

    PagerOrderClickListener(PagerFragment.OrderListAdapter pagerAdapter, Order order) {
        this.pagerAdapter = pagerAdapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = pagerAdapter.pagerFragment.newIntent(OrderDetailActivity.class);
        intent.putExtra("order", order);
        pagerAdapter.pagerFragment.getActivity().startActivity(intent);
    }

}
