/*
 * Fills GoodsClassActivity's category list from the server response. The loading indicator is
 * hidden first whatever the outcome; on success the three shared collections categoryCounts, items
 * and classIds are cleared, then each "classifyInfo" entry, a string of fields joined by "@@",
 * adds a name-to-count pair and an id. Rows for the adapter are built from categoryCounts, and the
 * adapter is notified even when the response was empty or failed to parse.
 */
package com.dralenex.cm4supplier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class GoodsClassLoadCallback implements AsyncHttpHelper.ResponseListener {

    final GoodsClassActivity activity;

    GoodsClassLoadCallback(GoodsClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        activity.hideLoading(activity.listView, activity.progressBar);
        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败");
        } else {
            // Clearing before parsing makes a reload replace the old rows, so an empty or
            // malformed response leaves the list empty.
            activity.categoryCounts.clear();
            activity.items.clear();
            activity.classIds.clear();

            try {
                JSONObject jsonObject = new JSONObject(data);

                if (!jsonObject.has("classifyInfo") || jsonObject.optJSONArray("classifyInfo").length() <= 0) {
                    activity.showToast("暂无商品");
                } else {
                    JSONArray infoArray = jsonObject.optJSONArray("classifyInfo");

                    for (int i = 0; i < infoArray.length(); i++) {
                        String info = infoArray.optString(i);
                        // Example: "7@@Fruit@@12" maps Fruit to 12 and adds id 7; a repeated name
                        // overwrites its count and yields one row while classIds gains both ids,
                        // and a non-numeric count throws NumberFormatException, which is not a
                        // JSONException.
                        activity.categoryCounts.put(info.split("@@")[1], Integer.parseInt(info.split("@@")[2]));
                        activity.classIds.add(info.split("@@")[0]);
                    }

                    for (Map.Entry<String, Integer> entry : activity.categoryCounts.entrySet()) {
                        Map<String, String> item = new HashMap<String, String>();
                        item.put("class", entry.getKey());
                        // For a count of 12 the row label is "共" + 12 + "件商品".
                        item.put("num", "共" + entry.getValue() + "件商品");
                        activity.items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.adapter.notifyDataSetChanged();
        }
    }
}
