package com.game.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Finds the SDK's resources by name in the app's package. Names come either as "R.type.name"
 * (e.g. "R.layout.x") or as a type and a name.
 */
public class ResUtil {

    /** Float icons the game supplies; used when GameSdkInnerManager.useCustomIcon is set. */
    public static Drawable floatIcon;
    public static Drawable pullLeftIcon;
    public static Drawable pullRightIcon;

    /** The id of a resource given by type and name; 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The id of a resource given as "R.type.name"; 0 when there is none. */
    public static int getResId(Context context, String rName) {
        String[] parts = rName.trim().split("\\.");
        return getResId(context, parts[1], parts[2]);
    }

    public static void setImage(ImageView imageView, Drawable icon) {
        imageView.setImageDrawable(icon);
    }
}
