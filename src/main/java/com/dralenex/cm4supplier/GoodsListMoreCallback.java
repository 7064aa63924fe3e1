/*
 * Handles a further page of goods for GoodsListActivity. It mirrors GoodsListLoadCallback but
 * never clears goodsList, so each "laData" row is appended as a GroupBuyGoods after the rows
 * already shown, and it leaves the list mode, adapter and refresh listener as they are. Paging
 * fields page, pageSize and totalCount are overwritten from the response only when rows arrive.
 */
package com.dralenex.cm4supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class GoodsListMoreCallback implements AsyncHttpHelper.ResponseListener {

    final GoodsListActivity activity;

    GoodsListMoreCallback(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        activity.hideLoading(activity.listView, activity.progressBar);
        activity.listView.f();

        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败，请检查网络");
        } else {

            try {
                JSONObject jsonObject = new JSONObject(data);

                if (jsonObject.optJSONArray("laData") == null || jsonObject.optJSONArray("laData").length() <= 0) {
                    // An empty page keeps the rows already loaded and only shows the no-goods
                    // toast.
                    activity.showToast("该分类下暂无商品");
                } else {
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

            // Notified even after a parse error, so any rows appended before it are drawn.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
