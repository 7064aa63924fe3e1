package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsDismissListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsDismissListener(EditGoodsActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Cancel on the delete confirmation only closes the dialog.
        activity.deleteDialog.dismiss();
    }
}
