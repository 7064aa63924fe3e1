/*
 * Puts a loaded bitmap into the home fragment's head image. A null bitmap leaves the current
 * picture in place.
 */
package com.dralenex.cm4supplier.fragment;

import android.graphics.Bitmap;

import com.dralenex.cm4supplier.image.ImageLoader;

class HomeImageCallback implements ImageLoader.ImageLoaderCallback {

    final HomeFragment homeFragment;

    HomeImageCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            homeFragment.headImage.setImageBitmap(bitmap);
        }
    }
}
