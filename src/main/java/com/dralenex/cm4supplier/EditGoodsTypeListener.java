package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.RadioGroup;

class EditGoodsTypeListener implements RadioGroup.OnCheckedChangeListener {
    final EditGoodsActivity activity;

    EditGoodsTypeListener(EditGoodsActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onCheckedChanged(RadioGroup p1, int p2) {
        // "0" marks a normal item and hides the special section. "1" shows it. Any other id
        // changes nothing.
        switch (p2) {
            case R.id.goods_detail_normal:
                activity.goodsType = "0";
                activity.specialLayout.setVisibility(View.GONE);
                break;
            case R.id.goods_detail_special:
                activity.goodsType = "1";
                activity.specialLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
