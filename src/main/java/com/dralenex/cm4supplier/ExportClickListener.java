/*
 * Confirm button of the export save dialog: it dismisses the dialog, then starts the download
 * service. Any exception thrown while starting shows an export-failed toast instead of crashing
 * the click.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ExportClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDialog.dismiss();
        try {
            activity.startDownloadService();
        } catch (Exception e) {
            activity.showToast("订单导出失败");
        }
    }
}
