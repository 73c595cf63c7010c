/*
 * Loads a video ad for one position and chooses how to play it by the class the SDK returns. Draw
 * videos open as an AdFragment page on top of the calling fragment; its close call checks the
 * page's isSuccess flag to tell a finished watch from an early close. Every other video plays
 * through its own show method with the reward callback passed straight in. The load observer uses
 * the calling fragment's disposable.
 */
package com.bravatro.woaicaige.support_buss.ad.base;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Log;
import com.android.base.utils.Call;
import com.android.base.utils.DCall;
import com.bravatro.woaicaige.controller.other.AdFragment;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.loader.ResponseObserver;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDraw;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDrawTemplate;

/**
 * A video ad at an ad position. A draw video plays full screen in AdFragment, any other through the
 * SDK; either way the IRewardVideo hears when the video has earned its reward. A draw video closed
 * before that runs the time-illegal call; a failed load the error call.
 */
public class AdVideo {

    private final BaseFragment fragment;
    private final String posName;
    private final IRewardVideo rewardVideo;
    private final int pos;
    private DCall<String> errorCall;
    /**
     * Optional; with it unset an early close of a draw video does nothing.
     */
    private Call timeIllegalCall;

    private AdVideo(BaseFragment fragment, String posName, IRewardVideo rewardVideo, int pos) {
        this.fragment = fragment;
        this.posName = posName;
        this.rewardVideo = rewardVideo;
        this.pos = pos;
    }

    public static AdVideo with(BaseFragment fragment, String posName, int type, IRewardVideo rewardVideo, int pos) {
        return new AdVideo(fragment, posName, rewardVideo, pos);
    }

    public AdVideo errorCall(DCall<String> errorCall) {
        this.errorCall = errorCall;
        return this;
    }

    public AdVideo setTimeIllegalCall(Call timeIllegalCall) {
        this.timeIllegalCall = timeIllegalCall;
        return this;
    }

    public void load() {
        AdSDK.instance().loadVideoAd(pos, new ResponseObserver<CAdVideoData>(fragment.getDisposable()) {
            @Override
            public void onSuccess(CAdVideoData video) {
                // Only these two classes go through AdFragment, which receives rewardVideo itself
                // and so reports the reward from inside the page.
                if (video instanceof CAdVideoTTDraw || video instanceof CAdVideoTTDrawTemplate) {
                    AdFragment page = (AdFragment) AdFragment.nevv(video, rewardVideo);
                    fragment.open(page.onCloseCall(result -> {
                        // Runs on every close of the page; only a close without isSuccess reaches
                        // timeIllegalCall, and a finished watch does nothing here.
                        if (!page.isSuccess && timeIllegalCall != null) {
                            timeIllegalCall.back();
                        }
                    }));
                } else {
                    // The method reference hands the SDK rewardVideo's videoComplete, so the
                    // reward fires whenever the SDK calls it.
                    video.show(fragment.activity(), rewardVideo::videoComplete);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("AdVideo", posName + ": " + e);
                // A failed load only logs and reports the message; nothing retries.
                if (errorCall != null) {
                    errorCall.back(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
