package com.bravatro.woaicaige.manager.helper.hit;

import com.android.base.helper.Log;

/**
 * Hits (page views and clicks) go to the log under the tag "hit".
 */
public class HHit {

    public static void appPageView(String page) {
        // Only logged, all under one tag, so every hit can be filtered together.
        Log.e("hit", "page_view " + page);
    }

    public static void appClick(String page, String element) {
        Log.e("hit", "click " + page + " " + element);
    }

    /** A click that has to reach the log at once; it is marked as sent. */
    public static void appClickNeedSend(String page, String element) {
        Log.e("hit", "click " + page + " " + element + " sent");
    }
}
