/*
 * Rebuilds the export screen's order list from a JSON array reply, one Order per element.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

import org.json.JSONArray;
import org.json.JSONException;

class ExportOrderCallback implements AsyncHttpHelper.ResponseListener {
    final ExportActivity activity;

    ExportOrderCallback(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String result) {
        JSONArray json;
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            // Cleared before parsing, so any completed response replaces the old list even when it
            // is "300" or fails to parse.
            this.activity.orders.clear();
            // A body of "300" is not parsed, which leaves the list empty.
            if (!result.equals("300")) {
                try {
                    json = new JSONArray(result);
                    for (int i = 0; i < json.length(); i++) {
                        // addFirst reverses the reply order: an array [A, B, C] ends up as C, B,
                        // A.
                        this.activity.orders.addFirst(new Order(json.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // On a parse error, the orders added before the bad element stay in the list.
                    e.printStackTrace();
                }
            }
        } else {
            this.activity.showToast("您的网络好像不太顺畅哦");
        }
    }
}
