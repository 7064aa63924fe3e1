/*
 * Routes pull-to-refresh gestures on the goods search list. One branch runs the search again for
 * the current keyword, and the other loads the next page.
 */
package com.dralenex.cm4supplier;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SearchGoodsActivity activity;

    SearchRefreshListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新重新获取第一页数据
        if (refreshView.o()) {
            activity.searchGoods(activity.keyword);
        }
        // 上拉刷新操作最后一个条目显示更多条目，这里执行下一页操作
        else if (refreshView.p()) {
            activity.loadNextPage();
        }
    }
}
