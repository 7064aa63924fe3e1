package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map: keeps the map status (starting at the SDK's default centre,
 * 39.915,116.404, zoom 12) and tells its listeners, on the main thread, when the status changes and
 * when the map has loaded.
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    boolean destroyed;

    BaiduMap() {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                MapStatus start = status;
                status = update.applyTo(start);
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(start);
                    statusListener.onMapStatusChange(status);
                    statusListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    // called by MapView after its first layout
    void loaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }
}
