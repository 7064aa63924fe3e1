/*
 * Loads, uploads and removes images by key, with a two-level cache in front of the remote bucket.
 * load checks the in-memory map of soft references, then the disk cache through CommonUtils, and
 * fetches remotely only after both miss; DownloadCallback then fills both caches. store sends PNG
 * bytes, and UploadCallback fills the caches when it fires. init must set appContext before any
 * disk-cache access, and OssClient.init must run before the bucket is first requested.
 */
package com.dralenex.cm4supplier.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.a.b.d.f;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    // setup LogCat
    private static final String TAG = "OSSOperator";
    // image cache
    public static Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    // context of application
    static Context appContext;

    // initialization
    public static void init(Context context) {
        appContext = context;
    }

    // get remote image
    public static void load(final String key, final ImageLoaderCallback listener) {
        // A null or empty key returns without ever calling the listener.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // preparing call back handler and listener
        Handler handler = new CallbackHandler(listener, key);
        // check memory cache
        Bitmap bitmap;
        if (bitmapCache.containsKey(key)) {
            // A key that is present can still hold a cleared reference. Then bitmap is null and
            // the code falls through to the disk cache.
            bitmap = bitmapCache.get(key).get();
            if (bitmap != null) {
                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                msg.sendToTarget();
                Log.i(TAG, "read from cache");
                return;
            }
        }
        // check local cache
        bitmap = CommonUtils.loadBitmapFromCache(appContext, key);
        if (bitmap != null) {
            // Putting the disk hit into memory lets the next load for this key return at the first
            // check.
            bitmapCache.put(key, new SoftReference<>(bitmap));
            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            msg.sendToTarget();
            Log.i(TAG, "read from sdcard");
            return;
        }
        // get from remote service
        new f(OssClient.getBucket(), key).b(
                new DownloadCallback(handler, key));
    }

    // upload image
    public static void store(final String key, Bitmap bitmap) {
        // save remote service
        f upload = new f(OssClient.getBucket(), key);
        byte[] bytes = toPngBytes(bitmap);
        upload.a(bytes, "raw");
        upload.l();
        upload.b(
                new UploadCallback(key, bitmap));
    }


    // delete remote image
    public static void remove(final String key) {
        // delete from remote service
        f upload = new f(OssClient.getBucket(), key);
        upload.l();
        upload.a(new DeleteCallback()
        );
    }

    // bitmap to PNG bytes
    private static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // bytes to bitmap
    static Bitmap decodeBytes(byte[] bytes) {
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public interface ImageLoaderCallback {
        // when loaded
        void onLoaded(String key, Bitmap bitmap);
    }

    public interface ProgressListener {
        void onProgress(int percentage);
    }
}
