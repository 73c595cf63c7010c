/*
 * Offers four GET calls on a FarmService obtained straight from
 * ApiServiceManager.instance().getApiService rather than through getService. Paths are fixed in
 * the annotations with a leading slash, so Retrofit resolves them from the host root of the base
 * URL. getShareUrl, checkAppVersion and getAccountInfo unwrap BaseResponse through DataFunction,
 * while getBusinessFinish emits VmResultString as parsed.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.ApiServiceManager;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmCheckVersion;
import com.bravatro.woaicaige.remote.model.VmResultString;
import com.bravatro.woaicaige.remote.model.VmShareUrl;
import com.bravatro.woaicaige.song.model.VmAccountInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import java.util.Map;

public class LoaderFarm extends BaseLoader {

    private LoaderFarm() {
    }


    /**
     * Created lazily on first access to Holder.INSTANCE; class initialization runs once, so all
     * callers share one loader.
     */
    public static class Holder {
        public static final LoaderFarm INSTANCE = new LoaderFarm();
    }

    public static LoaderFarm getInstance() {
        return Holder.INSTANCE;
    }


    public Observable<VmCheckVersion> checkAppVersion() {
        return ApiServiceManager.instance().getApiService(FarmService.class)
                .checkAppVersion(Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmCheckVersion, VmCheckVersion>())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<VmShareUrl> getShareUrl() {
        return ApiServiceManager.instance().getApiService(FarmService.class)
                .getShareUrl(Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmShareUrl, VmShareUrl>())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * taskId is sent as the taskId query parameter; there is no unwrap step, so the subscriber
     * inspects the VmResultString itself.
     */
    public Observable<VmResultString> getBusinessFinish(int taskId) {
        return ApiServiceManager.instance().getApiService(FarmService.class)
                .getBusinessFinish(Headers.headers(), Params.instance().put("taskId", taskId).params())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<VmAccountInfo> getAccountInfo() {
        return ApiServiceManager.instance().getApiService(FarmService.class)
                .getAccountInfo(Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmAccountInfo, VmAccountInfo>())
                .compose(RxUtil.schedulerHelper());
    }

    public interface FarmService {

        /**
         * Same endpoint as LoaderConfig.getInviteUrl, read here into VmShareUrl; changing that
         * path means checking both loaders.
         */
        @GET("/shua-music/invite/shareUrl")
        Observable<BaseResponse<VmShareUrl>> getShareUrl(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET("/shua-music/task/business/finish")
        Observable<VmResultString> getBusinessFinish(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);




        /**
         * 检查版本
         */
        @GET("/shua-music/version/check")
        Observable<BaseResponse<VmCheckVersion>> checkAppVersion(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        /**
         * Account data comes from /shua-music/user/message and is parsed into VmAccountInfo before
         * DataFunction unwraps it.
         */
        @GET("/shua-music/user/message")
        Observable<BaseResponse<VmAccountInfo>> getAccountInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


    }


}
