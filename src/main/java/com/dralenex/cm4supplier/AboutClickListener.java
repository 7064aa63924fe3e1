/*
 * Passes a click to the held AboutActivity's checkUpdate, so the listener does nothing else
 * itself.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
