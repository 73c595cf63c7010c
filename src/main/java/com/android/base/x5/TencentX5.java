/*
 * Uses a throwaway platform WebView, because clearCache acts on the app-wide cache, not on one
 * view.
 */
package com.android.base.x5;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web core's caches.
 */
public class TencentX5 {

    public static void clearWebViewCache(Context context, boolean includeDiskFiles) {
        new WebView(context).clearCache(includeDiskFiles);
    }
}
