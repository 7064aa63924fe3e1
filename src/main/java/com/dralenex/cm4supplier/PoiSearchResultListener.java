package com.dralenex.cm4supplier;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

/**
 * Fills the activity's search list from POI search results.
 */
class PoiSearchResultListener implements OnGetPoiSearchResultListener {
    final MapActivity activity;

    PoiSearchResultListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        List<PoiInfo> list = poiResult.getAllPoi();
        // A null POI list leaves the current search list unchanged.
        if (list != null) {
            activity.searchAdapter.setData(list);
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
