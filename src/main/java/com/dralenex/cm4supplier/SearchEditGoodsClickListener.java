/*
 * Opens EditGoodsActivity for the goods item of one search-result row, passing the item as the
 * "goods" extra.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dralenex.cm4supplier.SearchGoodsActivity.SearchResultAdapter;
import com.dralenex.cm4supplier.model.GroupBuyGoods;

/**
 * 商品修改
 */
class SearchEditGoodsClickListener implements OnClickListener {
	
	final SearchResultAdapter adapter;
	
	/**
	 * The item is bound when the listener is created for its row, so each row edits its own item.
	 */
	private final GroupBuyGoods goods;

	SearchEditGoodsClickListener(SearchResultAdapter adapter, GroupBuyGoods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// 跳转到修改商品界面
		Intent intent = adapter.activity.createIntent(EditGoodsActivity.class);
		// putExtra with an object requires GroupBuyGoods to be Serializable or Parcelable.
		intent.putExtra("goods", goods);
		adapter.activity.startActivity(intent);
	}
}
