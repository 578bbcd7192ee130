package org.base.app.core;

import android.app.Application;

/** The application base that the app's Application extends. */
public class BaseApplication extends Application {
}
