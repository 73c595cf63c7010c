package com.android.base.rxutils;

import com.bumptech.glide.RequestBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Emits what the Glide request loads; loading blocks the subscribing thread, so subscribe off the
 * main thread.
 */
public class GlideBitmapObservable<T> extends Observable<T> {

    private final RequestBuilder<T> request;

    public GlideBitmapObservable(RequestBuilder<T> request) {
        this.request = request;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Each subscription submits a new load; fromFuture waits on it, so the subscribing thread
        // blocks until it loads or fails.
        Observable.fromFuture(request.submit()).subscribe(observer);
    }
}
