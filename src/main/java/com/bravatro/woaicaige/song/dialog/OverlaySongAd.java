/*
 * Shows a non-cancelable result overlay for the song game, with a static image ad under it. The
 * type given to the constructor picks the images, texts and button action. Types 1 and 3 play a
 * rewarded video from the main button, while the other types run closeCall and close. Construction
 * inflates and shows the overlay at once. The show callback sets up the views and loads the ad.
 * One dismiss hook releases the animator, timer, image helper and ad, and runs dismissCall.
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

import java.text.MessageFormat;

/**
 * @Describe 视频涨金币弹窗
 */

public class OverlaySongAd {
    public BaseFragment mFragment;
    public Overlay overlay;
    public int gold;
    /**
     * Final because the show callback and the button handler both branch on it. Only 1 to 5 have
     * layouts here; any other value keeps the layout's defaults.
     */
    public final int mType;
    public AdImage adImage;
    public String btnText;
    public String mainTip;
    public String sourcePage = "";
    public CountDownTimer countDownTimer;
    public Animator lightAnimator;
    public Call rewardCall;
    public Call closeCall;
    public Call dismissCall;
    public StaticImageAdHelper staticImageAdHelper;
    public Call videoSuccessCall;
    /**
     * Read only by type 3, where it is placed inside the tip text.
     */
    public String mSongNum;

    /**
     * Every field the show callback reads, mType and mSongNum included, is assigned before
     * initOverlay shows the overlay.
     */
    public OverlaySongAd(@NonNull BaseFragment mFragment, int gold, String mSongNum, String sourcePage, int type, Call videoSuccessCall) {
        this.mFragment = mFragment;
        this.gold = gold;
        this.sourcePage = sourcePage;
        this.mType = type;
        this.mSongNum = mSongNum;
        this.videoSuccessCall = videoSuccessCall;

        initOverlay();
    }

    /**
     * XButton设置
     */
    public void configXBtn(TextView view) {
        view.setText("✕");
        // This handler dismisses and records a close click without running closeCall.
        view.setOnClickListener(v -> {
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        });
    }

