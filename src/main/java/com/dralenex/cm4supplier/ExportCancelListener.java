package com.dralenex.cm4supplier;

import android.view.View;

class ExportCancelListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportCancelListener(ExportActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Closes the save dialog without exporting.
        activity.saveDialog.dismiss();
    }
}
