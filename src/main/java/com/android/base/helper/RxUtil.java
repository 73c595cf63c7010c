package com.android.base.helper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Works on the io scheduler and hands the results to the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulerHelper() {
        // Apply it with compose(). observeOn moves everything downstream of this point to the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
