package com.google.android.play.core.review;

import android.content.Context;

import review.ReviewManagerImpl;
import reviewapi.ReviewService;

/**
 * Stand-in for Play Core's ReviewManagerFactory (an app-store service outside this project): with no
 * Play Store here it hands on the app's own in-process review manager, review.ReviewManagerImpl,
 * which shows no dialog, as Play's own answer may not either.
 */
public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewService create(Context context) {
        return new ReviewManagerImpl(context);
    }
}
