package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's agent: enabling push registers the install (see UmengRegistrar)
 * and hands its registration id to the callback, posted to the main thread. No messages arrive.
 */
public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start, push " + (enabled ? "enabled" : "disabled"));
    }

    public void enable() {
        enable(null);
    }

    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        final String id = UmengRegistrar.getRegistrationId(context);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(id);
                }
            });
        }
    }
}
