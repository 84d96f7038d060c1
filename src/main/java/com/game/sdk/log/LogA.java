package com.game.sdk.log;

import android.util.Log;

/** The SDK's logger; debug output is on while {@link #debuggable} is set. */
public class LogA {
    private static final String TAG = "GameSdk";
    public static boolean debuggable = true;

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void d(String msg) {
        if (debuggable) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
