package com.tordenor.core.sdk.views;

import android.content.Context;

/** Layout 2's bottom count-down: the top bar's count-down ring, started by start(). */
public class IsBottomProgressBarLayout extends IsTopProgressBarLayout {

    public IsBottomProgressBarLayout(Context context) {
        super(context);
    }

    public void start() {
        start4();
    }
}
