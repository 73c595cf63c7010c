/*
 * Shows the drop-reward overlay and, for type 1, turns its button into a reward video that asks
 * the server to double the drops. The constructor builds and shows the overlay at once; onShowCall
 * fills the views and starts the spinning light and an image ad, and onDismissCall stops both.
 * After the video is watched, playVideo calls LoaderDrop.dropDouble and opens a second, type-2
 * instance with the count the server returns. closeCall is read only when a button is tapped, so
 * setCloseCall on the returned instance still takes effect.
 */
package com.bravatro.woaicaige.song.dialog;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.interfaces.NoDoubleClickListener;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderDrop;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.utils.AdReportUtil;
import com.bravatro.woaicaige.utils.AnimateUtil;

/**
 * 水滴奖励弹窗. Type 1 offers a video that doubles the drops (the doubled drops show as type 2,
 * and videoSuccessCall runs); type 2's button and the ✕ run closeCall.
 */
public class OverlayDropAd {

    public BaseFragment mFragment;
    public Overlay overlay;
    public AdImage adImage;
    public Animator lightAnimator;
    public int water;
    public String sourcePage;
    public int mType;
    /**
     * Both calls may stay null; each use checks first.
     */
    public Call videoSuccessCall, closeCall;

    /**
     * Returns the new instance, already showing, so a caller can chain setCloseCall.
     */
    public static OverlayDropAd show(@NonNull BaseFragment fragment, int water, String sourcePage, int type, Call videoSuccessCall) {
        return new OverlayDropAd(fragment, water, sourcePage, type, videoSuccessCall);
    }

    public OverlayDropAd(@NonNull BaseFragment fragment, int water, String sourcePage, int type, Call videoSuccessCall) {
        this.mFragment = fragment;
        this.water = water;
        this.sourcePage = sourcePage;
        this.mType = type;
        this.videoSuccessCall = videoSuccessCall;
        overlay = Overlay.on(R.layout.overlay_ad).setCancelable(false)
                .onShowCall((overlay, contentView) -> {
                    HHit.appPageView(sourcePage);
                    if (mType == 2) {
                        ((TextView) contentView.findViewById(R.id.tv_title)).setText("翻倍成功");
                    }
                    ((ImageView) contentView.findViewById(R.id.iv_center_img)).setImageResource(R.mipmap.drop_ad_img);
                    ((TextView) contentView.findViewById(R.id.tv_reward_value)).setText("+" + water + "水滴");
                    // Kept so onDismissCall can stop the endless rotation.
                    lightAnimator = AnimateUtil.goldOverlayLight(contentView.findViewById(R.id.iv_light));
                    TextView vBtn = Ui.show(contentView.findViewById(R.id.tv_btn));
                    vBtn.setText(mType == 1 ? "看视频翻倍" : "收下");
                    vBtn.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Type 1 dismisses right after starting the video without running
                            // closeCall; the video and the request use the fragment's disposable,
                            // not the ad image's, so destroying the ad on dismiss does not stop
                            // them.
                            if (mType == 1) {
                                HHit.appClickNeedSend(sourcePage, "看视频翻倍");
                                playVideo();
                            } else if (closeCall != null) {
                                closeCall.back();
                            }
                            overlay.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_close).setOnClickListener(v -> {
                        if (closeCall != null) {
                            closeCall.back();
                        }
                        overlay.dismiss();
                        HHit.appClick(sourcePage, "关闭");
                    });
                    ViewGroup container = contentView.findViewById(R.id.gdt_ad_container);
                    // A failed ad load hides its container so the overlay shows no empty space;
                    // resume() loads again only after such a failure.
                    adImage = AdImage.with(mFragment, sourcePage, 0, container, AdPosId.STATIC_IMAGE, 268, 200)
                            .errorCall(error -> Ui.hide(container)).load();
                })
                .setOnResumeCall(() -> adImage.resume())
                .onDismissCall(() -> {
                    // adImage is set in onShowCall, so this and the resume call rely on the
                    // overlay having shown.
                    AnimateUtil.clearAnimator(lightAnimator);
                    adImage.destroy();
                })
                .show(fragment.activity());
    }

    private void playVideo() {
        // The lambda runs only when the video reports its reward; a failed load shows a toast
        // instead and nothing else.
        AdVideo.with(mFragment, "水滴翻倍", 0, () -> {
            AdReportUtil.reportLookVideo();
            LoaderDrop.getInstance().dropDouble()
                    .subscribe(new ResponseObserver<VmResultInt>(mFragment.getDisposable()) {
                        @Override
                        public void onFailure(ApiException e) {
                            // On a failed request no doubled overlay opens and videoSuccessCall
                            // does not run.
                            Toast.show(e.getDisplayMessage());
                        }

                        @Override
                        public void onSuccess(VmResultInt vri) {
                            // The type-2 overlay shows the server's count, not water times two,
                            // and has no closeCall or videoSuccessCall of its own, so its buttons
                            // only dismiss it.
                            show(mFragment, vri.result, sourcePage, 2, null);
                            if (videoSuccessCall != null) {
                                videoSuccessCall.back();
                            }
                        }
                    });
        }, AdPosId.VIDEO_TASK).errorCall(error -> Toast.show("视频溜走了，请稍后再试！")).load();
    }

    public OverlayDropAd setCloseCall(Call closeCall) {
        this.closeCall = closeCall;
        return this;
    }
}
