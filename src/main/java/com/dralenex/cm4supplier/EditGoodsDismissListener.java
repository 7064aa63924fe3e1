/*
 * Cancel button of the delete confirmation dialog; it only dismisses the dialog, so no delete
 * request is sent.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsDismissListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsDismissListener(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
}
