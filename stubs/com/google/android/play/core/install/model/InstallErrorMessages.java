package com.google.android.play.core.install.model;

/** Part of the Play Core stand-in: the text of an install error code. */
public final class InstallErrorMessages {

    private InstallErrorMessages() {
    }

    public static String getMessage(int errorCode) {
        return "install error " + errorCode;
    }
}
