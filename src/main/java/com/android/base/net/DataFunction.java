package com.android.base.net;

import com.android.base.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: success hands on its result (a null result completes without a value,
 * since RxJava 2 carries no null), any other code becomes an ApiException with the server's message.
 */
public class DataFunction<T, R> implements Function<BaseResponse<T>, ObservableSource<R>> {

    @SuppressWarnings("unchecked")
    @Override
    public ObservableSource<R> apply(BaseResponse<T> response) {
        // Only code 0 passes. For example, code 5 with message "x" becomes ApiException(5, "x").
        if (response.code != 0) {
            return Observable.error(new ApiException(response.code, response.message, null));
        }
        // The cast is unchecked: if T and R differ, the failure only shows downstream in the
        // subscriber.
        return response.result == null ? Observable.empty() : Observable.just((R) response.result);
    }
}
