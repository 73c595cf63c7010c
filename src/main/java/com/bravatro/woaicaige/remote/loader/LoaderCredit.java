/*
 * Exposes four calls through CreditService, whose paths are fixed in the annotations instead of
 * built with api(). The three reads send Headers.headers() plus the Params map as query parameters
 * and unwrap the BaseResponse with DataFunction. exchangeTicket posts its map as a form body and
 * returns the envelope untouched, and each chain ends in RxUtil.schedulerHelper().
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmDecInfo;
import com.bravatro.woaicaige.remote.model.VmRateInfo;
import com.bravatro.woaicaige.remote.model.VmTickets;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public class LoaderCredit extends BaseLoader {

    public static class Holder {
        public static final LoaderCredit INSTANCE = new LoaderCredit();
    }

    public static LoaderCredit getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderCredit() {
    }


    /**
     * lastTime is forwarded unchanged as the query parameter lastTime; no range check is made
     * here, so 0 or a negative value goes to the server as is.
     */
    public Observable<VmDecInfo> getDecList(long lastTime) {
        return getService(CreditService.class)
                .getDecList(Headers.headers(), Params.instance()
                        .put("lastTime", lastTime)
                        .params())
                .flatMap(new DataFunction<VmDecInfo, VmDecInfo>())
                .compose(RxUtil.schedulerHelper());
    }


    public Observable<VmRateInfo> getRateList(long lastTime) {
        return getService(CreditService.class)
                .getRateList(Headers.headers(), Params.instance()
                        .put("lastTime", lastTime)
                        .params())
                .flatMap(new DataFunction<VmRateInfo, VmRateInfo>())
                .compose(RxUtil.schedulerHelper());
    }


    /**
     * getTickets is served by the rateDetail endpoint, and its payload is parsed into VmTickets.
     */
    public Observable<VmTickets> getTickets() {
        return getService(CreditService.class)
                .getTickets(Headers.headers(), Params.instance()
                        .params())
                .flatMap(new DataFunction<VmTickets, VmTickets>())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * id travels as a form field of a POST; if a null id reaches the map, Retrofit rejects the
     * call with IllegalArgumentException instead of sending it.
     */
    public Observable<BaseResponse> exchangeTicket(String id) {
        return getService(CreditService.class)
                .exchangeTicket(Headers.headers(), Params.instance()
                        .put("id", id)
                        .params())
                .compose(RxUtil.schedulerHelper());
    }


    public interface CreditService {

        /**
         * The leading slash makes Retrofit resolve each of these paths from the host root,
         * dropping any path segment in the base URL.
         */
        @GET("/shua-music/user/rateDetail")
        Observable<BaseResponse<VmTickets>> getTickets(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @GET("/shua-music/user/getDecList")
        Observable<BaseResponse<VmDecInfo>> getDecList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET("/shua-music/user/getRateList")
        Observable<BaseResponse<VmRateInfo>> getRateList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


        @FormUrlEncoded
        @POST("/shua-music/user/exchangeTicket")
        Observable<BaseResponse> exchangeTicket(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    }

}
