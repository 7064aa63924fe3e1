/*
 * Returns a chosen place to the screen that opened the map. The city, the place name and the
 * coordinates go into the result intent, and then the screen finishes.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

class PoiPickClickListener implements View.OnClickListener {
    final MapActivity.PoiAdapter adapter;
    private final PoiInfo info;

    PoiPickClickListener(MapActivity.PoiAdapter adapter, PoiInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // 传递当前城市名给调用Activity
        intent.putExtra("city", adapter.activity.city);
        // 传递选定地址名称给调用Activity
        intent.putExtra("name", info.name);
        // 传递选定地址的经纬坐标给调用Activity
        intent.putExtra("latitude", info.location.latitude);
        // The longitude extra key is spelled "lontitude", so callers must read it with that exact
        // key.
        intent.putExtra("lontitude", info.location.longitude);
        // The result is set before finishing, so the caller receives it with RESULT_OK.
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
