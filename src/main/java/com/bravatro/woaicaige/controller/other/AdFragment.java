/*
 * Shows a prepared video ad full screen and decides whether a reward is earned. A template ad is
 * only rendered into the container, while a draw-feed ad also gets an info bar with a title, a
 * description and an action button whose state follows the app download. A 15.2-second countdown
 * controls the close button: in its last five seconds, when the remembered config allows it, the
 * button shows the seconds left, and when the countdown finishes it marks the reward as earned and
 * becomes the close icon. When the view is destroyed, the timer is released and
 * IRewardVideo.videoComplete is called only if the countdown had finished.
 */
package com.bravatro.woaicaige.controller.other;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.controller.Navigatable;
import com.android.base.helper.Ui;
import com.android.base.utils.Str;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDraw;
import com.coohua.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.remote.model.VmConf;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.bravatro.woaicaige.views.VideoADButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdFragment extends BaseFragment {

    /**
     * 展示广告：
     */
    public FrameLayout adContainer;

    // 单个视频相关
    public ImageView mAdIcon;
    public TextView mTitle;
    public TextView mDes;
    public ImageView mAvatar;
    public RelativeLayout mAdInfo;
    public VideoADButton mButton;
    public CountDownTimer countDownTimer;
    public TextView adClose; // 关闭按钮

    /**
     * Taken from the remembered VmConf in onInit; when true, the skip countdown is shown, and when
     * false, the info bar is forced to 190dp high.
     */
    public boolean ttDrawAdClickChance;
    public CAdVideoData mCadVideoData;
    public IRewardVideo mIRewardVideo;

    /**
     * Cleared once the download finishes or the app is installed, so the delayed button animation
     * does not start over those states.
     */
    public boolean isAnim = true;
    public boolean isDownLoad = false;
    public boolean isDownLoadFinish = false;
    public boolean isInstallFinish = false;

    /**
     * Set only by the timer's onFinish and read in onDestroyView to decide whether videoComplete
     * is reported.
     */
    public boolean isSuccess; // 是否可以获取到金币
    /**
     * Set by the video error callback; it lets the close button be tapped during the countdown.
     */
    public boolean isVideoError; // 视频播放出错, 可立即关闭

    /**
     * Data and listener are stored before onInit runs, because onInit renders mCadVideoData right
     * away.
     */
    public static Navigatable nevv(CAdVideoData mCadVideoData, IRewardVideo mIRewardVideoListener) {
        AdFragment fragment = new AdFragment();
        fragment.mCadVideoData = mCadVideoData;
        fragment.mIRewardVideo = mIRewardVideoListener;
        return fragment;
    }

    @Override
    public int viewId() {
        return R.id.fragment_ad_container;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true swallows the back key, so the page can only be left through the close
        // button.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is released before the result is reported, so no tick touches views that are
        // gone.
        HTimer.releaseTimer(countDownTimer);
        if (null != mIRewardVideo) {
            // Closing early after a video error leaves isSuccess false, so no completion is
            // reported.
            if (isSuccess) {
                mIRewardVideo.videoComplete();
            }
        }
    }

    @Override
    public void onInit() {
        adContainer = findView(R.id.fragment_ad_container);

        mAdInfo = findView(R.id.mini_video_detail_ad_info);
        mTitle = findView(R.id.mini_video_detail_title);
        mAdIcon = findView(R.id.mini_video_detail_ad_coin);
        mAvatar = findView(R.id.mini_video_detail_avatar);
        mDes = findView(R.id.mini_video_detail_des);
        mButton = findView(R.id.mini_video_detail_button);
        // The info bar stays hidden unless renderAd shows it; template ads never show it.
        mAdInfo.setVisibility(View.GONE);

        adClose = findView(R.id.ad_close);
        adClose.setOnClickListener(view -> close());
        ttDrawAdClickChance = VmConf.rememberedNN().ttDrawAdClickChance;

        if (mCadVideoData instanceof CAdVideoTTDrawTemplate) {
            ((CAdVideoTTDrawTemplate) mCadVideoData).renderDraw(adContainer);

        }

        // For a draw-feed ad, the video is rendered, the info bar is filled and the bar is
        // registered as the ad's click view.
        if (mCadVideoData instanceof CAdVideoTTDraw) {
            CAdVideoTTDraw draw = ((CAdVideoTTDraw) mCadVideoData);
            draw.renderDraw(adContainer);
            renderAd(draw.getAdEntity());

            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAdInfo);
            draw.registerClickViews(mAdInfo, clickViewList);
        }

        // 15200 ms counted in one-second steps; for example, 5200 ms left gives seconds 5 and the
        // label "5S 跳过".
        countDownTimer = new CountDownTimer(15200L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                if (seconds <= 5) {
                    if (ttDrawAdClickChance) { // 启用
                        Ui.show(adClose);
                        // During normal play the countdown label cannot be tapped; it becomes
                        // clickable early only after a video error.
                        adClose.setClickable(isVideoError);
                        adClose.setText(MessageFormat.format("{0}S 跳过", seconds));
                    }
                }
            }

            @Override
            public void onFinish() {
                Ui.show(adClose);
                // The reward is unlocked when the countdown ends, whatever the ttDrawAdClickChance
                // setting is.
                isSuccess = true; // 设置金币奖励状态
                adClose.setClickable(true);
                adClose.setText("");
                adClose.setBackgroundResource(R.mipmap.icon_ad_video_close);
            }
        }.start();
    }

    private void renderAd(TTDrawFeedAd mTTDrawFeedAd) {
        if (mTTDrawFeedAd == null) {
            // Without an ad entity there is nothing to show, so the page closes at once.
            close();
            return;
        }
        renderAvatar();
        mAdInfo.setVisibility(View.VISIBLE);

        if (!ttDrawAdClickChance) {
            Ui.setLayoutHeight(mAdInfo, Ui.dip2px(190));
        }
        // An empty source falls back to the "精选" title.
        mTitle.setText(Str.empty(mTTDrawFeedAd.getSource()) ? "精选" : mTTDrawFeedAd.getSource());
        mDes.setText(mTTDrawFeedAd.getDescription());
        mButton.setVisibility(View.VISIBLE);
        // Only interaction type 4 puts the button in status 1; every other type starts in status
        // 8.
        if (mTTDrawFeedAd.getInteractionType() != 4) {
            mButton.setStatus(8);
        } else {
            mButton.setStatus(1);
        }


        mTTDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // An error only lets the user leave early; isSuccess stays false, so no reward
                // follows.
                isVideoError = true;
                Ui.show(adClose);
                adClose.setClickable(true);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

            }
        });

        // The download listener is registered only for interaction type 4, the same type that
        // started the button in status 1.
        if (mTTDrawFeedAd.getInteractionType() == 4) {
            mTTDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // A non-positive total shows 0 and avoids a division by zero; for example, 30
                    // of 120 bytes gives 25.
                    if (totalBytes <= 0L) {
                        mButton.setProgress(0);
                    } else {
                        mButton.setProgress((int) (currBytes * 100 / totalBytes));
                    }
                    if (null != mTTDrawFeedAd) {
                        if (!isDownLoad) {
                            isDownLoad = true;
                        }
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    mButton.setStatus(3);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    // If this runs before the 3-second delay ends, startADButtonAnim returns
                    // without animating.
                    isAnim = false;
                    mButton.setStatus(5);
                    if (!isDownLoadFinish) {
                        isDownLoadFinish = true;

                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    isAnim = false;
                    mButton.setStatus(6);
                    if (!isInstallFinish) {
                        isInstallFinish = true;
                    }
                }
            });
        }
        startADButtonAnim(mTTDrawFeedAd);
    }

    private void renderAvatar() {
        mAdIcon.setImageResource(R.mipmap.ad_icon_tt_video);
        // nextInt(5) gives 0 to 4, and each value picks one of the five avatar images.
        int avatarIndex = new Random().nextInt(5);
        switch (avatarIndex) {
            case 1:
                mAvatar.setImageResource(R.mipmap.icon_ad_avatar2);
                break;
            case 2:
                mAvatar.setImageResource(R.mipmap.icon_ad_avatar3);
                break;
            case 3:
                mAvatar.setImageResource(R.mipmap.icon_ad_avatar4);
                break;
            case 4:
                mAvatar.setImageResource(R.mipmap.icon_ad_avatar5);
                break;
            case 0:
            default:
                mAvatar.setImageResource(R.mipmap.icon_ad_avatar1);
        }
    }

    /**
     * 延迟3秒启动广告按钮动画
     */
    private void startADButtonAnim(TTDrawFeedAd mAd) {
        // The runnable runs 3000 ms later on the looper of the thread that calls this, and it
        // checks isAnim at that time.
        new Handler().postDelayed(() -> {
            if (!isAnim) {
                return;
            }
            int interactionType = mAd.getInteractionType();
            // Type 4 sets status 3, type 5 sets status 7, and any other type sets status 2 before
            // the animation starts.
            switch (interactionType) {
                case 4:
                    mButton.setStatus(3);
                    break;
                case 5:
                    mButton.setStatus(7);
                    break;
                default:
                    mButton.setStatus(2);
            }
            mButton.startAnim();
        }, 3000);
    }

}
