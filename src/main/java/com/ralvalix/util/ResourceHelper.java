/*
 * Turns a resource name into its int id by passing ResUtil.getResId the resource type that matches
 * each method: layout, id, string or drawable. LoginPanel finds its layout and views through
 * getLayoutId and getViewId.
 */
package com.ralvalix.util;

import android.content.Context;

import com.game.sdk.util.ResUtil;

/**
 * Resource ids by name, in the app's package (looked up by ResUtil).
 */
public class ResourceHelper {

    public static int getLayoutId(Context context, String name) {
        return ResUtil.getResId(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return ResUtil.getResId(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return ResUtil.getResId(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResUtil.getResId(context, "drawable", name);
    }
}
