package com.bravatro.woaicaige.manager.helper;

import android.os.Environment;
import android.webkit.WebStorage;

import com.android.base.application.BaseApp;
import com.android.base.glide.GlideCacheUtil;

import java.io.File;

/**
 * Clears what the web pages store and the apks downloaded into the app's own folder.
 */
public class CacheUtil {

    private static final CacheUtil INSTANCE = new CacheUtil();

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearH5Cache() {
        // Clears what every origin stored through the JavaScript storage APIs, for all WebViews of
        // the app at once.
        WebStorage.getInstance().deleteAllData();
    }

    public void clearApkCache() {
        // Null when shared storage is not available; then nothing is deleted.
        File dir = BaseApp.instance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            GlideCacheUtil.getInstance().deleteFolderFile(dir.getPath(), false);
        }
    }
}
