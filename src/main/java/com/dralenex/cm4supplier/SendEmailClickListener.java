/*
 * Closes the send dialog and asks the server to email the current order; the result callback
 * reports the outcome.
 */
package com.dralenex.cm4supplier;

import android.view.View;

import com.dralenex.cm4supplier.api.GoodsApi;

class SendEmailClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    SendEmailClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDialog.dismiss();
        // Only errors thrown while issuing the request are caught here.
        try{
            GoodsApi goodsApi = new GoodsApi(activity);
            goodsApi.exportOrderToEmail(activity.order.orderId, new SendEmailResultCallback(this));
        }catch(Exception e){
            activity.showToast("订单发送失败");
        }
    }
}
