/*
 * Delivers an asynchronously loaded bitmap to the ImageView in listView that carries the matching
 * tag; when no view has that tag or the bitmap is null, nothing happens.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dralenex.cm4supplier.image.ImageLoader;

class ImageViewLoadCallback implements ImageLoader.ImageLoaderCallback {

    final GoodsListActivity.GoodsListAdapter adapter;

    ImageViewLoadCallback(GoodsListActivity.GoodsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(String tag, Bitmap bitmap) {
        ImageView imgView = (ImageView) adapter.activity.listView.findViewWithTag(tag);
        if (imgView != null && bitmap != null) {
            // Clearing the tag stops a later callback with the same tag from finding this view
            // again.
            imgView.setTag("");
            imgView.setImageBitmap(bitmap);
        }
    }
}
