/*
 * Puts a loaded goods picture into the edit screen's image view; a null bitmap leaves whatever
 * image is already shown.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;

import com.dralenex.cm4supplier.image.ImageLoader;

class EditGoodsImageCallback implements ImageLoader.ImageLoaderCallback {
    final EditGoodsActivity activity;

    EditGoodsImageCallback(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String name, Bitmap bitmap) {
        if (bitmap != null) {
            activity.goodsImage.setImageBitmap(bitmap);
        }
    }
}
