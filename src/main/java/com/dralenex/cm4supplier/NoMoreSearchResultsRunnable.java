/*
 * Calls the list view's f method, then shows the no-more toast on SearchGoodsActivity. It requests
 * no data.
 */
package com.dralenex.cm4supplier;

/**
 * 没有更多
 */
class NoMoreSearchResultsRunnable implements Runnable {
	
	final SearchGoodsActivity activity;

	NoMoreSearchResultsRunnable(SearchGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.f();
		activity.showToast("没有更多了！");
	}
}
