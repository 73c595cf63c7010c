package com.android.base.config;

/**
 * The channel the app was built for, and the channel it keeps after an update.
 */
public class AppInfo {
    /**
     * Public and mutable, so any code may reassign these while the app runs.
     */
    public static String market = "default";
    public static String market_pure = "default";
}
