package com.dralenex.cm4supplier;

import android.view.View;

import com.dralenex.cm4supplier.api.GoodsApi;

class ExportSendClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportSendClickListener(ExportActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        activity.sendDialog.dismiss();
        try {
            // Any exception here, such as an index outside the list, ends in the failure toast
            // instead of a crash.
            String year = (String) activity.years.get(activity.yearPicker.currentSelected);
            String month = (String) activity.months.get(activity.monthPicker.currentSelected);
            // Drops the last character of each picker label, its unit suffix. A 5-character label
            // keeps its first 4.
            String year2 = year.substring(0, year.length() - 1);
            String month2 = month.substring(0, month.length() - 1);
            GoodsApi api = new GoodsApi(activity);
            api.exportOrdersByMonth(year2, month2, new StringBuilder(String.valueOf(activity.status)).toString(), new ExportSendCallback(this));
        } catch (Exception e) {
            activity.showToast("订单发送失败");
        }
    }
}
