package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

public class HuoAUtil {

    /**
     * The channel (agent) the game was packed for: the application meta-data HS_AGENT, or null
     * when it is not there.
     */
    public static String getChannelFromMeta(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get("HS_AGENT") == null) {
                return null;
            }
            return info.metaData.get("HS_AGENT").toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The typeface of the float menu's labels. */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
