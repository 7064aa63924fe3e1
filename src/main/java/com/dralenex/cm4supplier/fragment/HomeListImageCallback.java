/*
 * Delivers a loaded image to the gallery cell still tagged with its URL. A cell recycled to
 * another URL no longer matches, and the bitmap is dropped.
 */
package com.dralenex.cm4supplier.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dralenex.cm4supplier.image.ImageLoader;

class HomeListImageCallback implements ImageLoader.ImageLoaderCallback {

    final HomeFragment.GalleryAdapter homeListAdapter;

    HomeListImageCallback(HomeFragment.GalleryAdapter homeListAdapter) {
        this.homeListAdapter = homeListAdapter;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        ImageView imageView = (ImageView) homeListAdapter.homeFragment.gallery.findViewWithTag(url);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Clearing the tag stops later callbacks for the same URL from matching this cell
            // again.
            imageView.setTag("");
        }
    }

}
