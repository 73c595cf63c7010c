package com.bravatro.woaicaige.remote.loader;

import com.android.base.net.ApiServiceManager;
import com.android.base.net.Host;

/**
 * What every loader shares: its Retrofit service and the backend's URLs.
 */
public class BaseLoader {

    protected <T> T getService(Class<T> service) {
        return ApiServiceManager.instance().getApiService(service);
    }

    protected String api(String path) {
        // Plain concatenation: no slash is added between base and path.
        return Host.api() + path;
    }

    protected String apiRecommend(String path) {
        return Host.recommend() + path;
    }
}
