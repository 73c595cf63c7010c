/*
 * Cancels a CountDownTimer when there is one, so callers may pass null.
 */
package com.bravatro.woaicaige.manager.helper;

import android.os.CountDownTimer;

public class HTimer {

    public static void releaseTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
