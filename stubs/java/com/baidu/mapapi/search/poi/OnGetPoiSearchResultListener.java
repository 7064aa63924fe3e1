package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's POI search listener: receives each search's result.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
