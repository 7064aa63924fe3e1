/*
 * Click handler that only dismisses FinishRegisterActivity's prodsDialog, leaving selectedProds
 * and prodsTv as they are.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final FinishRegisterActivity activity;

    DismissDialogClickListener(FinishRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prodsDialog.dismiss();
    }
}
