/*
 * Holds one shared Gson instance that the views serialize request beans with.
 */
package com.game.sdk.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
