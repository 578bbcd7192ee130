package com.google.android.play.core.appupdate;

import android.content.Context;

import core.ObjectProvider;

/** Stand-in for Play Core's app-update module, under its scrambled name: it provides the app's context. */
public class m_2 implements ObjectProvider {

    private final Context context;

    public m_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }

    @Override
    public Object provide() {
        return context;
    }
}
