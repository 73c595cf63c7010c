package com.android.base.helper;

import com.google.gson.Gson;

/**
 * The one Gson of the app.
 */
public class Json {

    /**
     * Gson instances are thread-safe, so every caller shares this one.
     */
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
