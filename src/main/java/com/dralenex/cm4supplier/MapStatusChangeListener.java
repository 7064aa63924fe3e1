/*
 * Watches map movement and, once the map settles, asks for a reverse geocode of the new map centre
 * so the nearby place list can refresh.
 */
package com.dralenex.cm4supplier;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final MapActivity activity;

    MapStatusChangeListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Start and in-progress changes are ignored, so a drag triggers no lookup until it ends.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(mapStatus.target);
        activity.geoCoder.reverseGeoCode(option);
        activity.geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeResultListener(this));
    }
}
