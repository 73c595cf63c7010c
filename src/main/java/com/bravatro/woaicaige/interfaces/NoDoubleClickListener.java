package com.bravatro.woaicaige.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click within a second of the last one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starts one delay back so the first click always passes, even right after boot.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
