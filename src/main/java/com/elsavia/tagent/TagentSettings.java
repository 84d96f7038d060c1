/*
 * Keeps the upload settings both in static fields and in the preferences from Prefs.get, under the
 * keys app_key, app_ver, channel, user_id and sdk_ver. init must run before any setter or refresh,
 * since both use prefs. refresh replaces every field with its stored value, so a key never stored
 * becomes null.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tool.Prefs;

/**
 * The app's settings sent with every upload. The setters store them in the library's preferences;
 * refresh() reads them back before an upload.
 */
public class TagentSettings {
    private static SharedPreferences prefs;

    static String appKey;
    static String appVersion;
    static String channel;
    static String userId;
    static String sdkVersion;

    public static void init(Context context) {
        prefs = Prefs.get(context);
    }

    public static void setAppKey(String value) {
        appKey = value;
        store("app_key", value);
    }

    public static void setAppVersion(String value) {
        appVersion = value;
        store("app_ver", value);
    }

    public static void setChannel(String value) {
        channel = value;
        store("channel", value);
    }

    public static void setUserId(String value) {
        userId = value;
        store("user_id", value);
    }

    public static void setSdkVersion(String value) {
        sdkVersion = value;
        store("sdk_ver", value);
    }

    public static void refresh() {
        appKey = prefs.getString("app_key", null);
        appVersion = prefs.getString("app_ver", null);
        channel = prefs.getString("channel", null);
        userId = prefs.getString("user_id", null);
        sdkVersion = prefs.getString("sdk_ver", null);
    }

    private static void store(String key, String value) {
        // apply() writes in the background, so the field changes at once while the stored copy
        // follows.
        prefs.edit().putString(key, value).apply();
    }
}
