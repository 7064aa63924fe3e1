/*
 * Closes ContactActivity's confirm dialog without dialing. DialClickListener is the confirm path
 * on that same dialog.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 取消拨打电话
 */
class ContactDismissListener implements OnClickListener {
	
	final ContactActivity activity;

	ContactDismissListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
