package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide 4 (its AAR needs androidx.fragment and more AARs than run here): loads an
 * image from a resource id or a URL into an ImageView, URLs on a background thread, and tells a
 * RequestListener how it went.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
