/*
 * Keeps goodsType in step with the radio group: normal sets "0" and hides the special section,
 * special sets "1" and shows it.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.RadioGroup;

class EditGoodsTypeListener implements RadioGroup.OnCheckedChangeListener {
    final EditGoodsActivity activity;

    EditGoodsTypeListener(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than these two leaves goodsType and the section visibility
        // unchanged.
        switch (checkedId) {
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
