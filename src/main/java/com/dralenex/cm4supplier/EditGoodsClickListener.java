/*
 * Click handler bound to one goods row: it opens EditGoodsActivity with that row's GroupBuyGoods
 * attached as the "goods" extra, using the adapter's activity to build and start the intent.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;

import com.dralenex.cm4supplier.model.GroupBuyGoods;

class EditGoodsClickListener implements View.OnClickListener {

    final GoodsListActivity.GoodsListAdapter adapter;

    private final GroupBuyGoods goods;

    EditGoodsClickListener(GoodsListActivity.GoodsListAdapter adapter, GroupBuyGoods goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = adapter.activity.createIntent(EditGoodsActivity.class);
        intent.putExtra("goods", goods);
        adapter.activity.startActivity(intent);
    }

}
