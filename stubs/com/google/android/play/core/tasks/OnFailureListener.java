package com.google.android.play.core.tasks;

/** Stand-in for Play Core's task failure listener. */
public interface OnFailureListener {

    void onFailure(Exception e);
}
