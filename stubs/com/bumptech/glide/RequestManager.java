package com.bumptech.glide;

import android.content.Context;

/** Part of the Glide stand-in (see {@link Glide}). */
public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(int resourceId) {
        return new RequestBuilder(context, resourceId);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }
}
