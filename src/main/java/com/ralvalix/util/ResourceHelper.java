package com.ralvalix.util;

import android.content.Context;

/**
 * Resource ids by name, in the app's package.
 */
public class ResourceHelper {

    private static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return getId(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }
}
