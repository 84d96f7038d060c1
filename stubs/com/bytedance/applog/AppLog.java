/*
 * Stand-in for ByteDance's AppLog SDK (an ad-tracking service, not served by any registry): it logs
 * what it is given under the tag "AppLog" and sends nothing.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig);
        if (initConfig.logger != null) {
            initConfig.logger.log("init " + initConfig.appId, null);
        }
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id + (config == null ? " before init" : ""));
    }
}
