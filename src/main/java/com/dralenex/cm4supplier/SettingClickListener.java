/*
 * Passes a click on the settings screen to activity.uploadPushId and does no work of its own.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

class SettingClickListener implements OnClickListener {

	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uploadPushId();
	}
}
