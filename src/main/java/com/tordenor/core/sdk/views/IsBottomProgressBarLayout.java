package com.tordenor.core.sdk.views;

import android.content.Context;

/** Layout 2's bottom count-down: the top bar's count-down ring. */
public class IsBottomProgressBarLayout extends IsTopProgressBarLayout {

    public IsBottomProgressBarLayout(Context context) {
        super(context);
    }
}
