/*
 * Refreshes the order fragment's current page on every broadcast it receives. The intent's action
 * and extras are not read.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderRefreshReceiver extends BroadcastReceiver {

    final OrderFragment orderFragment;

    OrderRefreshReceiver(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        orderFragment.refreshCurrentPage();
    }

}
