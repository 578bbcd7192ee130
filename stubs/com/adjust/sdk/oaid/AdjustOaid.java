package com.adjust.sdk.oaid;

import android.content.Context;

/** Stand-in for Adjust's OAID plugin: this device has no OAID provider, so there is nothing to read. */
public class AdjustOaid {

    public static void readOaid(Context context) {
    }
}
