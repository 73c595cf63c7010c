/*
 * Fetches a news list for a typeId through a form POST and unwraps the result with DataFunction.
 * Before each request it also bumps a count persisted under request_news_times, but only while the
 * in-memory requestTimes is below 10. requestTimes keeps the value read before that increment.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.Pref;
import com.android.base.helper.RxUtil;
import com.android.base.net.ApiServiceManager;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.manager.helper.HApi;
import com.bravatro.woaicaige.model.VmNews;
import com.bravatro.woaicaige.remote.base.Headers;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public class LoaderNews extends BaseLoader {

    private LoaderNews() {
    }

    public static class LoaderNewsHolder {
        public static final LoaderNews INSTANCE = new LoaderNews();
    }

    public static LoaderNews getInstance() {
        return LoaderNewsHolder.INSTANCE;
    }


    /**
     * Starts at 0 in each process and lags the stored count by one, since it keeps the value read
     * before the increment.
     */
    public int requestTimes;

    public Observable<List<VmNews.NewsKH>> news(String typeId) {
        // Trace: a stored 9 sets requestTimes to 9 and writes 10; the next call reads 10 and
        // writes 11; then 10 < 10 fails and writing stops. After a restart the field is 0 again,
        // so one more read and increment happens before it stops.
        if (requestTimes < 10) {
            requestTimes = Pref.getInt("request_news_times", 0);
            Pref.edit().putInt("request_news_times", requestTimes + 1).apply();
        }
        // userId is added next to typeId on every request, and HApi.getBaseKey() fills the
        // "base-key" header.
        return ApiServiceManager.instance().getApiService(NewsService.class).news(apiRecommend("api/news/"),
                Headers.headers(), HApi.getBaseKey(), Params.instance().put("typeId", typeId).put("userId", App.userId()).params())
                .flatMap(new DataFunction<List<VmNews.NewsKH>, List<VmNews.NewsKH>>())
                .compose(RxUtil.schedulerHelper());

    }

    public interface NewsService {

        //新闻
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<List<VmNews.NewsKH>>> news(@Url String url,
                                                           @HeaderMap Map<String, Object> headers,
                                                           @Header("base-key") String baseKey,
                                                           @FieldMap Map<String, Object> params);

    }
}
