/*
 * Handles the reply to CommentActivity's load-more request. It updates the activity's paging
 * fields and adds the returned evaluations to comments without clearing the list.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.model.Evaluation;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论更多回调
 */
class CommentLoadCallback implements ResponseListener {
	final CommentActivity activity;

	CommentLoadCallback(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {
		activity.listView.f();
		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			try {
				JSONObject response = new JSONObject(data);
				// Paging state comes from the reply, not from a local count. optInt returns 0 for
				// a missing key.
				activity.currentPage = response.optInt("pageNumber");
				activity.pageSize = response.optInt("pageSize");
				activity.total = response.optInt("totalRows");

				if (response.has("laData") && response.getJSONArray("laData").length() > 0) {
					JSONArray laData = response.optJSONArray("laData");
					for (int i = 0; i < laData.length(); i++) {
						JSONArray array = laData.optJSONArray(i);
						// Each laData row is a JSON array passed whole to Evaluation. Because
						// addFirst inserts at the front, the rows land in reverse order ahead of
						// the existing comments.
						activity.comments.addFirst(new Evaluation(array));
					}
				} else {
					activity.showToast("暂无评论");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.showToast("您的网络好像不太顺畅哦");
		}
	}
}
