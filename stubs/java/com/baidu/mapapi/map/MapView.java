package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view (no tiles drawn) holding a BaiduMap, which
 * reports itself loaded after the view's first layout.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private Point scaleControlPosition;
    private boolean laidOut;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void setScaleControlPosition(Point position) {
        this.scaleControlPosition = position;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            map.loaded();
        }
    }

    // nothing to resume or pause: the stand-in draws no tiles
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroyed = true;
    }
}
