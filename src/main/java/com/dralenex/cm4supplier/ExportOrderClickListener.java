/*
 * Closes the save dialog and starts the download service for the current order. The file name is
 * the order date plus a fixed suffix, and the order number goes along as an extra.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;

import com.dralenex.cm4supplier.service.DownLoadService;

class ExportOrderClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ExportOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDialog.dismiss();
        // Any exception while building or starting the service request is caught and reported with
        // a toast.
        try {
            Intent intent = new Intent(activity,
                    DownLoadService.class);
            intent.putExtra("fileName", activity.order.orderDate
                    + "订单");
            intent.putExtra("orderId", activity.order.orderNumber);
            activity.startService(intent);
        } catch (Exception e) {
            activity.showToast("订单导出失败");
        }
    }
}
