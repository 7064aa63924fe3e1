package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsCancelListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsCancelListener(EditGoodsActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Closes the date dialog and leaves both dates unchanged.
        activity.dateDialog.dismiss();
    }
}
