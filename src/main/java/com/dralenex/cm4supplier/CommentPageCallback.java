/*
 * Handles the first-page comment reply for CommentActivity. Unlike CommentLoadCallback it clears
 * comments before parsing, and it hides the loading view at the end.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.model.Evaluation;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论分页回调
 */
class CommentPageCallback implements ResponseListener {
	
	final CommentActivity activity;

	CommentPageCallback(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {

		// 解析评论详情
		activity.listView.f();
		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			// The list is cleared only on a successful code, so a network failure keeps the
			// comments already shown.
			activity.comments.clear();
			try {
				JSONObject response = new JSONObject(data);
				activity.currentPage = response.optInt("pageNumber");
				activity.pageSize = response.optInt("pageSize");
				activity.total = response.optInt("totalRows");

				if (response.has("laData") && response.getJSONArray("laData").length() > 0) {
					JSONArray laData = response.optJSONArray("laData");
					for (int i = 0; i < laData.length(); i++) {
						JSONArray array = laData.optJSONArray(i);
						// addFirst reverses the reply's order, so the last row of laData ends up
						// at the top.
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

		// 隐藏加载view
		activity.hideLoading(activity.contentLayout, activity.progressBar);
	}
}
