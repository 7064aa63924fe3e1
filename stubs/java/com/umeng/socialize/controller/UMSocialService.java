package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the Umeng share SDK's service: a share to any platform is reported started at once,
 * then completed with status 200 on the main thread.
 */
public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final SocializeEntity entity = new SocializeEntity(descriptor);
        Log.d("UMSocialService", descriptor + " shared to " + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200, entity);
            }
        });
    }
}
