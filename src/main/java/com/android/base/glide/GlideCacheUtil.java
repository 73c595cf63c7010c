package com.android.base.glide;

import android.os.Looper;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clears Glide's disk cache and deletes folders.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Off the main thread, as Glide requires.
     */
    public void clearImageDiskCache() {
        Runnable clear = () -> Glide.get(BaseApp.instance()).clearDiskCache();
        // Already off the main thread, the clear runs in place and is finished when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(clear).start();
        } else {
            clear.run();
        }
    }

    /**
     * Deletes what the folder holds, and the folder too when deleteThisPath.
     */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, so a plain file is simply
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            // delete() fails without notice if anything is left inside.
            file.delete();
        }
    }
}
