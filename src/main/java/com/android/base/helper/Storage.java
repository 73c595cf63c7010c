package com.android.base.helper;

import android.content.Context;

import java.io.File;

public class Storage {

    private final Context context;

    private Storage(Context context) {
        this.context = context;
    }

    public static Storage with(Context context) {
        return new Storage(context);
    }

    /**
     * The app's external cache folder, or its internal one when no external storage is there.
     */
    public File getExternalCacheDir() {
        File dir = context.getExternalCacheDir();
        // Neither folder needs a storage permission, and both are removed with the app.
        return dir != null ? dir : context.getCacheDir();
    }
}
