/*
 * Click handler that dismisses the about screen's update dialog; it holds the activity and touches
 * only that dialog.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class AboutDismissListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
    }
}
