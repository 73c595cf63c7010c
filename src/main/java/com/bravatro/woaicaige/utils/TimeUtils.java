package com.bravatro.woaicaige.utils;

import java.util.Locale;

public class TimeUtils {

    /** Seconds as the countdowns show them: HH:mm:ss, e.g. 3725 gives 01:02:05. */
    public static String timeConversion(int seconds) {
        // Hours are not capped at 24: 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
