package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's POI search. A search in a city answers, on the main thread, with
 * five points of interest made from the keyword and the city: the keyword itself and numbered branches
 * of it, placed around the position of the system properties "location.latitude" and
 * "location.longitude" (defaults 31.2304, 121.4737, the location stand-in's setting). Without a city
 * or keyword the result holds no list (null), as a failed search does.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final String city = option.city;
        final String keyword = option.keyword;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                List<PoiInfo> pois = null;
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(keyword)) {
                    double latitude = Double.parseDouble(System.getProperty("location.latitude", "31.2304"));
                    double longitude = Double.parseDouble(System.getProperty("location.longitude", "121.4737"));
                    pois = new ArrayList<PoiInfo>();
                    for (int i = 0; i < 5; i++) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = i == 0 ? keyword : keyword + "(" + i + "号店)";
                        poi.location = new LatLng(latitude + 0.004 * i, longitude - 0.003 * i);
                        poi.address = String.format(Locale.US, "%s%s %.4f,%.4f", city, poi.name,
                                poi.location.latitude, poi.location.longitude);
                        pois.add(poi);
                    }
                }
                listener.onGetPoiResult(new PoiResult(pois));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
