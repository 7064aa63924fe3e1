/*
 * Turns a goods search reply into the result list. It reads the paging numbers, rebuilds the goods
 * list from the rows array and switches between the list and the no-results layout. The stored
 * keyword is used only for the no-results hint. A network failure shows a toast and leaves the
 * list and paging as they were.
 */
package com.dralenex.cm4supplier;

import android.view.View;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;
import com.dralenex.cm4supplier.model.GroupBuyGoods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback implements ResponseListener {
    final SearchGoodsActivity activity;

    private final String keyword;

    SearchResultCallback(SearchGoodsActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(int state, String response) {
        // 刷新完成
        activity.listView.f();
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            // 清空列表原有数据
            activity.goodsList.clear();
            // 显示检索到的商品信息
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt reads missing paging fields as 0.
                activity.pageIndex = jsonObject.optInt("pageNumber");
                activity.pageSize = jsonObject.optInt("pageSize");
                activity.totalCount = jsonObject.optInt("totalRows");
                // A missing or empty rows array shows a toast and leaves the list empty, because
                // it was cleared above.
                if (jsonObject.optJSONArray("laData") == null || jsonObject.optJSONArray("laData").length() <= 0) {
                    activity.showToast("该分类下暂无商品");
                } else {
                    JSONArray goodsArray = jsonObject.optJSONArray("laData");
                    for (int i = 0; i < goodsArray.length(); i++) {
                        // Each row is itself a JSON array, not an object.
                        JSONArray goodsObject = goodsArray.optJSONArray(i);
                        GroupBuyGoods goods = new GroupBuyGoods(goodsObject);
                        activity.goodsList.add(goods);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is notified even after a parse error, so any rows added before the error
            // are shown.
            activity.resultAdapter.notifyDataSetChanged();
            if (activity.goodsList.isEmpty()) {
                activity.listView.setVisibility(View.GONE);
                activity.noneLayout.setVisibility(View.VISIBLE);
                activity.hintText.setText("没有查询到\"" + keyword + "\"相关的商品");
            } else {
                activity.listView.setVisibility(View.VISIBLE);
                activity.noneLayout.setVisibility(View.GONE);
            }
        } else {
            activity.showToast("您的网络好像不太顺畅哦");
        }
    }
}
