/*
 * Shows a non-cancelable reward overlay that displays the gold amount and a static image ad, and
 * offers a rewarded video for extra gold. Construction inflates and shows the overlay at once. The
 * show callback wires the views, starts a 3-second countdown on the close view and loads the image
 * ad. The watch button starts the video and dismisses the overlay. The video callbacks later run
 * the caller's Call fields, so the chained setters take effect only if they run before those
 * callbacks. One dismiss hook releases the animator, timer, image helper and ad.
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
import com.bravatro.woaicaige.utils.AnimateUtil;
import com.bravatro.woaicaige.views.animate.StaticImageAdHelper;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;

import java.text.MessageFormat;

/**
 * @Describe 视频涨金币弹窗
 */

public class OverlayGoldGetAd {
    public BaseFragment mFragment;
    public Overlay overlay;
    public int gold;
    public AdImage adImage;
    public String btnText;
    public String mainTip;
    public String sourcePage = "";
    /**
     * Created in setCountDown; released both on image ad failure and on dismiss, so the close
     * view's label stops updating either way.
     */
    public CountDownTimer countDownTimer;
    public Animator lightAnimator;
    public Call videoAdSuccessCall;//看视频加金币成功
    public Call closeCall;//点击X按钮
    public Call dismissCall;//弹窗消失
    public Call timeIllegalClose;//时间非法 关闭弹窗

    /**
     * Created only after the ad image renders, and stopped and cleared on dismiss so a later
     * render cannot leave it running.
     */
    public StaticImageAdHelper staticImageAdHelper;

    /**
     * All fields used by the overlay callbacks are assigned before initOverlay, because it shows
     * the overlay and its show callback may read gold and sourcePage straight away.
     */
    public OverlayGoldGetAd(@NonNull BaseFragment mFragment, int gold, String sourcePage, Call videoAdSuccessCall) {
        this.mFragment = mFragment;
        this.gold = gold;
        this.sourcePage = sourcePage;
        this.videoAdSuccessCall = videoAdSuccessCall;

        initOverlay();
    }

    /**
     * XButton设置
     */
    private void configXBtn(TextView view) {
        // ad not rendered
        view.setText("✕");
        // Used only when the image ad fails. Unlike the countdown listener, this handler never
        // runs closeCall; it only dismisses and records the click.
        view.setOnClickListener(v -> {
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        });
    }

    private void initOverlay() {
        // The field is assigned only after show(...) returns the Overlay, so code inside the show
        // callback works with the callback's own overlay parameter rather than this field.
        overlay = Overlay.on(R.layout.__overlay_farm_gold_get_ad)
                .setCancelable(false)
                .onShowCall(new Overlay.ShowCall() {
                    @Override
                    public void back(Overlay overlay, View contentView) {
                        HHit.appPageView("看视频翻倍静态图广告弹窗");
                        ImageView vLight = contentView.findViewById(R.id.overlay_top_light);
                        ImageView lookBtn = contentView.findViewById(R.id.overlay_subtitle);
                        ViewGroup vAdContainer =
                                contentView.findViewById(R.id.gdt_ad_container);
                        TextView vlook =
                                contentView.findViewById(R.id.look);
                        TextView vX = contentView.findViewById(R.id.overlay_close);
                        TextView goldNums = contentView.findViewById(R.id.tv_gold_nums);
                        //按钮呼吸动效
                        AnimateManager.breatheButton(lookBtn);
                        // MessageFormat formats the number with grouping, so gold 50 shows "+50金币"
                        // and gold 1200 shows "+1,200金币".
                        goldNums.setText(MessageFormat.format("+{0}{1}", gold, "金币"));
                        // light
                        lightAnimator = AnimateUtil.goldOverlayLight(vLight);
                        // 领金币点击 播放视频广告
                        lookBtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The video starts before the overlay is dismissed. The dismiss
                                // hook then destroys the image ad while the video keeps loading,
                                // and the video callbacks reach the overlay through the field.
                                playVideo();
                                HHit.appClickNeedSend("静态图弹窗", "看视频领取");
                                // This overlay is the show callback's parameter, not the class
                                // field.
                                if (overlay != null) {
                                    overlay.dismiss();
                                }
                            }
                        });
                        //倒计时
                        setCountDown(vX);

                        // ad width and height derived from the screen density
                        adImage = AdImage.with(mFragment, sourcePage, 0, vAdContainer,
                                AdPosId.STATIC_IMAGE, (int) (148613.0F / Ui.densityDpi),
                                (int) (107776.0F / Ui.densityDpi))
                                .successCall(data -> {
                                    // The delegate is chosen by the ad's render type. Its
                                    // render-image callback runs once the image is drawn and only
                                    // then starts the helper, so the helper always has a filled
                                    // container.
                                    AdManager.getDelegate(data.getRenderType())
                                            .setRenderImageCallback(() -> {
                                                // For these two ad types the whole container gets 15
                                                // px padding and is animated. Every other type
                                                // animates only its inner image_container.
                                                if (data.getAdType() == 1007
                                                        || data.getAdType() == 1014) {
                                                    vAdContainer.setPadding(15, 15, 15, 15);
                                                    staticImageAdHelper = new StaticImageAdHelper();
                                                    staticImageAdHelper.setContainer(vAdContainer);
                                                    staticImageAdHelper.start();
                                                } else {
                                                    // The remote value moves space between the views;
                                                    // for example, a distance of 6 gives the look text a
                                                    // last margin of 10 (16 - 6) and the close view a
                                                    // top margin of 6.
                                                    int multiAdDistance = VmConf.rememberedNN().multiAdDistance;
                                                    Ui.setMarginsDp(vlook, 0, 15, 0, 16 - multiAdDistance);
                                                    Ui.setMarginsDp(vX, 0, multiAdDistance, 0, 0);
                                                    ViewGroup imageContainer = vAdContainer.findViewById(R.id.image_container);
                                                    staticImageAdHelper = new StaticImageAdHelper();
                                                    staticImageAdHelper.setContainer(imageContainer);
                                                    staticImageAdHelper.start();
                                                }
                                            })
                                            .setAdClickCallback(() -> HOverlay.dismiss(overlay))
                                            .renderAd(data, mFragment, vAdContainer);
                                    // Choosing a dislike reason hides only the ad container; the
                                    // overlay stays open. Cancelling does nothing.
                                    data.setDislikeListener(new DislikeListener() {
                                        @Override
                                        public void onSelected(int position, String value) {
                                            Ui.hide(vAdContainer);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                })
                                .errorCall(error -> {
                                    // On ad failure the close view becomes usable at once, and the
                                    // countdown is released so its onFinish cannot later replace
                                    // this handler with the countdown listener.
                                    configXBtn(vX);
                                    HTimer.releaseTimer(countDownTimer);
                                    Ui.hide(vAdContainer);
                                }).load(false);
                    }

                })
                .setOnResumeCall(() -> {
                    // A fresh image ad is assigned inside the show callback, so it is null until
                    // then and resume is skipped.
                    if (adImage != null) {
                        adImage.resume();
                    }
                })
                .onDismissCall(() -> {
                    // overlay dismiss call
                    AnimateManager.clearAnimator(lightAnimator);
                    // The timer is released before dismissCall runs, so the caller never sees the
                    // countdown change the close view. The ad is destroyed last, after its helper
                    // is stopped.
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
                })
                .show(mFragment.activity());
    }