    private void initOverlay() {
        // Inside the show callback, overlay refers to the callback parameter; this field is set
        // only after show(...) returns.
        overlay = Overlay.on(R.layout.__overlay_song_ad)
                .setCancelable(false)
                .onShowCall(new Overlay.ShowCall() {
                    @Override
                    public void back(Overlay overlay, View contentView) {
                        // The page view is recorded under the caller's sourcePage, so each entry
                        // point reports separately.
                        HHit.appPageView(sourcePage);
                        TextView vReward = contentView.findViewById(R.id.tv_reward_value);
                        ImageView vbtn = contentView.findViewById(R.id.iv_get_btn);
                        ViewGroup vAdContainer =
                                contentView.findViewById(R.id.gdt_ad_container);
                        TextView vlook =
                                contentView.findViewById(R.id.look);
                        ImageView vLight = contentView.findViewById(R.id.iv_light);
                        ImageView ivCenterImg = contentView.findViewById(R.id.iv_center_img);
                        TextView tvTitle = contentView.findViewById(R.id.tv_title);
                        TextView tvContinue = contentView.findViewById(R.id.tv_continue);

                        // Types 1 and 3 show a continue link and a video button. Types 2 and 4
                        // differ only in title, and types 3 and 5 use the fail artwork with 16 sp
                        // tip text in place of a gold amount.
                        if (mType == 1) {
                            tvContinue.setVisibility(View.VISIBLE);
                            tvContinue.setText("领取并继续");
                            vLight.setImageResource(R.mipmap.song_ad_light);
                            ivCenterImg.setImageResource(R.mipmap.song_ad_img);
                            vReward.setTextSize(24f);
                            vReward.setText(MessageFormat.format("+{0}{1}", gold, "金币"));
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("恭喜获得");
                            vbtn.setImageResource(R.mipmap.play_ad_video_btn);
                        } else if (mType == 3) {
                            tvContinue.setVisibility(View.VISIBLE);
                            tvContinue.setText("继续下一首");
                            vLight.setImageResource(R.mipmap.song_fail_light);
                            ivCenterImg.setImageResource(R.mipmap.song_ad_fail_img);
                            // With mSongNum "3", the tip reads "继续猜对3首可以获得提现机会哦".
                            String tip = "继续猜对" + mSongNum + "首可以获得提现机会哦";
                            vReward.setText(tip);
                            vReward.setTextSize(16);
                            tvTitle.setVisibility(View.GONE);
                            vbtn.setImageResource(R.mipmap.ad_video_relife_btn);
                        } else if (mType == 2) {
                            tvContinue.setVisibility(View.GONE);
                            vLight.setImageResource(R.mipmap.song_ad_light);
                            ivCenterImg.setImageResource(R.mipmap.song_ad_img);
                            vReward.setTextSize(24f);
                            vReward.setText(MessageFormat.format("+{0}{1}", gold, "金币"));
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("翻倍成功");
                            vbtn.setImageResource(R.mipmap.song_ad_get_btn);
                        } else if (mType == 4) {
                            tvContinue.setVisibility(View.GONE);
                            vLight.setImageResource(R.mipmap.song_ad_light);
                            ivCenterImg.setImageResource(R.mipmap.song_ad_img);
                            vReward.setTextSize(24f);
                            vReward.setText(MessageFormat.format("+{0}{1}", gold, "金币"));
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("恭喜获得");
                            vbtn.setImageResource(R.mipmap.song_ad_get_btn);
                        } else if (mType == 5) {//没中奖
                            tvContinue.setVisibility(View.GONE);
                            vLight.setImageResource(R.mipmap.song_fail_light);
                            ivCenterImg.setImageResource(R.mipmap.song_ad_fail_img);
                            vReward.setText("看视频多选几组号码可大大增加中奖概率");
                            vReward.setTextSize(16);
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("很遗憾未中奖");
                            vbtn.setImageResource(R.mipmap.ad_i_konw_btn);
                        }

                        // The continue link is hidden for types 2, 4 and 5, so in practice it is
                        // reached only for types 1 and 3, where it gives up the video and runs
                        // closeCall.
                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (closeCall != null) {
                                    closeCall.back();
                                }
                                HOverlay.dismiss(overlay);
                            }
                        });
                        // light
                        lightAnimator = AnimateUtil.goldOverlayLight(vLight);
                        vbtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Only types 1 and 3 turn the button into a video request. For the
                                // others the button just confirms and runs closeCall.
                                if (mType == 1 || mType == 3) {
                                    HHit.appClickNeedSend("静态图弹窗", "看视频翻倍");
                                    playVideo();
                                } else {
                                    if (closeCall != null) {
                                        closeCall.back();
                                    }
                                }


                                // Every type dismisses here, so for types 1 and 3 the video
                                // outlives the overlay, and its callbacks reach the overlay
                                // through the field.
                                if (overlay != null) {
                                    overlay.dismiss();
                                }
                            }
                        });
                        // ad width and height derived from the screen density
                        adImage = AdImage.with(mFragment, sourcePage, 0, vAdContainer,
                                AdPosId.STATIC_IMAGE, (int) (148613.0F / Ui.densityDpi),
                                (int) (107776.0F / Ui.densityDpi))
                                .successCall(data -> {
                                    // The render-image callback starts the helper only after the
                                    // ad image is drawn. Which container it animates depends on
                                    // the ad type.
                                    AdManager.getDelegate(data.getRenderType())
                                            .setRenderImageCallback(() -> {
                                                if (data.getAdType() == 1007
                                                        || data.getAdType() == 1014) {
                                                    vAdContainer.setPadding(15, 15, 15, 15);
                                                    staticImageAdHelper = new StaticImageAdHelper();
                                                    staticImageAdHelper.setContainer(vAdContainer);
                                                    staticImageAdHelper.start();
                                                } else {
                                                    // Only the look text moves here; for example, a
                                                    // distance of 6 gives a last margin of 10 (16 - 6).
                                                    int multiAdDistance = VmConf.rememberedNN().multiAdDistance;
                                                    Ui.setMarginsDp(vlook, 0, 15, 0, 16 - multiAdDistance);
                                                    ViewGroup imageContainer = vAdContainer.findViewById(R.id.image_container);
                                                    staticImageAdHelper = new StaticImageAdHelper();
                                                    staticImageAdHelper.setContainer(imageContainer);
                                                    staticImageAdHelper.start();
                                                }
                                            })
                                            .setAdClickCallback(() -> HOverlay.dismiss(overlay))
                                            .renderAd(data, mFragment, vAdContainer);
                                    // Choosing a dislike reason hides just the ad container and
                                    // leaves the overlay open.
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
                                    // On ad failure the timer is released and the ad area is
                                    // hidden, and the overlay's buttons keep working.
                                    HTimer.releaseTimer(countDownTimer);
                                    Ui.hide(vAdContainer);
                                }).load(false);
                    }

                })
                .setOnResumeCall(() -> {
                    // adImage is null until the show callback assigns it, so a resume before then
                    // is skipped.
                    if (adImage != null) {
                        adImage.resume();
                    }
                })
                .onDismissCall(() -> {
                    // overlay dismiss call
                    AnimateManager.clearAnimator(lightAnimator);
                    // Cleanup order is animator, timer, caller's dismissCall, image helper, then
                    // ad. The helper is nulled so a second dismiss does not stop it twice.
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
     * Loads a rewarded video for the task position. Only completion runs videoSuccessCall.
     */
    private void playVideo() {
        AdVideo.with(mFragment, "任务翻倍", 0,
                new IRewardVideo() {
                    @Override
                    public void videoComplete() {
                        HHit.appPageView("激励视频广告");
                        if (videoSuccessCall != null) {
                            videoSuccessCall.back();
                        }
                        // The report is sent after the caller's success Call and before the
                        // dismiss.
                        AdReportUtil.reportLookVideo();
                        HOverlay.dismiss(overlay);
                    }

                }, AdPosId.VIDEO_TASK)
                .errorCall(error -> {
                    // An error dismisses without running videoSuccessCall, so no reward is
                    // granted.
                    HOverlay.dismiss(overlay);
                })
                .load();
    }

    /**
     * 倒计时
     */
    private void setCountDown(TextView vClose) {
        // 3100 ms with a 1000 ms step shows 3, 2 and 1, then onFinish sets "✕" and attaches the
        // close listener once the last 100 ms run out.
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vClose.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                vClose.setText("✕");
                // The close view gets its handler only when the countdown finishes.
                vClose.setOnClickListener(listener);
            }
        };
        countDownTimer.start();
    }

    /**
     * 监听
     */
    public View.OnClickListener listener = view -> {
        // Acts only on the overlay_close view; it runs closeCall before dismissing, so the caller
        // learns of the close before dismissCall runs.
        if (view.getId() == R.id.overlay_close) {
            if (closeCall != null) {
                closeCall.back();
            }
            HOverlay.dismiss(overlay);
            HHit.appClick(sourcePage, "关闭");
        }
    };

    /**
     * Passes an empty mSongNum, so this overload suits every type except 3, whose tip text reads
     * it.
     */
    public static OverlaySongAd show(@NonNull BaseFragment fragment, int gold, String sourcePage, int type, Call videoAdSuccessCall) {
        return new OverlaySongAd(fragment, gold, "", sourcePage, type, videoAdSuccessCall);
    }

    /**
     * Use this overload for type 3 so the song count appears in the tip.
     */
    public static OverlaySongAd show(@NonNull BaseFragment fragment, int gold, String mSongNum, String sourcePage, int type, Call videoAdSuccessCall) {
        return new OverlaySongAd(fragment, gold, mSongNum, sourcePage, type, videoAdSuccessCall);
    }

    /**
     * This Call is run by the continue link, by the main button for types 2, 4 and 5, and by the
     * countdown close listener.
     */
    public OverlaySongAd setCloseCall(Call closeCall) {
        this.closeCall = closeCall;
        return this;
    }

    /**
     * Runs from the dismiss hook on every dismissal, whichever path closed the overlay.
     */
    public OverlaySongAd setDismissCall(Call dismissCall) {
        this.dismissCall = dismissCall;
        return this;
    }
}
