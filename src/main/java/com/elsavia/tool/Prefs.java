/*
 * Hands out the library's private SharedPreferences file, so every caller shares one store under
 * one name.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's one preferences file.
 */
public class Prefs {
    private static final String NAME = "elsavia_tagent";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
