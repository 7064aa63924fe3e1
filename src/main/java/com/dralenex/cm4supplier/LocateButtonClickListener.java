/*
 * Click handler that asks the map screen's location client for a new location fix; nothing here
 * reads the result.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class LocateButtonClickListener implements View.OnClickListener {
    final MapActivity activity;

    LocateButtonClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationClient.requestLocation();
    }
}
