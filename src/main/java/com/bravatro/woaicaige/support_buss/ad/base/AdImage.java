/*
 * Loads one image ad from the ad SDK and either renders it into the container or hands it to
 * successCall, keeping enough state to retry. load stores the render choice and marks failed on
 * error; resume reuses that choice, so a retry renders the same way as the first load. All load
 * observers share one CompositeDisposable, which destroy clears.
 */
package com.bravatro.woaicaige.support_buss.ad.base;

import android.view.ViewGroup;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Log;
import com.android.base.utils.DCall;
import com.bravatro.woaicaige.support_buss.ad.AdManager;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.loader.ResponseObserver;
import com.coohua.adsdkgroup.model.CAdImageData;

import io.reactivex.disposables.CompositeDisposable;

/**
 * An image ad of width x height dp at an ad position. load() renders it into the container itself,
 * load(false) leaves that to successCall (through AdManager). resume() tries again after a failed
 * load; destroy() drops a load under way.
 */
public class AdImage {

    private final BaseFragment fragment;
    private final String sourcePage;
    private final ViewGroup container;
    private final int pos;
    private final int width;
    private final int height;
    /**
     * clear(), unlike dispose(), leaves the composite usable, so a load after destroy() still
     * works.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private DCall<CAdImageData> successCall;
    private DCall<String> errorCall;
    /**
     * Both are written by load and its callbacks; failed starts false, so resume() does nothing
     * until a load has failed.
     */
    private boolean render;
    private boolean failed;

    private AdImage(BaseFragment fragment, String sourcePage, ViewGroup container, int pos, int width, int height) {
        this.fragment = fragment;
        this.sourcePage = sourcePage;
        this.container = container;
        this.pos = pos;
        this.width = width;
        this.height = height;
    }

    public static AdImage with(BaseFragment fragment, String sourcePage, int type, ViewGroup container, int pos, int width, int height) {
        return new AdImage(fragment, sourcePage, container, pos, width, height);
    }

    public AdImage successCall(DCall<CAdImageData> successCall) {
        this.successCall = successCall;
        return this;
    }

    public AdImage errorCall(DCall<String> errorCall) {
        this.errorCall = errorCall;
        return this;
    }

    public AdImage load() {
        return load(true);
    }

    public AdImage load(boolean render) {
        this.render = render;
        AdSDK.instance().loadImageAd(pos, width, height, new ResponseObserver<CAdImageData>(disposable) {
            @Override
            public void onSuccess(CAdImageData ad) {
                failed = false;
                // With render true the ad is placed first and successCall still runs after, so a
                // caller may add to a rendered ad.
                if (render) {
                    AdManager.getDelegate(ad.getRenderType()).renderAd(ad, fragment, container);
                }
                if (successCall != null) {
                    successCall.back(ad);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                failed = true;
                Log.e("AdImage", sourcePage + ": " + e);
                if (errorCall != null) {
                    // String.valueOf turns a missing message into the text null rather than
                    // passing null on.
                    errorCall.back(String.valueOf(e.getMessage()));
                }
            }
        });
        return this;
    }

    public void resume() {
        if (failed) {
            // Repeated failures retry on each resume, one load per call.
            load(render);
        }
    }

    public void destroy() {
        disposable.clear();
    }
}
