/*
 * Confirm action of ContactActivity's call dialog: it closes the dialog, then opens the dialer
 * prefilled with the phone number given at construction.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class DialClickListener implements OnClickListener {
	
	final ContactActivity activity;

	private final String phone;
	
	DialClickListener(ContactActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
