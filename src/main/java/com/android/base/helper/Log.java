/*
 * Sends error logs to Android's log, under the fixed tag or a given one.
 */
package com.android.base.helper;

/**
 * Logging under the app's tag.
 */
public class Log {

    private static final String TAG = "woaicaige";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
