/*
 * Shows a non-cancelable overlay offering a gold reward, with an image ad beneath it, as soon as
 * an instance is built. The main button logs a click, starts a rewarded video and dismisses the
 * overlay right away, so videoAdSuccessCall runs later, and only from the video's completion
 * callback. The image ad flow, the close listener and the dismiss cleanup follow the same pattern
 * as OverlayChResultAd: a rendered ad starts a StaticImageAdHelper, a failed load hides the
 * container, and the dismiss callback releases the timer, runs dismissCall, stops the helper and
 * destroys the ad.
 */
package com.bravatro.woaicaige.song.dialog;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Ui;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.coohua.adsdkgroup.callback.DislikeListener;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.interfaces.NoDoubleClickListener;
import com.bravatro.woaicaige.manager.AnimateManager;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.model.VmConf;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.AdManager;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.bravatro.woaicaige.support_buss.ad.utils.AdReportUtil;
import com.bravatro.woaicaige.views.animate.StaticImageAdHelper;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;

/**
 * 机会广告弹窗
 */
public class OverlayChanceAd {

    /**
     * Hosts the overlay through its activity and is passed to both ad loaders.
     */
    public BaseFragment mFragment;
    /**
     * Assigned only inside the show callback; resume and dismiss handle it being null.
     */
    public AdImage adImage;
    public Animator lightAnimator;
    /**
     * Set only in setCountDown; released on ad failure and on dismiss.
     */
    public CountDownTimer countDownTimer;
    /**
     * Stopped and cleared on dismiss so it is not stopped twice.
     */
    public StaticImageAdHelper staticImageAdHelper;
    /**
     * The shared listener and the video callbacks read this field; inside the show callback a
     * parameter with the same name shadows it.
     */
    public Overlay overlay;

    public String btnText;
    public String mainTip;

    public Call closeCall, dismissCall;
    /**
     * Runs only when the rewarded video completes, which is after this overlay has already closed.
     */
    public Call videoAdSuccessCall;

    public int gold;

    /**
     * 用于点击流上报
     */
    public String sourcePage = "";

    /**
     * The overlay is visible by the time this returns; chain setCloseCall or setDismissCall on the
     * result.
     */
    public static OverlayChanceAd show(@NonNull BaseFragment fragment, int gold, String sourcePage, Call videoAdSuccessCall) {
        return new OverlayChanceAd(fragment, gold, sourcePage, videoAdSuccessCall);
    }

    /**
     * Fields are set before initOverlay because its callbacks read gold, sourcePage and
     * videoAdSuccessCall.
     */
    public OverlayChanceAd(@NonNull BaseFragment fragment, int gold, String sourcePage, Call videoAdSuccessCall) {
        this.mFragment = fragment;
        this.gold = gold;
        this.sourcePage = sourcePage;
        this.videoAdSuccessCall = videoAdSuccessCall;
        initOverlay();
    }

