/*
 * Shows a non-cancelable result overlay with a gold reward and an image ad beneath it as soon as
 * an instance is constructed. The show callback binds the views, starts the background light,
 * wires the main button to videoAdSuccessCall and the close icon to the shared listener, then
 * loads the image ad. On success the ad renders and a StaticImageAdHelper starts; on failure the
 * ad container is hidden. Resume is forwarded to the ad, and the dismiss callback does all
 * cleanup, so every way of closing releases the timer, runs dismissCall, stops the helper and
 * destroys the ad. The chained setters run after the overlay is already visible but still take
 * effect, because the callbacks are read only when they fire.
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
import com.bravatro.woaicaige.utils.AnimateUtil;
import com.bravatro.woaicaige.views.animate.StaticImageAdHelper;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;

/**
 * 机会结果弹窗
 */
public class OverlayChResultAd {

    /**
     * Passed to the image and video ad loaders; its activity hosts the overlay.
     */
    public BaseFragment mFragment;
    /**
     * Null until the show callback loads the ad, which is why the resume and dismiss callbacks
     * check it first.
     */
    public AdImage adImage;
    public Animator lightAnimator;
    /**
     * Assigned only by setCountDown; the ad error path and the dismiss callback both release it
     * through HTimer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created in the render callback for whichever container the ad type uses; stopped and cleared
     * on dismiss.
     */
    public StaticImageAdHelper staticImageAdHelper;
    /**
     * Set from the builder's show call at the end of initOverlay. Inside the show callback a
     * parameter with the same name shadows it, so the main button there dismisses the instance
     * handed to the callback, while the shared listener, playVideo and configXBtn read this field.
     */
    public Overlay overlay;

    public String btnText;
    public String mainTip;

    /**
     * closeCall runs from the close icon; dismissCall runs on every dismissal, whatever the cause.
     */
    public Call closeCall, dismissCall;
    /**
     * Run by the main button just before the overlay is dismissed.
     */
    public Call videoAdSuccessCall;

    public int gold;//金币奖励

    /**
     * 用于点击流上报
     */
    public String sourcePage = "";

    /**
     * Constructing the instance already shows the overlay; the returned object is only for
     * chaining setCloseCall and setDismissCall.
     */
    public static OverlayChResultAd show(@NonNull BaseFragment fragment, int gold, String sourcePage, Call videoAdSuccessCall) {
        return new OverlayChResultAd(fragment, gold, sourcePage, videoAdSuccessCall);
    }

    /**
     * All fields are assigned before initOverlay because the show callback and the ad callbacks
     * read gold, sourcePage and videoAdSuccessCall.
     */
    public OverlayChResultAd(@NonNull BaseFragment fragment, int gold, String sourcePage, Call videoAdSuccessCall) {
        this.mFragment = fragment;
        this.gold = gold;
        this.sourcePage = sourcePage;
        this.videoAdSuccessCall = videoAdSuccessCall;
        initOverlay();
    }

