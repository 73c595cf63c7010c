/*
 * Wraps five server endpoints as RxJava Observables: each public method builds an address with
 * api(), attaches Headers.headers() and the map from Params.instance().params(), and calls the
 * matching ConfigService method. Four of them flatMap the BaseResponse through DataFunction, so
 * subscribers get the payload type, while uploadLbs hands back the raw BaseResponse. Every chain
 * ends with RxUtil.schedulerHelper(), and since Retrofit's Rx observables are cold, nothing is
 * sent until the returned Observable is subscribed.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.model.Banner;
import com.bravatro.woaicaige.model.InviteItem;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmConfig;
import com.bravatro.woaicaige.song.model.KingKong;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.ArrayList;
import java.util.Map;

public class LoaderConfig extends BaseLoader {

    /**
     * The instance is created when Holder is first initialized, which the JVM does once under its
     * class-initialization lock, so getInstance needs no synchronization.
     */
    public static class Holder {
        public static final LoaderConfig INSTANCE = new LoaderConfig();
    }

    public static LoaderConfig getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderConfig() {
    }

    public Observable<VmConfig> getConfig() {
        return getService(ConfigService.class)
                .getConfig(api("shua-music/app/common"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmConfig, VmConfig>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * Same path as LoaderFarm.getShareUrl, but reached through api() and parsed into InviteItem
     * instead of VmShareUrl.
     */
    public Observable<InviteItem> getInviteUrl() {
        return getService(ConfigService.class)
                .getInviteUrl(api("shua-music/invite/shareUrl"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<InviteItem, InviteItem>())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<ArrayList<KingKong>> getKingKong() {
        return getService(ConfigService.class)
                .getKingKong(api("shua-music/myPage/kingkong"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<ArrayList<KingKong>, ArrayList<KingKong>>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * 上传经纬度
     */
    public Observable<BaseResponse> uploadLbs() {
        // Without the DataFunction step the subscriber receives the whole BaseResponse and must
        // read its fields itself; no coordinates are passed in, only what
        // Params.instance().params() holds goes out as query parameters.
        return getService(ConfigService.class)
                .uploadLbs(api("bp/user/uploadLbs"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<ArrayList<Banner>> getBannerList() {
        return getService(ConfigService.class)
                .getBannerList(api("shua-music/banner/list"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<ArrayList<Banner>, ArrayList<Banner>>())
                .compose(RxUtil.schedulerHelper());
    }


    public interface ConfigService {


        @GET
        Observable<BaseResponse<ArrayList<Banner>>> getBannerList(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<VmConfig>> getConfig(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<InviteItem>> getInviteUrl(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET
        Observable<BaseResponse<ArrayList<KingKong>>> getKingKong(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse> uploadLbs(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    }
}
