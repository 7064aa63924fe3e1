/*
 * Handles a further page of orders. It appends parsed rows to orderList without clearing it,
 * refreshes the paging fields and redraws the list. It leaves the loading spinner and the empty
 * layout alone.
 */
package com.dralenex.cm4supplier.fragment;

import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagerMoreDataCallback implements AsyncHttpHelper.ResponseListener {

    final PagerFragment pagerFragment;

    PagerMoreDataCallback(final PagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onResult(int code, String data) {
        // As in the first-page callback, this is called before the result is examined.
        pagerFragment.listView.f();
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            try {
                JSONObject object = new JSONObject(data);
                // The server's page number replaces the one loadNextPage just incremented.
                pagerFragment.pageNumber = object.optInt("pageNumber");
                pagerFragment.pageSize = object.optInt("pageSize");
                pagerFragment.totalRows = object.optInt("totalRows");
                if (object.has("laData")) {
                    JSONArray array = object.getJSONArray("laData");
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray dataArray = array.optJSONArray(i);
                        pagerFragment.orderList.add(new Order(dataArray));
                    }
                } else {
                    pagerFragment.showToast("该分类下暂无供应商");
                }
                pagerFragment.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On failure, pageNumber keeps the value loadNextPage set.
            pagerFragment.showToast("您的网络好像不太顺畅哦");
        }
    }

}
