/*
 * Shows a loaded avatar in the mine fragment's head image. A null bitmap is ignored, so the
 * existing picture stays.
 */
package com.dralenex.cm4supplier.fragment;

import android.graphics.Bitmap;

import com.dralenex.cm4supplier.image.ImageLoader;

class MineAvatarCallback implements ImageLoader.ImageLoaderCallback {

    final MineFragment mineFragment;

    MineAvatarCallback(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            mineFragment.headImage.setImageBitmap(bitmap);
        }
    }

}
