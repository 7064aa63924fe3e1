/*
 * Confirm button of the send dialog: it reads the year and month picked on the two wheels, strips
 * their labels and asks GoodsApi to mail that month's orders for the screen's status.
 */
package com.dralenex.cm4supplier;

import android.view.View;

import com.dralenex.cm4supplier.api.GoodsApi;

class ExportSendClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportSendClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDialog.dismiss();
        try {
            String rawYear = activity.years.get(activity.yearPicker.currentSelected);
            String rawMonth = activity.months.get(activity.monthPicker.currentSelected);
            // Drops the last character of each label, e.g. a five-character label gives its first
            // four. An empty label throws, and the catch below shows the failure toast.
            String year = rawYear.substring(0, rawYear.length() - 1);
            String month = rawMonth.substring(0, rawMonth.length() - 1);
            GoodsApi api = new GoodsApi(activity);
            // status is passed as its decimal string form.
            api.exportOrdersByMonth(year, month, String.valueOf(activity.status), new ExportSendCallback(this));
        } catch (Exception e) {
            activity.showToast("订单发送失败");
        }
    }
}
