/*
 * Carries a loaded Bitmap back to one listener: each handler is bound to a single listener and
 * key, and it gets the bitmap as the message object.
 */
package com.dralenex.cm4supplier.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {

    private final ImageLoader.ImageLoaderCallback listener;
    private final String key;

    /**
     * The implicit Handler() super call binds to the constructing thread's Looper, so that thread
     * must have one.
     */
    CallbackHandler(ImageLoader.ImageLoaderCallback listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void handleMessage(Message message) {
        listener.onLoaded(key, (Bitmap) message.obj);
    }
}
