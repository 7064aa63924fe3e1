package com.dralenex.cm4supplier;

/**
 * 没有更多
 */
class NoMoreGoodsRunnable2 implements Runnable {
	
	final SearchGoodsActivity activity;

	NoMoreGoodsRunnable2(SearchGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.f();
		// Only a toast follows; no request is sent from here.
		activity.showToast("没有更多了！");
	}
}
