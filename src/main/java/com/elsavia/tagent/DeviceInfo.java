package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

/**
 * The device facts sent with an upload: the device id (the device's Android id, read again by
 * refresh before each upload) and the time stamp of a flush.
 */
public class DeviceInfo {
    private static String deviceId;

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            refresh(context);
        }
        return deviceId;
    }

    public static void refresh(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Seconds since the epoch. */
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
