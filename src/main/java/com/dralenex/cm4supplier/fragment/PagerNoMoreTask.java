/*
 * Posted 400 ms after loadNextPage finds no further page. It calls listView.f() and shows a
 * no-more-items toast.
 */
package com.dralenex.cm4supplier.fragment;

class PagerNoMoreTask implements Runnable {

    final PagerFragment pagerFragment;

    PagerNoMoreTask(final PagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void run() {
        pagerFragment.listView.f();
        pagerFragment.showToast("没有更多了！");
    }

}
