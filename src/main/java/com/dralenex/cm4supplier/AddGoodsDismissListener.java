/*
 * Closes AddGoodsActivity's date dialog without reading the pickers, so neither date field
 * changes.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 消失Dialog
 */
class AddGoodsDismissListener implements OnClickListener {
	
	final AddGoodsActivity activity;

	AddGoodsDismissListener(AddGoodsActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onClick(View v) {
		activity.dateDialog.dismiss();
	}
}
