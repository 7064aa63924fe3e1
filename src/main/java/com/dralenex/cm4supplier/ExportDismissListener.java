/*
 * Closes the export send dialog (sendDialog, not saveDialog) on click; no mail request is made.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ExportDismissListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportDismissListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDialog.dismiss();
    }
}
