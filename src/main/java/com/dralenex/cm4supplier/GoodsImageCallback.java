/*
 * Delivers a loaded goods image to the search-result row whose ImageView is tagged with that
 * image's url.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dralenex.cm4supplier.SearchGoodsActivity.SearchResultAdapter;
import com.dralenex.cm4supplier.image.ImageLoader.ImageLoaderCallback;

class GoodsImageCallback implements ImageLoaderCallback {
	
	final SearchResultAdapter adapter;

	GoodsImageCallback(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(String url, Bitmap bitmap) {
		// If no view in the list carries the tag, the bitmap is dropped.
		ImageView iv = (ImageView) adapter.activity.listView.findViewWithTag(url);
		if (iv != null && bitmap != null) {
			// Clearing the tag stops a later callback for the same url from matching this view.
			iv.setTag("");
			iv.setImageBitmap(bitmap);
		}
	}
}
