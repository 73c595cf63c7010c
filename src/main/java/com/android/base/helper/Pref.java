/*
 * Reads and writes the private "pref" file through the application, so BaseApp must already exist.
 */
package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;

/**
 * The app's one SharedPreferences file.
 */
public class Pref {

    private static SharedPreferences pref() {
        // Fetched on every call; Android keeps the file's instance itself.
        return BaseApp.instance().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return pref().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return pref().getInt(key, def);
    }

    public static String getString(String key, String def) {
        return pref().getString(key, def);
    }

    public static SharedPreferences.Editor edit() {
        // The caller must apply or commit the editor.
        return pref().edit();
    }
}
