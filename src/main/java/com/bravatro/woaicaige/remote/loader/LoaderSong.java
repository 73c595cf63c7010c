/*
 * Wraps the song game's reward endpoints as Observables on one shared instance. Each method builds
 * the URL from the API host, attaches Headers.headers() and the default params plus any id, and
 * applies RxUtil's scheduler helper last. Calls that SongService types as BaseResponse go through
 * DataFunction, which hands subscribers the inner model. Calls typed VmResultInt or VmResultString
 * return the full body, so ResponseObserver still checks their code. Three reward GETs share
 * getInt and differ only by URL and params.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmBusinessList;
import com.bravatro.woaicaige.remote.model.VmHomeLuckList;
import com.bravatro.woaicaige.remote.model.VmLottoOpen;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.remote.model.VmResultString;
import com.bravatro.woaicaige.remote.model.VmScratchCardInfo;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Singleton loader for the song game's rewards: tasks and song stages, scratch cards, the lotto
 * and the doubled reward after a video.
 */
public class LoaderSong extends BaseLoader {

    /**
     * The instance is created once, when getInstance first touches Holder.
     */
    public static class Holder {
        public static final LoaderSong INSTANCE = new LoaderSong();
    }

    public static LoaderSong getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderSong() {
    }

    /**
     * Sends only the headers and default params; subscribers get the VmHomeLuckList with its
     * BaseResponse wrapper removed.
     */
    public Observable<VmHomeLuckList> getHomeLuckList() {
        return getService(SongService.class)
                .getHomeLuckList(api("shua-music/card/list"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmHomeLuckList, VmHomeLuckList>())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * id is a stage's MusicRewardListBean.id, sent as the query param "id" through the shared
     * getInt.
     */
    public Observable<VmResultInt> getSongNodeReward(int id) {
        return getService(SongService.class)
                .getInt(api("shua-music/music/stage/reward"), Headers.headers(), Params.instance().put("id", id).params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmBusinessList> getBusinessList() {
        return getService(SongService.class)
                .getBusinessList(api("shua-music/task/business/list"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmBusinessList, VmBusinessList>())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * taskId is a task's TaskListBean.taskId, sent as a query param; the result is the full body,
     * so an error code reaches onFailure.
     */
    public Observable<VmResultInt> getBusinessReward(int taskId) {
        return getService(SongService.class)
                .getInt(api("shua-music/task/business/reward"), Headers.headers(), Params.instance().put("taskId", taskId).params())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * ballNum is the six numbers picked, comma-separated ("03,17,22,38,41,59").
     */
    public Observable<VmResultString> postMyBallNum(String ballNum) {
        // A form-encoded POST: the whole comma-separated string goes in the body as the single
        // field ballNum, unsplit.
        return getService(SongService.class)
                .postMyBallNum(api("shua-music/lotto/choose"), Headers.headers(), Params.instance().put("ballNum", ballNum).params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmLottoOpen> getLottoOpen() {
        return getService(SongService.class)
                .getLottoOpen(api("shua-music/lotto/open"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmLottoOpen, VmLottoOpen>())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * Carries no reward id; only the headers' user and the default params identify the call.
     */
    public Observable<VmResultInt> getAdDoubleReward() {
        return getService(SongService.class)
                .getInt(api("shua-music/reward/double"), Headers.headers(), Params.instance().params())
                .compose(RxUtil.schedulerHelper());
    }

    /**
     * Sends cardId as a form field in a POST body, while getCardMessage sends the same key as a
     * query param on a GET.
     */
    public Observable<VmResultInt> postCardReward(int cardId) {
        return getService(SongService.class)
                .postCardReward(api("shua-music/card/reward"), Headers.headers(), Params.instance().put("cardId", cardId).params())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmScratchCardInfo> getCardMessage(int cardId) {
        // The only card call unwrapped through DataFunction; subscribers get the VmScratchCardInfo
        // itself.
        return getService(SongService.class)
                .getCardMessage(api("shua-music/card/message"), Headers.headers(), Params.instance().put("cardId", cardId).params())
                .flatMap(new DataFunction<VmScratchCardInfo, VmScratchCardInfo>())
                .compose(RxUtil.schedulerHelper());
    }

    public interface SongService {

        @GET
        Observable<BaseResponse<VmHomeLuckList>> getHomeLuckList(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<VmBusinessList>> getBusinessList(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<VmLottoOpen>> getLottoOpen(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<VmScratchCardInfo>> getCardMessage(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        //领奖，结果是金币数
        @GET
        Observable<VmResultInt> getInt(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<VmResultString> postMyBallNum(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Observable<VmResultInt> postCardReward(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    }
}
