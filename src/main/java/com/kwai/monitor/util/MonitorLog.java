package com.kwai.monitor.util;

import android.util.Log;

/**
 * The monitor's log. Debug lines ({@link #log}) are written only while debug is enabled
 * (TurboConfig's enableDebug); the events TurboAgent records ({@link #event}) are always written,
 * under the tag "TurboAgent".
 */
public class MonitorLog {
    public static final String EVENT_TAG = "TurboAgent";
    private static boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void event(String msg) {
        Log.i(EVENT_TAG, msg);
    }
}
