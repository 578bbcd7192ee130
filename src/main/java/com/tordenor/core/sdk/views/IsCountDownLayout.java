package com.tordenor.core.sdk.views;

import android.content.Context;

/** Layout 3's count-down badge: the top bar's count-down ring. */
public class IsCountDownLayout extends IsTopProgressBarLayout {

    public IsCountDownLayout(Context context) {
        super(context);
    }
}
