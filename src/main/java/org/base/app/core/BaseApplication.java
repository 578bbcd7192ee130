package org.base.app.core;

import android.app.Application;

import app.core.AppInitializer;

/** The application base that the app's Application extends: it runs the app's start. */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppInitializer().initialize(this);
    }
}
