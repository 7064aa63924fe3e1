/*
 * Sends a pull-to-refresh event on CommentActivity's list to loadComments or to loadMoreComments,
 * depending on which check on refreshView passes first. If neither passes, nothing loads.
 */
package com.dralenex.cm4supplier;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class CommentRefreshListener implements OnRefreshListener<ListView> {
	
	final CommentActivity activity;

	CommentRefreshListener(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.o()) {
			activity.loadComments();
		} else if (refreshView.p()) {
			activity.loadMoreComments();
		}
	}
}
