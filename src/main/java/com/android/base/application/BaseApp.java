package com.android.base.application;

import android.app.Application;

/**
 * The base Application: keeps the running instance for the helpers that need a context.
 */
public class BaseApp extends Application {

    /**
     * Null until onCreate runs; helpers that use it need the Application created first.
     */
    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
