package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's geocoder. Reverse geocoding answers, on the main thread, the
 * listener set when the answer arrives, with an address and five nearby points of interest made from
 * the position (spread about 100 m around it) and the city of the system property "location.city"
 * (default "上海市", the same setting as the location stand-in's).
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng center = option.location;
        if (center == null || destroyed) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                String city = System.getProperty("location.city", "上海市");
                List<PoiInfo> pois = new ArrayList<PoiInfo>();
                for (int i = 0; i < 5; i++) {
                    PoiInfo poi = new PoiInfo();
                    poi.location = new LatLng(center.latitude + (i % 3 - 1) * 0.001,
                            center.longitude + (i / 3 * 2 - 1) * 0.001);
                    poi.name = String.format(Locale.US, "%s%.3f,%.3f附近%d号", city,
                            center.latitude, center.longitude, i + 1);
                    poi.address = describe(city, poi.location);
                    pois.add(poi);
                }
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(describe(city, center), pois));
            }
        });
        return true;
    }

    static String describe(String city, LatLng position) {
        return String.format(Locale.US, "%s 北纬%.4f 东经%.4f", city, position.latitude, position.longitude);
    }

    public void destroy() {
        destroyed = true;
    }
}
