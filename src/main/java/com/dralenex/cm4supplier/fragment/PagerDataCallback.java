/*
 * Handles the first-page order response. It replaces the fragment's orderList with the parsed
 * rows, copies the paging fields and toggles the empty-state layout, then hides the loading
 * spinner whatever the outcome.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;

import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagerDataCallback implements AsyncHttpHelper.ResponseListener {

    final PagerFragment pagerFragment;

    PagerDataCallback(final PagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onResult(int code, String data) {
        // This is called on every response, success or not, before the result is examined.
        pagerFragment.listView.f();
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            // The list is cleared before parsing, so a body that fails to parse leaves the list
            // empty.
            pagerFragment.orderList.clear();
            try {
                JSONObject object = new JSONObject(data);
                // optInt yields 0 for a missing key, so a response without paging fields resets
                // all three fields to 0.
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
                // The empty layout follows the final list size. A laData array with 0 rows and a
                // response with no laData at all both show it.
                if (pagerFragment.orderList.isEmpty()) {
                    pagerFragment.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    pagerFragment.emptyLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A parse failure leaves the empty layout as it was, but the list is told of the
                // rows it lost and hideLoading below still runs.
                e.printStackTrace();
                pagerFragment.adapter.notifyDataSetChanged();
            }
        } else {
            // On a failed request, the previous rows and the empty layout stay as they were.
            ToastUtil.show(pagerFragment.getActivity(), "您的网络好像不太顺畅哦");
        }
        // Runs on the success, parse-failure and error paths alike, so the spinner shown in
        // onCreateView ends after the first response.
        pagerFragment.hideLoading();
    }

}
