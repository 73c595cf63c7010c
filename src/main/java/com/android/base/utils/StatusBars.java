/*
 * Both methods read the decor view's current system UI flags and write them back with one flag
 * changed, so flags other callers set are kept. fullScreenStatusBar adds its flags and makes the
 * bar transparent. setStatusBarTextColor only toggles the light-status-bar flag.
 */
package com.android.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Lays the activity under a transparent status bar and sets its text colour.
 */
public class StatusBars {

    public static void fullScreenStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps the
        // reported insets fixed while bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices keep their
        // default text colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // dark=true sets the flag, which gives dark icons and text on a light bar; false masks it
        // out with & ~flag.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
