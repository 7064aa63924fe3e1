/*
 * Closes the EditGoodsActivity date dialog on click without reading the pickers, so the shown text
 * and stored dates stay as they were.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsCancelListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsCancelListener(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.dismiss();
    }
}
