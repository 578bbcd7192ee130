package com.google.android.play.core.install.model;

/** Stand-in for Play Core's install error texts, under the scrambled name the code calls. */
public final class a_2 {

    private a_2() {
    }

    public static String a(int errorCode) {
        return "install error " + errorCode;
    }
}
