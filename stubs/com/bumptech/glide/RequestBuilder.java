package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

/** Part of the Glide stand-in (see {@link Glide}): one load, into one ImageView. */
public final class RequestBuilder {
    private final Context context;
    private final Object model;
    private RequestOptions options;
    private RequestListener<Drawable> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        // A resource id is set on the calling thread and the listener is never told, unlike Glide,
        // which loads it asynchronously and reports it.
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // Each URL load starts its own thread and uses no cache, unlike Glide.
        new Thread(() -> {
            Bitmap bitmap = null;
            String error = "cannot decode " + model;
            try (InputStream in = new URL((String) model).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            Bitmap loaded = bitmap == null || options == null ? bitmap : options.transform(bitmap);
            GlideException failure = new GlideException(error);
            main.post(() -> {
                if (loaded == null) {
                    if (listener == null || !listener.onLoadFailed(failure, model, null, true)) {
                        view.setImageDrawable(null);
                    }
                    return;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), loaded);
                if (listener == null || !listener.onResourceReady(drawable, model, null, DataSource.REMOTE, true)) {
                    view.setImageDrawable(drawable);
                }
            });
        }).start();
    }
}
