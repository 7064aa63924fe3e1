/*
 * Keeps AddGoodsActivity's specialFlag and the visibility of its special layout in step with the
 * selected goods-type radio button.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class GoodsTypeCheckedListener implements OnCheckedChangeListener {
	
	final AddGoodsActivity activity;

	GoodsTypeCheckedListener(AddGoodsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Normal sets "0" and hides the layout. Special sets "1" and shows it. Any other id
		// changes nothing.
		case R.id.goods_detail_normal:
			activity.specialFlag = "0";
			activity.specialLayout.setVisibility(View.GONE);
			break;
		case R.id.goods_detail_special:
			activity.specialFlag = "1";
			activity.specialLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
