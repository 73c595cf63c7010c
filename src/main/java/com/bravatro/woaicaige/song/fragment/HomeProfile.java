/*
 * Shows the signed-in user's profile page: an account header, a static image ad, and buttons for
 * help, settings, invite and sharing. onInit binds the views and shows a loading overlay. Each
 * time the page becomes current, onResumeCurrent re-requests the account info and replaces the ad.
 * The account request hides the overlay whether it succeeds or fails. onClick routes every tap
 * through a single switch on the view id, and some branches first check login state before acting.
 */
package com.bravatro.woaicaige.song.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.application.PkgModifyManager;
import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideRoundTransform;
import com.android.base.helper.HClipboard;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.StatusBars;
import com.bumptech.glide.request.RequestOptions;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.settings.Settings;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.manager.helper.HImages;
import com.bravatro.woaicaige.manager.helper.HShare;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderFarm;
import com.bravatro.woaicaige.song.model.VmAccountInfo;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;

/**
 * 我的个人中心
 */
public class HomeProfile extends BaseFragment implements View.OnClickListener {
    /**
     * View references assigned in onInit; they are null before it runs.
     */
    public ImageView avatar;
    public ImageView back;
    public TextView nickName;
    public TextView userid;
    public RelativeLayout helpCenter;
    public RelativeLayout vLoading;
    public TextView setting;
    public TextView mInviteRewardGold;
    /**
     * Holds the current ad loader so it can be destroyed before a new one replaces it and again
     * when the view is torn down.
     */
    public AdImage adImage;
    public ViewGroup vStaticImageAd;
    public ViewGroup vStaticImageAdContainer;

    @Override
    public int layoutId() {
        return R.layout.home_profile;
    }

    @Override
    public int viewId() {
        return R.id.home_me;
    }

    @Override
    public void onDestroyView() {
        // The ad is released before super.onDestroyView so it is gone before the fragment's views
        // are torn down.
        if (adImage != null) {
            adImage.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onInit() {
        HHit.appPageView("我的");
        back = findView(R.id.iv_back);
        helpCenter = findView(R.id.rl_help);
        setting = findView(R.id.home_profile_setting);
        mInviteRewardGold = findView(R.id.home_profile_invite);
        vLoading = findView(R.id.rl_loading);
        // The overlay stays up until loadAccountInfo's observer reports success or failure.
        vLoading.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        avatar = findView(R.id.home_profile_avatar);
        vStaticImageAd = findView(R.id.gdt_ad_container);
        vStaticImageAdContainer = findView(R.id.profile_static_image_ad_container);
        nickName = findView(R.id.home_profile_username);
        userid = findView(R.id.home_profile_invite_id);
        TextView myDrops = findView(R.id.home_profile_my_drops);
        myDrops.setOnClickListener(this);
        mInviteRewardGold.setOnClickListener(this);
        helpCenter.setOnClickListener(this);
        setting.setOnClickListener(this);
        nickName.setOnClickListener(this);
        userid.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // The invite button's label is set in code here, not taken from the layout.
        mInviteRewardGold.setText("邀请好友");
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
        // Runs on every resume, so the header is refreshed after returning from login or settings.
        loadAccountInfo();
        loadStaticImageAd();
        StatusBars.fullScreenStatusBar(getActivity());
        StatusBars.setStatusBarTextColor(getActivity(), true);
    }

    private void loadAccountInfo() {
        LoaderFarm.getInstance()
                .getAccountInfo()
                .subscribe(new ResponseObserver<VmAccountInfo>(disposable) {
                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                        // A failed request only removes the overlay, so the header keeps whatever
                        // text it had before.
                        vLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(VmAccountInfo response) {
                        vLoading.setVisibility(View.GONE);
                        userid.setText(response.userId);
                        // An empty or null nickname falls back to the user id, so the name field
                        // is never left blank after a successful load.
                        if (!TextUtils.isEmpty(response.nickName)) {
                            nickName.setText(response.nickName);
                        } else {
                            nickName.setText(response.userId);
                        }

                        // The avatar is drawn with a rounded transform of 48 and no animation, so
                        // repeated reloads on resume do not flash.
                        HImages.glideAvatar(HomeProfile.this, response.photoUrl)
                                .apply(new RequestOptions()
                                        .transform(new GlideRoundTransform(48))
                                        .dontAnimate())
                                .into(avatar);
                    }
                });
    }

    private void loadStaticImageAd() {
        // This method runs on every resume, so the previous ad is destroyed first to avoid leaving
        // two loaders attached to the same container.
        if (adImage != null) {
            adImage.destroy();
        }
        // The ad width is the screen width converted by Ui.px2dip, minus 40, at a fixed height of
        // 280. For example, if that conversion yields 360, the ad is requested at 320 by 280.
        adImage = AdImage
                .with(this, "钱包页_静态图", 0, vStaticImageAd, AdPosId.PAGE_ME_IMAGE,
                        Ui.px2dip(BaseApp.instance().getResources(), Ui.getScreenWidth()) - 40, 280)
                .errorCall(e -> {
                    // On error, both the ad view and its outer container are hidden. On success,
                    // only the outer container is shown again.
                    Ui.hide(vStaticImageAd, vStaticImageAdContainer);
                }).successCall(datas -> {
                    Ui.show(vStaticImageAdContainer);
                })
                .load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                close();
                break;

            case R.id.rl_help:
                // 复制到剪贴板
                HClipboard.copy(PkgModifyManager.strategy().qqGroup());
                Toast.show("官方QQ群号已复制");
                break;
            case R.id.home_profile_username:
                // Tapping the name does something only for anonymous users, who are sent to login.
                // Signed-in users get no action.
                if(App.isAnonymous()){
                    open(Login.nevv());
                }
                break;
            case R.id.home_profile_setting:
                open(Settings.nevv());
                break;

            case R.id.home_profile_invite_id:
                // An empty or null WeChat code counts as not linked and opens login instead of
                // copying.
                if (TextUtils.isEmpty(App.user().getWxCode())) {
                    open(Login.nevv());
                    break;
                }
                // 复制到剪贴板
                HClipboard.copy(App.userId());
                Toast.show("已复制我的邀请码");
                break;

            case R.id.home_profile_invite:
                // Starts the share flow on the channel named by the string passed here.
                HShare.share(this, "wechat");
                break;
        }

    }

    public static HomeProfile nevv() {
        return new HomeProfile();
    }
}
