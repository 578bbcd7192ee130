package com.zenmevo.adcolony.sdk;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** The house-ad SDK's entry: keeps the application context its ads run in and opens its store. */
public final class AdSdk {
    private static Context context;

    private AdSdk() {
    }

    public interface InitListener {
        void onInitialized(boolean available);
    }

    public static void initialize(Context ctx, String appId, Object option, InitListener listener) {
        context = ctx.getApplicationContext();
        MMKV.initialize(context);
        if (listener != null) {
            listener.onInitialized(true);
        }
    }

    public static Context getContext() {
        return context;
    }
}
