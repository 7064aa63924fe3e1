/*
 * Click handler that closes the order detail screen's save dialog without exporting anything; it
 * changes no other state.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class ExportDialogDismissListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ExportDialogDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDialog.dismiss();
    }
}
