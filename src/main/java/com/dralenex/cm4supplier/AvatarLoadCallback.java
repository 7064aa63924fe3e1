/*
 * Receives a bitmap from the image loader and shows it in the profile screen's head image view.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;

import com.dralenex.cm4supplier.image.ImageLoader.ImageLoaderCallback;

class AvatarLoadCallback implements ImageLoaderCallback {
    final PersnlActivity activity;

    AvatarLoadCallback(PersnlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String name, Bitmap bitmap) {
        // A null bitmap leaves the current head image in place.
        if(bitmap != null){
            activity.headImage.setImageBitmap(bitmap);
        }
    }
}
