/*
 * Runnable that calls listView.f(), shows a "no more" toast and hides GoodsListActivity's loading
 * views, in that order.
 */
package com.dralenex.cm4supplier;

class NoMoreGoodsRunnable implements Runnable {

    final GoodsListActivity activity;

    NoMoreGoodsRunnable(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.f();
        activity.showToast("没有更多了！");
        activity.hideLoading(activity.listView, activity.progressBar);
    }
}
