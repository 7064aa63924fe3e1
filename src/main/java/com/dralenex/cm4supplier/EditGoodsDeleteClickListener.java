package com.dralenex.cm4supplier;

import android.view.View;

class EditGoodsDeleteClickListener implements View.OnClickListener {
    final EditGoodsActivity activity;

    EditGoodsDeleteClickListener(EditGoodsActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Closes the dialog before sending. The callback reaches the activity through this
        // listener.
        activity.deleteDialog.dismiss();
        activity.goodsApi.deleteGoods(activity.goods.goodsId,  new EditGoodsDeleteCallback(this));
    }
}
