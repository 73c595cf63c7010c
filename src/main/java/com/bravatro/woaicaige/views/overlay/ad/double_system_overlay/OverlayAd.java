/*
 * Shows a gold reward overlay whose ✕ stays locked while a timer counts down, with an image ad
 * below. onShowCall finds the views, loads the ad and starts a 3-second count; setCountDownTime
 * rebuilds the timer each time, and its onFinish calls it with 0 to unlock the ✕. onDismissCall
 * releases the timer, stops the light and the ad, then runs dismissCall.
 */
package com.bravatro.woaicaige.views.overlay.ad.double_system_overlay;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Ui;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;
import com.bravatro.woaicaige.utils.AnimateUtil;

/**
 * 金币奖励弹窗 with an image ad at the given position; its ✕ closes only after a count-down
 * (3 s unless setCountDownTime says otherwise). TYPE_NORMAL, the plain reward, is its one type.
 */
public class OverlayAd {

    public static final int TYPE_NORMAL = 0;

    public Overlay overlay;
    public TextView vClose;
    public CountDownTimer countDownTimer;
    public Animator lightAnimator;
    public AdImage adImage;
    public Call dismissCall;

    public static OverlayAd show(@NonNull BaseFragment fragment, int gold, String sourcePage, int type, int pos) {
        return new OverlayAd(fragment, gold, sourcePage, pos);
    }

    public OverlayAd(@NonNull BaseFragment fragment, int gold, String sourcePage, int pos) {
        overlay = Overlay.on(R.layout.overlay_ad).setCancelable(false)
                .onShowCall((overlay, contentView) -> {
                    HHit.appPageView(sourcePage);
                    ((TextView) contentView.findViewById(R.id.tv_reward_value)).setText("+" + gold + "金币");
                    lightAnimator = AnimateUtil.goldOverlayLight(contentView.findViewById(R.id.iv_light));
                    vClose = contentView.findViewById(R.id.tv_close);
                    ViewGroup container = contentView.findViewById(R.id.gdt_ad_container);
                    adImage = AdImage.with(fragment, sourcePage, 0, container, pos, 268, 200)
                            .errorCall(error -> Ui.hide(container)).load();
                    // A caller's later setCountDownTime replaces this 3-second count, since each
                    // call releases the running timer first.
                    setCountDownTime(3);
                })
                .setOnResumeCall(() -> adImage.resume())
                .onDismissCall(() -> {
                    // Cleanup runs before dismissCall, so the caller's call sees the timer and ad
                    // already stopped.
                    HTimer.releaseTimer(countDownTimer);
                    AnimateUtil.clearAnimator(lightAnimator);
                    adImage.destroy();
                    if (dismissCall != null) {
                        dismissCall.back();
                    }
                })
                .show(fragment.activity());
    }

    /** The ✕ counts down these seconds before it closes; 0 lets it close at once. */
    public OverlayAd setCountDownTime(int seconds) {
        // vClose comes from onShowCall, so this works only once the overlay has shown.
        HTimer.releaseTimer(countDownTimer);
        vClose.setText(seconds > 0 ? String.valueOf(seconds) : "✕");
        // While counting, the listener is removed so taps on the number do nothing.
        vClose.setOnClickListener(seconds > 0 ? null : v -> overlay.dismiss());
        if (seconds > 0) {
            countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long left) {
                    // Rounds up: left 2990 ms shows 3 and 1010 ms shows 2, so the last second
                    // shows 1 rather than 0.
                    vClose.setText(String.valueOf((left + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    // Calling with 0 swaps the number for ✕ and makes the ✕ dismiss.
                    setCountDownTime(0);
                }
            }.start();
        }
        return this;
    }

    public OverlayAd setDismissCall(Call dismissCall) {
        this.dismissCall = dismissCall;
        return this;
    }
}
