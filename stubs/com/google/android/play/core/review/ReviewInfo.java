package com.google.android.play.core.review;

import android.app.PendingIntent;

/** Stand-in for Play Core's ReviewInfo: the token of one review request (its intent and whether it is a no-op). */
public class ReviewInfo {

    final PendingIntent pendingIntent;
    final boolean isNoOp;

    private ReviewInfo(PendingIntent pendingIntent, boolean isNoOp) {
        this.pendingIntent = pendingIntent;
        this.isNoOp = isNoOp;
    }

    public static ReviewInfo create(PendingIntent pendingIntent, boolean isNoOp) {
        return new ReviewInfo(pendingIntent, isNoOp);
    }
}
