package com.iqiyi.qilin.trans.utils;

import android.content.Context;

/**
 * Stand-in for the Google Play services advertising id client, which cannot be had here. The
 * stand-in device has no Google Play services, so, as the real client does on such a device, the
 * lookup throws and DeviceInfo's AAID stays empty.
 */
public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        throw new IllegalStateException("Google Play services not available");
    }

    /** One advertising id; toString() gives the id. */
    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        @Override
        public String toString() {
            return advertisingId;
        }
    }
}