    private void initOverlay() {
        this.overlay = Overlay.on(R.layout.__overlay_chance_result_ad)
                .setCancelable(false)
                .onShowCall(new Overlay.ShowCall() {
                    @Override
                    public void back(Overlay overlay, View contentView) {
                        // Logs a page view, tagged with the caller's sourcePage, each time the
                        // overlay is shown.
                        HHit.appPageView(sourcePage);
                        TextView tvTimes = contentView.findViewById(R.id.tv_chance_times);
                        ImageView ivBtn = contentView.findViewById(R.id.iv_btn);
                        ImageView ivClose = contentView.findViewById(R.id.iv_close);
                        ImageView ivLight = contentView.findViewById(R.id.iv_light);
                        ViewGroup container = contentView.findViewById(R.id.gdt_ad_container);
                        TextView look = contentView.findViewById(R.id.look);
                        // If the layout has no main button, the callback stops here: no handlers
                        // are attached and no ad is loaded.
                        if (ivBtn == null) {
                            return;
                        }
                        //背景光
                        AnimateUtil.goldOverlayLight(ivLight);
                        // Shows the reward as a multiplier label; for example, a gold value of 50
                        // is shown as "x50".
                        tvTimes.setText("x" + gold);
                        // The main button runs videoAdSuccessCall and the close icon closeCall, each
                        // then dismisses.
                        ivBtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (videoAdSuccessCall != null) {
                                    videoAdSuccessCall.back();
                                }
                                HOverlay.dismiss(overlay);
                            }
                        });
                        // The close icon uses the shared listener, so closeCall, the dismissal and
                        // the click report happen together.
                        ivClose.setOnClickListener(listener);
                        // Width and height are a fixed numerator divided by densityDpi and
                        // truncated to int. For example, at densityDpi 440 that gives 148613/440 =
                        // 337 and 107776/440 = 244.
                        adImage = AdImage.with(mFragment, sourcePage, 0, container,
                                        AdPosId.STATIC_IMAGE, (int) (148613.0F / Ui.densityDpi), (int) (107776.0F / Ui.densityDpi))
                                .successCall(data -> {
                                    // The delegate is picked by the ad's render type; the image
                                    // callback and the click callback are registered on it before
                                    // renderAd draws into the container.
                                    AdManager.getDelegate(data.getRenderType()).setRenderImageCallback(() -> {
                                        // Two ad type codes animate the whole padded container;
                                        // every other type moves the label and close icon by a
                                        // remote spacing and animates only the inner image
                                        // container.
                                        if (data.getAdType() == 1007 || data.getAdType() == 1014) {
                                            // These values are raw pixels, unlike the dp margins
                                            // in the other branch.
                                            container.setPadding(15, 15, 15, 15);
                                            staticImageAdHelper = new StaticImageAdHelper();
                                            staticImageAdHelper.setContainer(container);
                                            staticImageAdHelper.start();

                                        } else {
                                            // The spacing comes from remote config in dp. With
                                            // multiAdDistance 6, the label gets a 10dp bottom
                                            // margin and the close icon a 6dp top margin, so the
                                            // space between them stays at 16dp.
                                            int multiAdDistance = VmConf.rememberedNN().multiAdDistance;
                                            Ui.setMarginsDp(look, 0, 15, 0, 16 - multiAdDistance);
                                            Ui.setMarginsDp(ivClose, 0, multiAdDistance, 0, 0);
                                            // This lookup searches the ad container, not
                                            // contentView, so it finds the image group inside the
                                            // rendered ad.
                                            ViewGroup imageContainer = container.findViewById(R.id.image_container);
                                            staticImageAdHelper = new StaticImageAdHelper();
                                            staticImageAdHelper.setContainer(imageContainer);
                                            staticImageAdHelper.start();
                                        }
                                    }).setAdClickCallback(() ->
                                            HOverlay.dismiss(overlay)
                                    ).renderAd(data, mFragment, container);

                                    // Picking a dislike reason hides only the ad container, and
                                    // the overlay stays open; cancelling the dislike changes
                                    // nothing.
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
                                    // When the ad fails to load, its slot is hidden so the overlay
                                    // shows without an empty area; the timer is released the same
                                    // way as in the dismiss path.
                                    HTimer.releaseTimer(countDownTimer);
                                    Ui.hide(container);
                                })
                                .load(false);
                    }
                }).setOnResumeCall(() -> {
                    // adImage is assigned only inside the show callback, so it stays null if the
                    // main button view was missing.
                    if (adImage != null) {
                        adImage.resume();
                    }
                })
                .onDismissCall(() -> {
                    // Cleanup order: animator and timer first, then the caller's dismissCall, then
                    // the ad helper and ad are torn down, so dismissCall runs while they still
                    // exist.
                    AnimateManager.clearAnimator(lightAnimator);//清理动画
                    HTimer.releaseTimer(countDownTimer);
                    if (dismissCall != null) {
                        dismissCall.back();
                    }
                    if (staticImageAdHelper != null) {
                        staticImageAdHelper.stop();
                        // Clearing the field stops a repeated dismiss callback from stopping the
                        // same helper twice.
                        staticImageAdHelper = null;
                    }
                    if (adImage != null) {
                        adImage.destroy();
                    }
                }).show(mFragment.activity());
    }

    /**
     * Only reacts to the close id: runs closeCall and dismisses.
     */
    public View.OnClickListener listener = v -> {
        // The id check means attaching this listener to any other view has no effect. closeCall
        // runs before the dismissal, so it comes before dismissCall.
        if (v.getId() == R.id.iv_close) {
            if (closeCall != null) {
                closeCall.back();
            }
            HOverlay.dismiss(overlay);
            // The close click is reported after dismissing, under the same sourcePage.
            HHit.appClick(sourcePage, "关闭");
        }
    };

    /**
     * Loads a rewarded video. On completion it reports the view, runs videoAdSuccessCall and
     * dismisses; a load error only dismisses, so no reward callback runs.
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
     * Makes the given text view a close control. Unlike the shared listener it skips closeCall,
     * but the dismissal still fires dismissCall.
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
    public OverlayChResultAd setCloseCall(Call closeCall) {
        // Read only when the close icon is clicked, so setting it after construction still takes
        // effect.
        this.closeCall = closeCall;
        return this;
    }

    /**
     * 设置消失回调
     */
    public OverlayChResultAd setDismissCall(Call dismissCall) {
        // Read by the dismiss callback at dismissal time.
        this.dismissCall = dismissCall;
        return this;
    }

    /**
     * Counts down from 3100 ms in 1000 ms steps. Integer division shows remaining times of 3100,
     * 2100 and 1100 ms as 3, 2 and 1; then the label becomes ✕.
     */
    private void setCountDown(TextView vClose) {
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vClose.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                vClose.setText("✕");
                // The close listener is attached only when the countdown finishes.
                vClose.setOnClickListener(listener);
            }
        };
        countDownTimer.start();
    }
}
