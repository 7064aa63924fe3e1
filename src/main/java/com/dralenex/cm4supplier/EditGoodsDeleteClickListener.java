/*
 * Confirm button of the delete dialog: it dismisses the dialog, then asks the goods API to delete
 * the goods id being edited, with the reply handled by EditGoodsDeleteCallback, which holds this
 * listener.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsDeleteClickListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsDeleteClickListener(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
        activity.goodsApi.deleteGoods(activity.goods.goodsId,  new EditGoodsDeleteCallback(this));
    }
}