    private void initOverlay() {
        this.overlay = Overlay.on(R.layout.__overlay_chance_gold_ad)
                .setCancelable(false)
                .onShowCall(new Overlay.ShowCall() {
                    @Override
                    public void back(Overlay overlay, View contentView) {
                        // Logs a page view each time the overlay is shown, tagged with sourcePage.
                        HHit.appPageView(sourcePage);
                        TextView tvTimes = contentView.findViewById(R.id.tv_chance_times);
                        ImageView ivBtn = contentView.findViewById(R.id.iv_btn);
                        ImageView ivClose = contentView.findViewById(R.id.iv_close);
                        ViewGroup container = contentView.findViewById(R.id.gdt_ad_container);
                        TextView look = contentView.findViewById(R.id.look);
                        // Without the main button nothing is wired and no ad loads.
                        if (ivBtn == null) {
                            return;
                        }
                        // For example, gold 100 is shown as "x100".
                        tvTimes.setText("x" + gold);
                        ivBtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // This click is reported under a fixed page name and label, not
                                // under sourcePage.
                                HHit.appClickNeedSend("静态图弹窗", "看视频翻倍");
                                // The video starts loading before the dismissal, so its callbacks
                                // run after this overlay's cleanup, including dismissCall and the
                                // ad destroy.
                                playVideo();
                                if (overlay != null) {
                                    overlay.dismiss();
                                }
                            }
                        });
                        ivClose.setOnClickListener(listener);
                        // Size is a constant divided by densityDpi and truncated; at densityDpi
                        // 480, for example, that gives 148613/480 = 309 by 107776/480 = 224.
                        adImage = AdImage.with(mFragment, sourcePage, 0, container,
                                        AdPosId.STATIC_IMAGE, (int) (148613.0F / Ui.densityDpi), (int) (107776.0F / Ui.densityDpi))
                                .successCall(data -> {
                                    AdManager.getDelegate(data.getRenderType()).setRenderImageCallback(() -> {
                                        // Two ad type codes pad and animate the whole container;
                                        // any other type shifts the label and close icon and
                                        // animates only the inner image container.
                                        if (data.getAdType() == 1007 || data.getAdType() == 1014) {
                                            container.setPadding(15, 15, 15, 15);
                                            staticImageAdHelper = new StaticImageAdHelper();
                                            staticImageAdHelper.setContainer(container);
                                            staticImageAdHelper.start();

                                        } else {
                                            // Remote spacing in dp; with a value of 4, the label's
                                            // bottom margin becomes 12dp and the close icon's top
                                            // margin 4dp.
                                            int multiAdDistance = VmConf.rememberedNN().multiAdDistance;
                                            Ui.setMarginsDp(look, 0, 15, 0, 16 - multiAdDistance);
                                            Ui.setMarginsDp(ivClose, 0, multiAdDistance, 0, 0);
                                            ViewGroup imageContainer = container.findViewById(R.id.image_container);
                                            staticImageAdHelper = new StaticImageAdHelper();
                                            staticImageAdHelper.setContainer(imageContainer);
                                            staticImageAdHelper.start();
                                        }
                                    }).setAdClickCallback(() ->
                                            HOverlay.dismiss(overlay)
                                    ).renderAd(data, mFragment, container);

                                    // A chosen dislike reason hides just the ad slot and leaves
                                    // the overlay open.
                                    data.setDislikeListener(new DislikeListener() {
                                        @Override
                                        public void onSelected(int position, String value) {
                                            Ui.hide(container);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }).errorCall(error -> {
                                    // A failed load hides the ad slot, so the reward and button
                                    // still show.
                                    HTimer.releaseTimer(countDownTimer);
                                    Ui.hide(container);
                                })
                                .load(false);
                    }
                }).setOnResumeCall(() -> {
                    if (adImage != null) {
                        adImage.resume();
                    }
                })
                .onDismissCall(() -> {
                    // dismissCall runs after the timer is released and before the ad helper and ad
                    // are torn down.
                    AnimateManager.clearAnimator(lightAnimator);//清理动画
                    HTimer.releaseTimer(countDownTimer);
                    if (dismissCall != null) {
                        dismissCall.back();
                    }
                    if (staticImageAdHelper != null) {
                        staticImageAdHelper.stop();
                        staticImageAdHelper = null;
                    }
                    if (adImage != null) {
                        adImage.destroy();
                    }
                }).show(mFragment.activity());
    }

    /**
     * Only handles the close id: runs closeCall and dismisses.
     */
    public View.OnClickListener listener = v -> {
        // Any view other than the close icon is ignored. closeCall runs first, then the dismissal,
        // which fires dismissCall.
        if (v.getId() == R.id.iv_close) {
            if (closeCall != null) {
                closeCall.back();
            }
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        }
    };

    /**
     * Loads a rewarded video; completion reports the view and pays out through videoAdSuccessCall,
     * while a load error only calls dismiss, so there is no payout.
     */
    private void playVideo() {
        AdVideo.with(mFragment, "任务翻倍", 0, new IRewardVideo() {
            @Override
            public void videoComplete() {
                AdReportUtil.reportLookVideo();
                HHit.appPageView("激励视频广告");
                if (videoAdSuccessCall != null) {
                    videoAdSuccessCall.back();
                }
                HOverlay.dismiss(overlay);
            }
        }, AdPosId.VIDEO_TASK).errorCall(error -> HOverlay.dismiss(overlay)).load();
    }

    /**
     * Closes without running closeCall; dismissCall still fires through the dismissal.
     */
    public void configXBtn(TextView view) {
        view.setText("✕");
        view.setOnClickListener(v -> {
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        });
    }

    /**
     * 设置消失前的回调
     */
    public OverlayChanceAd setCloseCall(Call closeCall) {
        // Read only on a close-icon click, so it can be set after the overlay is shown.
        this.closeCall = closeCall;
        return this;
    }

    /**
     * 设置消失回调
     */
    public OverlayChanceAd setDismissCall(Call dismissCall) {
        // Read when the overlay is dismissed.
        this.dismissCall = dismissCall;
        return this;
    }

    private void setCountDown(TextView vClose) {
        // 3100 ms with 1000 ms ticks: remaining times of 3100, 2100 and 1100 ms show 3, 2 and 1,
        // then onFinish shows ✕.
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vClose.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                vClose.setText("✕");
                // The close listener is attached only after the countdown ends.
                vClose.setOnClickListener(listener);
            }
        };
        countDownTimer.start();
    }
}
