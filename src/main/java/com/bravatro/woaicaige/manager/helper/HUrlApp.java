package com.bravatro.woaicaige.manager.helper;

import android.net.Uri;

import com.android.base.net.Host;
import com.bravatro.woaicaige.application.App;

/**
 * Web page URLs with the app's default query: the user's id and access key and the environment.
 * A short URL is a path on Host's web base.
 */
public class HUrlApp {

    private final StringBuilder url;

    private HUrlApp(String url) {
        this.url = new StringBuilder(url);
        String accessKey = App.user().getAccessKey();
        // The defaults always come first, and later put calls append after them. A missing access
        // key is sent as an empty value.
        put("userId", App.userId()).put("accessKey", accessKey == null ? "" : accessKey).put("env", Host.currentEnv());
    }

    public static String withDefaultForShort(String path) {
        return withDefault(Host.web() + path);
    }

    public static String withDefault(String url) {
        return withDefaultHUrl(url).toUrl();
    }

    public static HUrlApp withDefaultHUrl(String url) {
        return new HUrlApp(url);
    }

    public HUrlApp put(String key, Object value) {
        // "?" for the first parameter and "&" after, even when the url already has a query. Only
        // the value is encoded: "a?x=1" plus ("k", "a b") gives "a?x=1&k=a%20b".
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(Uri.encode(String.valueOf(value)));
        return this;
    }

    public String toUrl() {
        return url.toString();
    }
}
