/*
 * Three POST calls whose parameters travel as a form-encoded body through @FieldMap, not as a
 * query string. Paths are passed as plain relative strings without api(), so Retrofit resolves
 * them against the base URL of the service that getService returns. luckyIndex and luckyMessage
 * unwrap BaseResponse through DataFunction, and luckyReward emits VmResultInt as parsed.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmLuckyIndex;
import com.bravatro.woaicaige.remote.model.VmLuckyInfo;
import com.bravatro.woaicaige.remote.model.VmResultInt;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

public class LoaderLucky extends BaseLoader {

    /**
     * Holder is initialized on first use of INSTANCE, creating the single loader that getInstance
     * returns.
     */
    public static class Holder {
        public static final LoaderLucky INSTANCE = new LoaderLucky();
    }

    public static LoaderLucky getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Sends only what Params.instance().params() supplies as the form body.
     */
    public Observable<VmLuckyIndex> luckyIndex() {
        return getService(LuckyService.class)
                .luckyIndex("shua-music/lucky/feed", Headers.headers(),
                        Params.instance().params())
                .flatMap(new DataFunction<VmLuckyIndex, VmLuckyIndex>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * scanVideo is encoded as 1 or 0 so the form carries an integer; true with type 2 and num 3
     * sends type=2, scanVideo=1, num=3.
     */
    public Observable<VmLuckyInfo> luckyMessage(int type, boolean scanVideo, int num) {
        return getService(LuckyService.class)
                .luckyMessage("shua-music/lucky/award/message", Headers.headers(),
                        Params.instance()
                                .put("type", type)
                                .put("scanVideo", scanVideo ? 1 : 0)
                                .put("num", num)
                                .params())
                .flatMap(new DataFunction<VmLuckyInfo, VmLuckyInfo>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * index and type are forwarded unchecked as form fields; the subscriber reads the VmResultInt
     * itself, since there is no unwrap step.
     */
    public Observable<VmResultInt> luckyReward(int index, int type) {
        return getService(LuckyService.class)
                .luckyReward("shua-music/lucky/get/reward", Headers.headers(),
                        Params.instance()
                                .put("index", index)
                                .put("type", type)
                                .params())
                .compose(RxUtil.schedulerHelper());
    }

    public interface LuckyService {

        //幸运金币主界面
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmLuckyIndex>> luckyIndex(@Url String url,
                                                          @HeaderMap Map<String, Object> headers,
                                                          @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<VmLuckyInfo>> luckyMessage(@Url String url,
                                                           @HeaderMap Map<String, Object> headers,
                                                           @FieldMap Map<String, Object> params);

        //幸运金币领取
        @FormUrlEncoded
        @POST
        Observable<VmResultInt> luckyReward(@Url String url,
                                            @HeaderMap Map<String, Object> headers,
                                            @FieldMap Map<String, Object> params);


    }
}
