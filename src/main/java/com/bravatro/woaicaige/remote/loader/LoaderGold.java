/*
 * Wraps five GoldService endpoints in Observables that the six public methods build from a path,
 * Headers.headers() and, in all but common(), the Params map. partnerIncome reuses the income
 * service method with another path, so both responses must fit VmIncome. Calls typed
 * BaseResponse<T> are unwrapped with DataFunction, while syncSystemMessage and getNewUserAward
 * emit their result models as parsed. Each chain ends in RxUtil.schedulerHelper().
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmConf;
import com.bravatro.woaicaige.remote.model.VmIncome;
import com.bravatro.woaicaige.remote.model.VmIncomeItem;
import com.bravatro.woaicaige.remote.model.VmResultBoolean;
import com.bravatro.woaicaige.remote.model.VmResultInt;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public class LoaderGold extends BaseLoader {

    public static class Holder {
        public static final LoaderGold INSTANCE = new LoaderGold();
    }

    public static LoaderGold getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderGold() {
    }

    //公共配置
    public Observable<VmConf> common() {
        // Unlike LoaderConfig.getConfig, which hits the same path, this sends headers only, with
        // no query parameters, and reads the payload as VmConf.
        return getService(GoldService.class)
                .common(api("shua-music/app/common"), Headers.headers())
                .flatMap(new DataFunction<VmConf, VmConf>())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmIncome> income() {
        return getService(GoldService.class)
                .income(api("shua-music/earningsPage/pageDetail"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmIncome, VmIncome>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * pageIndex and pageSize are sent verbatim as query parameters; no bounds check happens here,
     * so 0 or negative values reach the server.
     */
    public Observable<List<VmIncomeItem>> incomeIndex(int pageIndex, int pageSize) {
        return getService(GoldService.class)
                .incomeIndex(api("shua-music/earningsPage/contributeRecordList"), Headers.headers(), Params.instance()
                        .put("pageIndex", pageIndex)
                        .put("pageSize", pageSize)
                        .params())
                .flatMap(new DataFunction<List<VmIncomeItem>, List<VmIncomeItem>>())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<VmResultBoolean> syncSystemMessage(int type) {
        // This path lives under walk/ rather than shua-music/; type is forwarded as the query
        // parameter type.
        return getService(GoldService.class)
                .syncSystemMessage(api("walk/task/open/systemMessage"), Headers.headers(), Params.instance().put("type", type).params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmResultInt> getNewUserAward() {
        // The path is passed as-is, without api(), so Retrofit resolves this relative string
        // against the base URL of the service returned by getService.
        return getService(GoldService.class)
                .getNewUserAward("shua-music/app/redBag", Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }


    // shua-music/partner/earningsDetail
    public Observable<VmIncome> partnerIncome() {
        // Shares the income service method, so the partner response is parsed into VmIncome and
        // unwrapped the same way as income().
        return getService(GoldService.class)
                .income(api("shua-music/partner/earningsDetail"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmIncome, VmIncome>())
                .compose(RxUtil.schedulerHelper());
    }

    public interface GoldService {

        @GET
        Observable<BaseResponse<VmConf>> common(@Url String url, @HeaderMap Map<String, Object> headers);

        @GET
        Observable<BaseResponse<VmIncome>> income(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<List<VmIncomeItem>>> incomeIndex(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        /**
         * Declared without BaseResponse, so VmResultBoolean is parsed straight from the body.
         */
        @GET
        Observable<VmResultBoolean> syncSystemMessage(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET
        Observable<VmResultInt> getNewUserAward(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


    }
}
