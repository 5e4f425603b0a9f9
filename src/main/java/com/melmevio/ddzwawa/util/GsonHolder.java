/*
 * Static access to one shared Gson instance; toJson is a shortcut for serialising through it.
 */
package com.melmevio.ddzwawa.util;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app (thread-safe, so shared).
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
