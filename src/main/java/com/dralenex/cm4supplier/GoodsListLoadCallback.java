/*
 * Handles the first-page goods response for GoodsListActivity. Loading views are hidden and
 * listView.f() is called before the result is checked; on success goodsList is cleared and
 * refilled with one GroupBuyGoods per "laData" row, and page, pageSize and totalCount are copied
 * from the response. It then sets the list mode to BOTH, attaches the adapter and a
 * GoodsListRefreshListener and notifies the adapter, so a failed request leaves the list's mode
 * and listeners untouched.
 */
package com.dralenex.cm4supplier;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class GoodsListLoadCallback implements AsyncHttpHelper.ResponseListener {

    final GoodsListActivity activity;

    GoodsListLoadCallback(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        activity.hideLoading(activity.listView, activity.progressBar);
        activity.listView.f();

        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败，请检查网络");
        } else {
            // Clearing before parsing means an empty or malformed page leaves the list empty
            // rather than showing older rows.
            activity.goodsList.clear();

            try {
                JSONObject jsonObject = new JSONObject(data);

                if (jsonObject.optJSONArray("laData") == null || jsonObject.optJSONArray("laData").length() <= 0) {
                    activity.showToast("该分类下暂无商品");
                } else {
                    // Paging fields change only when rows arrive; optInt gives 0 for a missing
                    // key.
                    activity.page = jsonObject.optInt("pageNumber");
                    activity.pageSize = jsonObject.optInt("pageSize");
                    activity.totalCount = jsonObject.optInt("totalRows");

                    JSONArray jsonArray = jsonObject.optJSONArray("laData");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray goodsArray = jsonArray.optJSONArray(i);
                        GroupBuyGoods goods = new GroupBuyGoods(goodsArray);
                        activity.goodsList.add(goods);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.listView.setAdapter(activity.adapter);
            // The listener keeps this callback to reach the activity when it reloads or loads
            // more.
            activity.listView.setOnRefreshListener(new GoodsListRefreshListener(this));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
