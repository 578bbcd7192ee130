package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/** Stand-in for the Toaster library, under the scrambled names the code calls: init, then show as an Android Toast. */
public final class k_2 {

    private static Application application;

    public static void h(Application app) {
        application = app;
    }

    public static void w(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
