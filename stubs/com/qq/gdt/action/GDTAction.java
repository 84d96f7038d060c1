/*
 * Stand-in for Tencent's GDT action SDK (an ad-tracking service, not served by any registry): it
 * logs what it is given under the tag "GDTAction" and sends nothing.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId + " " + appSecretKey);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "setUserUniqueId " + id);
    }
}
