/*
 * Caches a bitmap that was just uploaded under its key when the one-argument a callback fires. A
 * later ImageLoader.load then finds it in memory or on disk without a download.
 */
package com.dralenex.cm4supplier.image;

import android.graphics.Bitmap;

import com.b.a.a.b.a.j;
import com.b.a.a.b.c.h;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.lang.ref.SoftReference;

class UploadCallback extends j {

    private final String key;
    private final Bitmap bitmap;

    /**
     * The bitmap is kept from the store call, because the one-argument callback receives only a
     * key.
     */
    UploadCallback(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void a(String key, int cur, int total) {
        // ignore
    }

    @Override
    public void a(String key, h result) {

    }

    @Override
    public void a(String key) {
        // save to cache
        ImageLoader.bitmapCache.put(this.key, new SoftReference<>(bitmap));
        CommonUtils.saveBitmapToCache(ImageLoader.appContext, this.key, bitmap);
    }
}
