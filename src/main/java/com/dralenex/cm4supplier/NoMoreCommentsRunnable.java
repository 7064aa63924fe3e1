/*
 * Calls the list view's f method, then shows the no-more toast on CommentActivity. It requests no
 * data.
 */
package com.dralenex.cm4supplier;

/**
 * 没有更多
 */
class NoMoreCommentsRunnable implements Runnable {
	
	final CommentActivity activity;

	NoMoreCommentsRunnable(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.f();
		activity.showToast("没有更多了！");
	}
}
