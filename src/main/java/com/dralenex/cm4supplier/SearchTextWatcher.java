/*
 * Searches goods as the keyword box changes and stores the trimmed keyword on the activity, where
 * the refresh listener reuses it. An empty keyword clears the results and shows the input hint
 * instead.
 */
package com.dralenex.cm4supplier;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchGoodsActivity activity;

    SearchTextWatcher(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.keyword = s.toString().trim();
        if (!TextUtils.isEmpty(activity.keyword)) {
            // Each non-blank edit starts a new search; list visibility is left to the search
            // reply.
            activity.searchGoods(activity.keyword);
        } else {
            activity.goodsList.clear();
            activity.resultAdapter.notifyDataSetChanged();
            activity.noneLayout.setVisibility(View.VISIBLE);
            activity.hintText.setText("请输入商品名进行搜索");
        }
    }
}
