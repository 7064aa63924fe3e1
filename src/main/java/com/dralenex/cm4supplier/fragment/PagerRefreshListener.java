/*
 * Routes a pull on the order list. When o() is true it reloads the first page; otherwise, when p()
 * is true, it loads the next page. If neither holds, nothing is requested.
 */
package com.dralenex.cm4supplier.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PagerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PagerFragment pagerFragment;

    PagerRefreshListener(final PagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.o()) {
            //load data
            pagerFragment.loadFirstPage();
        } else if (refreshView.p()) {
            pagerFragment.loadNextPage();
        }
    }

}
