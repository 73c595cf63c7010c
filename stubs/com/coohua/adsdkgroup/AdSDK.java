// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): serves plain ads at once, fetches nothing, has no download tasks.
package com.coohua.adsdkgroup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.coohua.adsdkgroup.loader.ResponseObserver;
import com.coohua.adsdkgroup.model.CAdImageData;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDraw;

import io.reactivex.Observable;

public class AdSDK {

    private static final AdSDK INSTANCE = new AdSDK();

    public static AdSDK instance() {
        return INSTANCE;
    }

    /** A read task: the page opens in the browser; onOpened runs after. */
    public void startReadTask(Activity activity, String url, Runnable onOpened) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        if (onOpened != null) {
            onOpened.run();
        }
    }

    /** Install tasks come with downloaded ads; the stand-in has none. */
    public void startDownLoadAdTask(Activity activity) {
    }

    public boolean hasDownLoadAdTask() {
        return false;
    }

    /** An image ad of width x height dp for the position. */
    public void loadImageAd(int pos, int width, int height, ResponseObserver<CAdImageData> observer) {
        Observable.just(new CAdImageData(width, height)).subscribe(observer);
    }

    /** The video for the position: a draw video at even positions, a reward video at odd ones. */
    public void loadVideoAd(int pos, ResponseObserver<CAdVideoData> observer) {
        Observable.just(pos % 2 == 0 ? new CAdVideoTTDraw() : new CAdVideoData()).subscribe(observer);
    }
}
