/*
 * Three calls on an InviteService taken from ApiServiceManager: sending a master id to an address
 * the caller chooses, sending it to the submitBound path, and loading the invite page. Only the
 * last two unwrap BaseResponse with DataFunction; invite emits VmResultString as parsed. Every
 * call is a GET with Headers.headers() and the Params map as query.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.ApiServiceManager;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmInvitePage;
import com.bravatro.woaicaige.remote.model.VmMasterInfo;
import com.bravatro.woaicaige.remote.model.VmResultString;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public class LoaderInvite extends BaseLoader {


    public static class LoaderInviteHolder {
        public static final LoaderInvite INSTANCE = new LoaderInvite();
    }

    public static LoaderInvite getInstance() {
        return LoaderInviteHolder.INSTANCE;
    }


    //填写邀请码
    public Observable<VmResultString> invite(String url, String masterId) {
        // url is used exactly as given via @Url: an absolute address bypasses the base URL, and a
        // relative one is resolved against it by Retrofit.
        return ApiServiceManager.instance().getApiService(InviteService.class)
                .inviteCode(url, Headers.headers(), Params.instance().put("masterId", masterId).params())
                .compose(RxUtil.schedulerHelper());
    }

    //填写邀请码
    public Observable<VmMasterInfo> getMasterInfo(String masterId) {
        // Sends masterId as a query parameter to /shua-music/friend/submitBound and unwraps the
        // reply into VmMasterInfo.
        return ApiServiceManager.instance().getApiService(InviteService.class)
                .masterInfo(Headers.headers(), Params.instance().put("masterId", masterId).params())
                .flatMap(new DataFunction<VmMasterInfo, VmMasterInfo>())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmInvitePage> invitePage() {
        // The leading slash in this @Url string makes Retrofit resolve it from the host root,
        // dropping any path in the base URL.
        return ApiServiceManager.instance().getApiService(InviteService.class)
                .invitePage("/shua-music/friend/invitePage", Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmInvitePage, VmInvitePage>())
                .compose(RxUtil.schedulerHelper());
    }

    public interface InviteService {

        @GET
        Observable<VmResultString> inviteCode(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET("/shua-music/friend/submitBound")
        Observable<BaseResponse<VmMasterInfo>> masterInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET
        Observable<BaseResponse<VmInvitePage>> invitePage(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


    }

}
