/*
 * Handles a goods page reply for SearchGoodsActivity. It updates the paging fields and appends
 * each laData row to goodsList as a GroupBuyGoods, keeping earlier pages.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分页回调
 */
class GoodsPageCallback implements ResponseListener {
	
	final SearchGoodsActivity activity;

	GoodsPageCallback(SearchGoodsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {

		activity.listView.f();
		
		if (code == AsyncHttpHelper.CODE_SUCCESS) {

			try {
				JSONObject response = new JSONObject(data);
				activity.pageIndex = response.optInt("pageNumber");
				activity.pageSize = response.optInt("pageSize");
				activity.totalCount = response.optInt("totalRows");

				// optJSONArray returns null for a missing or non-array key, so a null array and an
				// empty one both lead to the empty-category toast.
				if (response.optJSONArray("laData") != null && response.optJSONArray("laData").length() > 0) {
					JSONArray laData = response.optJSONArray("laData");
					for (int i = 0; i < laData.length(); i++) {
						JSONArray item = laData.optJSONArray(i);
						activity.goodsList.add(new GroupBuyGoods(item));
					}
				} else {
					activity.showToast("该分类下暂无商品");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter is notified after the try block, so rows parsed before a JSONException
			// still appear.
			activity.resultAdapter.notifyDataSetChanged();
		} else {
			activity.showToast("您的网络好像不太顺畅哦");
		}
	}
}
