/*
 * Once the map has loaded, places the scale control 160 across and 90 above the map's bottom edge;
 * for a map 1000 high, y is 910.
 */
package com.dralenex.cm4supplier;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;

class ScaleControlMapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final MapActivity activity;

    ScaleControlMapLoadedListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.mapView.setScaleControlPosition(new Point(160, activity.mapView.getHeight() - 90));
    }
}
