/*
 * Detects a double tap from raw touch-down times instead of click events.
 */
package com.bravatro.woaicaige.views.other;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.base.utils.Call;

/**
 * Runs its call when the view is touched twice within the double-tap time.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private final Call call;
    /**
     * -1 means no first tap is waiting.
     */
    private long lastDown = -1;

    public OnDoubleClickListener(Call call) {
        this.call = call;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // With a 300 ms timeout, downs at 1000 and 1250 ms fire the call and reset, so a third
            // down starts a new pair.
            if (lastDown >= 0 && event.getEventTime() - lastDown <= ViewConfiguration.getDoubleTapTimeout()) {
                lastDown = -1;
                call.back();
            } else {
                lastDown = event.getEventTime();
            }
        }
        // Returning true consumes every touch, so the view's own click listener never fires.
        return true;
    }
}
