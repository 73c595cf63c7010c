/*
 * Builds a new header map for each request with the user id, a fixed version, the market channel,
 * and the access key only when it is non-empty. Signed-out calls therefore carry no accessKey
 * header.
 */
package com.bravatro.woaicaige.remote.base;

import com.android.base.config.AppInfo;
import com.android.base.utils.Str;
import com.bravatro.woaicaige.application.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers that tell the server which app and user is calling.
 */
public class Headers {

    public static Map<String, Object> headers() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("userId", App.userId());
        headers.put("version", "1.0.0");
        headers.put("channel", AppInfo.market);
        if (Str.notEmpty(App.user().getAccessKey())) {
            headers.put("accessKey", App.user().getAccessKey());
        }
        return headers;
    }
}
