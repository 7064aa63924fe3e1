/*
 * Closes DeliveryActivity's product dialog without touching selectedProds, so checkbox changes
 * already made stay in the set.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框消失
 */
class DeliveryDismissListener implements OnClickListener {
	
	final DeliveryActivity activity;

	DeliveryDismissListener(DeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prodsDialog.dismiss();
	}
}
