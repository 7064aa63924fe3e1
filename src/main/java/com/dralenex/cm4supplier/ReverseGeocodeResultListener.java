/*
 * Puts the places found by a reverse geocode into the map screen's nearby list and refreshes it;
 * forward geocode results are ignored.
 */
package com.dralenex.cm4supplier;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

class ReverseGeocodeResultListener implements OnGetGeoCoderResultListener {
    /**
     * Reached through the owning map listener to get the activity.
     */
    final MapStatusChangeListener owner;

    ReverseGeocodeResultListener(MapStatusChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
        // A null place list leaves the nearby list unchanged.
        if(list != null) {
            owner.activity.nearbyAdapter.setData(list);
            owner.activity.nearbyAdapter.notifyDataSetChanged();
        }
    }
}
