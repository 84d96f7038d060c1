package com.elsavia.tool;

import android.util.Log;

import com.elsavia.tagent.DebugFlags;

/**
 * The library's debug logger; it writes only while debug mode is on (GismSDK.debug()).
 */
public class LogUtil {
    private static final String TAG = "Elsavia";

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (DebugFlags.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
