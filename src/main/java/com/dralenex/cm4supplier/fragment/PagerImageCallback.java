/*
 * Delivers a loaded seller image to the order row whose image view is still tagged with that URL.
 * Rows recycled to another URL don't match, so the bitmap is dropped.
 */
package com.dralenex.cm4supplier.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dralenex.cm4supplier.image.ImageLoader;

class PagerImageCallback implements ImageLoader.ImageLoaderCallback {

    final PagerFragment.OrderListAdapter pagerAdapter;

    PagerImageCallback(PagerFragment.OrderListAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        ImageView imageView = (ImageView) pagerAdapter.pagerFragment.listView.findViewWithTag(url);
        if (imageView != null && bitmap != null) {
            // Clearing the tag lets a second callback for the same URL find the next row still
            // tagged with it.
            imageView.setTag("");
            imageView.setImageBitmap(bitmap);
        }
    }
}
