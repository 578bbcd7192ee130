package com.google.android.play.core.appupdate;

import android.content.Context;

import core.ObjectProvider;

/** Part of the Play Core stand-in: the app-update module's provider of the app's context. */
public class ContextProvider implements ObjectProvider {

    private final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object provide() {
        return context;
    }
}
