/*
 * Cancel button of the export save dialog; it closes the dialog without starting the download
 * service.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ExportCancelListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportCancelListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDialog.dismiss();
    }
}
