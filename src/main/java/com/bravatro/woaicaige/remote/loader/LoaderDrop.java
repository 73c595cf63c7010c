/*
 * Groups six GET endpoints behind DropService, each addressed with api() plus a path and sent with
 * Headers.headers() and the Params map as query. The three methods whose service type is
 * BaseResponse<T> pass through DataFunction to emit T. dropDouble, offlineIncome and exitAppNotify
 * declare their result model directly, so the body is parsed straight into VmResultInt or
 * VmResultString and emitted without unwrapping. All chains share the RxUtil.schedulerHelper()
 * tail.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmDropRankList;
import com.bravatro.woaicaige.remote.model.VmMyDrop;
import com.bravatro.woaicaige.remote.model.VmRankGoldWin;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.remote.model.VmResultString;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public class LoaderDrop extends BaseLoader {

    private LoaderDrop() {
    }

    public static class Holder {
        public static final LoaderDrop INSTANCE = new LoaderDrop();
    }

    public static LoaderDrop getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Emits VmResultInt exactly as parsed, with no unwrapping step, so the subscriber reads its
     * fields itself.
     */
    public Observable<VmResultInt> dropDouble() {
        return getService(DropService.class)
                .dropDouble(api("shua-music/water/double/reward"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmResultInt> offlineIncome() {
        return getService(DropService.class)
                .offlineIncome(api("shua-music/water/outline/income"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmResultString> exitAppNotify() {
        return getService(DropService.class)
                .exitAppNotify(api("shua-music/quit/notice"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * Unwrapped through DataFunction, unlike the three calls above it.
     */
    public Observable<VmRankGoldWin> getRankReward() {
        return getService(DropService.class)
                .getRankReward(api("shua-music/rank/reward/win"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmRankGoldWin, VmRankGoldWin>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * lastTime goes out as the lastTime query parameter next to whatever Params.instance() already
     * supplies; this is the only call here that adds a parameter of its own.
     */
    public Observable<VmMyDrop> getMyDrops(long lastTime) {
        return getService(DropService.class)
                .getMyDrops(api("shua-music/user/water/details"), Headers.headers(), Params.instance().put("lastTime", lastTime).params())
                .flatMap(new DataFunction<VmMyDrop, VmMyDrop>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * The segment Message is capitalised; keep it exactly as written, since URL paths are
     * case-sensitive.
     */
    public Observable<VmDropRankList> getDropRankList() {
        return getService(DropService.class)
                .getDropRankList(api("shua-music/rank/water/Message"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmDropRankList, VmDropRankList>())
                .compose(RxUtil.schedulerHelper());
    }


    public interface DropService {

        @GET
        Observable<BaseResponse<VmRankGoldWin>> getRankReward(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        //排行榜
        @GET
        Observable<BaseResponse<VmDropRankList>> getDropRankList(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET
        Observable<BaseResponse<VmMyDrop>> getMyDrops(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        //离线收益
        @GET
        Observable<VmResultInt> offlineIncome(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        //双重奖励
        @GET
        Observable<VmResultInt> dropDouble(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET
        Observable<VmResultString> exitAppNotify(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
    }
}
