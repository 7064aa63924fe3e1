/*
 * Takes the bytes fetched for a key, decodes them, and hands the bitmap to the waiting handler. It
 * also stores the bitmap in both ImageLoader caches, so later loads for that key do not need the
 * network.
 */
package com.dralenex.cm4supplier.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.b.a.a.b.a.d_2;
import com.b.a.a.b.c.h;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.lang.ref.SoftReference;

class DownloadCallback extends d_2 {

    private final Handler handler;
    private final String key;

    DownloadCallback(Handler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void a(String key, int cur, int total) {
        // ignore
    }

    @Override
    public void a(String key, h result) {

    }

    /**
     * Caching uses this.key, fixed when the callback was built, and not the key parameter.
     */
    @Override
    public void a(String key, byte[] data) {
        Bitmap bitmap = ImageLoader.decodeBytes(data);
        // Sending through the handler runs onLoaded on the handler's thread, not on the thread
        // that calls this method.
        Message msg = handler.obtainMessage();
        msg.obj = bitmap;
        msg.sendToTarget();
        ImageLoader.bitmapCache.put(this.key, new SoftReference<Bitmap>(bitmap));
        CommonUtils.saveBitmapToCache(ImageLoader.appContext, this.key, bitmap);
        Log.i("OSSOperator", "read from network");
    }

}
