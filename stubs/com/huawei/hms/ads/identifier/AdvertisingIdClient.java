package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Stand-in for Huawei's ads identifier client: without HMS Core on the device it fails, as the real one does. */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not available on this device");
    }

    public static class Info {

        public String getId() {
            return null;
        }
    }
}
