/*
 * Closes the main screen's update dialog and starts the update service. The dialog is dismissed
 * first, so it is already closed when the service starts.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;

import com.dralenex.cm4supplier.service.UpdateService;

class UpdateDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        Intent intent = new Intent(activity, UpdateService.class);
        activity.startService(intent);
    }
}
