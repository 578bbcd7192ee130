package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising-id client (play-services-ads-identifier): this
 * device has no Play services, so there is no id unless a test sets one.
 */
public class AdvertisingIdClient {

    private static String advertisingId;

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(advertisingId);
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
