/*
 * Click handler that dismisses MainActivity's updateDialog and holds no state beyond the activity
 * reference.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
    }
}
