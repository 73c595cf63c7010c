/*
 * Wraps the user endpoints on one shared instance. wxLogin posts the sign-in code as a form field,
 * and accountInfo GETs the account. Both go through DataFunction, so subscribers receive the User
 * or VmAccount alone, and both apply the scheduler helper. Headers are built at each call, so a
 * call made before an access key exists carries no accessKey header.
 */
package com.bravatro.woaicaige.remote.loader;

import com.android.base.helper.RxUtil;
import com.android.base.net.BaseResponse;
import com.android.base.net.DataFunction;
import com.android.base.net.Params;
import com.bravatro.woaicaige.application.User;
import com.bravatro.woaicaige.remote.base.Headers;
import com.bravatro.woaicaige.remote.model.VmAccount;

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
 * Singleton loader for the user: sign-in with WeChat and the account.
 */
public class LoaderUser extends BaseLoader {

    /**
     * The instance is created once, when getInstance first touches Holder.
     */
    public static class Holder {
        public static final LoaderUser INSTANCE = new LoaderUser();
    }

    public static LoaderUser getInstance() {
        return Holder.INSTANCE;
    }

    private LoaderUser() {
    }

    /**
     * code is the one WeChat's sign-in hands back; the result is the user App keeps.
     */
    public Observable<User> wxLogin(String code) {
        // The code goes into the default params under the key "code" and travels in the POST body,
        // not in the URL.
        return getService(UserService.class)
                .wxLogin(api("shua-music/user/wxLogin"), Headers.headers(), Params.instance().put("code", code).params())
                .flatMap(new DataFunction<User, User>())
                .compose(RxUtil.schedulerHelper());
    }

    public Observable<VmAccount> accountInfo() {
        return getService(UserService.class)
                .accountInfo(api("shua-music/user/account"), Headers.headers(), Params.instance().params())
                .flatMap(new DataFunction<VmAccount, VmAccount>())
                .compose(RxUtil.schedulerHelper());
    }

    public interface UserService {

        @FormUrlEncoded
        @POST
        Observable<BaseResponse<User>> wxLogin(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

        @GET
        Observable<BaseResponse<VmAccount>> accountInfo(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
    }
}
