/*
 * Exposes one GET for the orchard's extra water. The URL is built on the API host, the shared
 * headers and default query params are attached, and the scheduler helper is applied. There is no
 * DataFunction step, so subscribers get the whole VmResultInt body with its code.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmResultInt;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Singleton loader for the orchard's water.
 */
public class LoaderOrchard extends BaseLoader {

    /**
     * The instance is created once, when getInstance first touches Holder; class initialisation
     * guarantees there is only one.
     */
    public static class Holder {
        public static final LoaderOrchard INSTANCE = new LoaderOrchard();
    }

    public static LoaderOrchard getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderOrchard() {
    }

    /**
     * The water given after a video when the user has too little; the result is the drops given.
     */
    public Observable<VmResultInt> getNotEnoughWater() {
        return getService(OrchardService.class)
                .getNotEnoughWater(api("shua-music/water/notEnough"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }

    public interface OrchardService {

        @GET
        Observable<VmResultInt> getNotEnoughWater(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
    }
}
