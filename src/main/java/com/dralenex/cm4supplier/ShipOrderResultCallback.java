/*
 * Applies a confirmed delivery. On a 200 echo it sets the order status to "3", rebinds the detail
 * views and broadcasts an "action_order" intent; other replies and network failures show a toast.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class ShipOrderResultCallback implements ResponseListener {
    final ShipOrderClickListener owner;

    ShipOrderResultCallback(ShipOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int state, String response) {
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            if (owner.activity.parseEcho(response).equals("200")) {
                owner.activity.showToast("发货成功");
                // The status is changed locally before rebinding, so the views show it without
                // fetching the order again.
                owner.activity.order.orderStatus = "3";
                owner.activity.bindOrderData();
                owner.activity.sendBroadcast(new Intent("action_order"));
            } else {
                owner.activity.showToast("发货失败");
            }
        } else {
            owner.activity.showToast("您的网络好像不太顺畅哦");
        }
    }
}
