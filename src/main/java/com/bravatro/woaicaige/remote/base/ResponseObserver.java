/*
 * Routes a call's outcome to onSuccess or onFailure. onSubscribe adds the subscription to the
 * page's CompositeDisposable before calling onBefore. onNext separates good bodies from error
 * codes, and onError turns any thrown error into an ApiException.
 */
package com.bravatro.woaicaige.remote.base;

import com.android.base.helper.Log;
import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * A call's observer bound to its page's disposable: a body with an error code and any other
 * failure arrive as ApiException in onFailure.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    private final CompositeDisposable disposable;

    public ResponseObserver(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public void onBefore() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(ApiException e) {
        Log.e("ResponseObserver", e.code + " " + e.getDisplayMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable.add(d);
        onBefore();
    }

    @Override
    public void onNext(T t) {
        // Only BaseResponse bodies are checked, and code 0 means success. For example, a body with
        // code 3 becomes onFailure with code 3 and the server's message, while any
        // non-BaseResponse value goes straight to onSuccess.
        if (t instanceof BaseResponse && ((BaseResponse<?>) t).code != 0) {
            BaseResponse<?> body = (BaseResponse<?>) t;
            onFailure(new ApiException(body.code, body.message, null));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through unchanged; an IOException or any other throwable is
        // wrapped with code -1 and a fixed message, keeping the original as the cause.
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else if (e instanceof IOException) {
            onFailure(new ApiException(-1, "网络异常，请稍后重试", e));
        } else {
            onFailure(new ApiException(-1, "服务异常，请稍后重试", e));
        }
    }

    @Override
    public void onComplete() {
    }
}
