/*
 * Click handler for the update dialog on the about screen. It closes activity.updateDialog first,
 * then starts UpdateService with an intent built by the activity's createIntent helper.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dralenex.cm4supplier.service.UpdateService;

class AboutUpdateClickListener implements OnClickListener {

	final AboutActivity activity;

	AboutUpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();

		Intent intent = activity.createIntent(UpdateService.class);
		activity.startService(intent);
	}
}
