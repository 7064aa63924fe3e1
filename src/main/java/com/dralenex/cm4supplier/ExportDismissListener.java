package com.dralenex.cm4supplier;

import android.view.View;

class ExportDismissListener implements View.OnClickListener {
    final ExportActivity activity;

    ExportDismissListener(ExportActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Closes the send dialog without sending.
        activity.sendDialog.dismiss();
    }
}
