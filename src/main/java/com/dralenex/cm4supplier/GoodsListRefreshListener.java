/*
 * Pull-to-refresh handler for the goods list: it calls loadGoodsList when refreshView.o() is true,
 * otherwise loadMoreGoods when refreshView.p() is true, on the activity reached through the stored
 * load callback.
 */
package com.dralenex.cm4supplier;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final GoodsListLoadCallback loadCallback;

    GoodsListRefreshListener(GoodsListLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.o()) {
            //下拉刷新
            loadCallback.activity.loadGoodsList();
        } else if (refreshView.p()) {
            //加载更多
            loadCallback.activity.loadMoreGoods();
        }
    }
}