    /**
     * Loads a rewarded video for the task position. The reward, error and time-illegal paths each
     * report through their own callback.
     */
    private void playVideo() {
        AdVideo.with(mFragment, "任务翻倍", 0,
                new IRewardVideo() {
                    @Override
                    public void videoComplete() {
                        HHit.appPageView("激励视频广告");
                        if (videoAdSuccessCall != null) {
                            videoAdSuccessCall.back();
                        }
                        // The reward Call runs before the dismiss, so the caller grants gold even
                        // though the overlay is usually already gone.
                        HOverlay.dismiss(overlay);
                    }

                }, AdPosId.VIDEO_TASK)
                .errorCall(code -> {
                    // On any load or play error the overlay is dismissed without calling
                    // videoAdSuccessCall.
                    HOverlay.dismiss(overlay);
                })
                .setTimeIllegalCall(() -> {
                    // Only the time-illegal callback is run here; this path does not dismiss.
                    if (timeIllegalClose != null) {
                        timeIllegalClose.back();
                    }
                })
                .load();
    }

    /**
     * 倒计时
     */
    private void setCountDown(TextView vClose) {
        // With 3100 ms and a 1000 ms interval, the ticks arrive near 3100, 2100 and 1100 ms left
        // and show 3, 2 and 1. The remaining 100 ms is under one interval, so onFinish follows and
        // turns the view into a close button.
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vClose.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                vClose.setText("✕");
                // Until this line runs, the close view has no click handler unless ad failure
                // already set one.
                vClose.setOnClickListener(listener);
            }
        };
        countDownTimer.start();
    }

    /**
     * 监听
     */
    public View.OnClickListener listener = view -> {
        // The id check makes the listener act only for the overlay_close view.
        if (view.getId() == R.id.overlay_close) {
            if (closeCall != null) {
                closeCall.back();
            }
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        }
    };

    /**
     * The overlay is already visible when this returns, so setters chained on the result affect
     * only later callbacks.
     */
    public static OverlayGoldGetAd show(@NonNull BaseFragment fragment, int gold, String sourcePage,
                                        Call videoAdSuccessCall) {
        return new OverlayGoldGetAd(fragment, gold, sourcePage, videoAdSuccessCall);
    }

    /**
     * The setters return this so they can be chained after show.
     */
    public OverlayGoldGetAd setCloseCall(Call closeCall) {
        this.closeCall = closeCall;
        return this;
    }

    public OverlayGoldGetAd setDismissCall(Call dismissCall) {
        this.dismissCall = dismissCall;
        return this;
    }

    public OverlayGoldGetAd setTimeCloseCall(Call timeIllegalClose) {
        this.timeIllegalClose = timeIllegalClose;
        return this;
    }
}
