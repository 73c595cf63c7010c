/*
 * Opens urls outside the app.
 */
package com.bravatro.woaicaige.utils;

import android.content.Intent;
import android.net.Uri;

import com.android.base.application.BaseApp;

public class WebUtils {

    /** Opens the url in the system browser. */
    public static void openUrl(String url) {
        // The application context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start one from it.
        BaseApp.instance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
