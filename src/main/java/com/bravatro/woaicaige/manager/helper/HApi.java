package com.bravatro.woaicaige.manager.helper;

/**
 * The app's keys for outside services.
 */
public class HApi {

    /**
     * The same fixed key on every call, whatever the user or environment.
     */
    public static String getBaseKey() {
        return "woaicaige-news";
    }
}
