/*
 * Runs a place search in the current city each time the search box text changes. The base layout
 * is hidden while a keyword is present.
 */
package com.dralenex.cm4supplier;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class PoiSearchTextWatcher implements TextWatcher {
    final MapActivity activity;

    PoiSearchTextWatcher(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the final text is used, so this callback and the next stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Trimmed text is tested, so spaces alone count as empty and bring the base layout back
        // without searching.
        if (TextUtils.isEmpty(keyword)) {
            activity.baseLayout.setVisibility(View.VISIBLE);
        } else {
            activity.baseLayout.setVisibility(View.GONE);
            activity.poiSearch.searchInCity(
                    new PoiCitySearchOption().city(activity.city).keyword(keyword));
        }
    }
}
