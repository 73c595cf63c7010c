/*
 * Builds Retrofit service proxies for the current API host and caches one per interface. Each call
 * rereads Host.api(), and a changed host rebuilds the Retrofit and empties the cache.
 */
package com.android.base.net;

import com.android.base.helper.Json;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit (Gson, RxJava 2) over OkHttp on Host's API base URL.
 */
public class ApiServiceManager {

    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    public static ApiServiceManager instance() {
        return INSTANCE;
    }

    private Retrofit retrofit;
    private String baseUrl;
    private final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T getApiService(Class<T> service) {
        String url = Host.api();
        // Switching the environment in Pref takes effect on the next call; the cleared cache stops
        // old-host proxies from being reused.
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            services.clear();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(Json.gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Repeated calls for the same interface return the same proxy until the host changes.
        return (T) services.computeIfAbsent(service, retrofit::create);
    }
}
