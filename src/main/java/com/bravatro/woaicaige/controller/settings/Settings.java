/*
 * Settings screen with entries for copying the official QQ group, clearing caches, checking for an
 * update, opening the about page and the agreement and privacy pages, and logging out or in.
 * onInit binds the views, shows the QQ group and a fixed version label, and arms the hidden
 * EasterAgg gesture on two views. onClick dispatches by view id and reports most taps through
 * HHit.appClick. onResumeCurrent hides the logout button for anonymous users and shows it
 * otherwise, so its visibility follows the login state each time the page becomes current again.
 */
package com.bravatro.woaicaige.controller.settings;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.application.PkgModifyManager;
import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideCacheUtil;
import com.android.base.helper.Executable;
import com.android.base.helper.HClipboard;
import com.android.base.helper.ThreadUtils;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.helper.download.DownLoadManager;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.android.base.x5.TencentX5;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.manager.helper.CacheUtil;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderFarm;
import com.bravatro.woaicaige.remote.model.VmCheckVersion;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

import java.io.File;

/**
 * 设置
 */
public class Settings extends BaseFragment implements View.OnClickListener {

    public static Settings nevv() {
        return new Settings();
    }

    @Override
    public int viewId() {
        return R.id.recent_played;
    }

    @Override
    public int layoutId() {
        return R.layout.settings;
    }

    /**
     * vLogout is kept as a field because onResumeCurrent toggles its visibility after onInit has
     * bound it.
     */
    public TextView vUpgrade;
    public ImageView vLogout;


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onInit() {
        findView(R.id.iv_back).setOnClickListener(v -> close());

        RelativeLayout vAboutDec = findView(R.id.about_dec);
        TextView vClearCache = findView(R.id.clear_cache);
        RelativeLayout vUpgradeContainer = findView(R.id.upgrade_container);
        TextView vAbout = findView(R.id.about);
        TextView vAgreement = findView(R.id.agreement);
        TextView vPrivacy = findView(R.id.privacy);
        vUpgrade = findView(R.id.upgrade);
        vLogout = findView(R.id.iv_logout);
        TextView vQq = findView(R.id.tv_qq);
        vQq.setText("官方QQ群:" + PkgModifyManager.strategy().qqGroup());
        vAboutDec.setOnClickListener(this);
        vClearCache.setOnClickListener(this);
        vUpgradeContainer.setOnClickListener(this);
        vAbout.setOnClickListener(this);
        vAgreement.setOnClickListener(this);
        vPrivacy.setOnClickListener(this);
        vLogout.setOnClickListener(this);
        String version = "1.0.0";
        vUpgrade.setText(String.format("v%s", version));
        // Double-tapping egg_view1 and then egg_view2 within 3 seconds opens the EasterAgg page
        // from this fragment.
        EasterAgg.setEasterAgg(this, findView(R.id.egg_view1), findView(R.id.egg_view2));
    }

    public String btnText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_dec:
                // The about_dec row copies the QQ group number from the package strategy instead
                // of opening a page.
                HClipboard.copy(PkgModifyManager.strategy().qqGroup());
                Toast.show("官方QQ号已复制");
                break;
            case R.id.clear_cache:
                // The image disk cache is cleared first, and deleting the downloaded APK folder
                // under external storage is posted to a background thread, so the success toast
                // below can appear before that deletion completes.
                GlideCacheUtil.getInstance().clearImageDiskCache();
                ThreadUtils.runInBackground(new Executable() {
                    @Override
                    public void execute() {
                        GlideCacheUtil.getInstance()
                                .deleteFolderFile(Environment.getExternalStorageDirectory() + File.separator + DownLoadManager.APK_DIR, false);
                    }
                });
                // The X5 web view cache, H5 cache and APK cache are cleared on the calling thread
                // right after the background task is queued.
                TencentX5.clearWebViewCache(BaseApp.instance().getApplicationContext(), false);
                CacheUtil.getInstance().clearH5Cache();
                CacheUtil.getInstance().clearApkCache();
                Toast.show("清除成功");
                HHit.appClick("设置", "清除缓存");
                break;
            case R.id.about:
                open(About.nevv());
                HHit.appClick("设置", "关于");
                break;
            case R.id.agreement:
                open(BrowserManor.nevv(HUrlApp.withDefaultForShort("agreement.html")));
                HHit.appClick("设置", "用户协议");
                break;
            case R.id.privacy:
                open(BrowserManor.nevv(HUrlApp.withDefaultForShort("privacy.html")));
                HHit.appClick("设置", "隐私政策");
                break;
            case R.id.iv_logout:
                // Anonymous users are sent straight to the login page; signed-in users must
                // confirm in an alert, after which they are logged out, all fragments in the
                // navigator are closed and a new login page is opened.
                if (App.isAnonymous()) {
                    open(Login.nevv());
                } else {
                    Overlay.alert("你确定要退出" + PkgModifyManager.strategy().appChiName() + "吗？")
                            .setPositive().setNegative()
                            .onPositiveCall(new Call() {
                                @Override
                                public void back() {
                                    App.logout();
                                    navigator().closeAll();
                                    open(Login.nevv(false));
                                }
                            }).show(activity());
                }
                HHit.appClick("设置", btnText);
                break;
            case R.id.upgrade_container:
                // The version check is subscribed with this fragment's disposable, and only the
                // success result is handled here.
                LoaderFarm.getInstance()
                        .checkAppVersion()
                        .subscribe(new ResponseObserver<VmCheckVersion>(disposable) {
                            @Override
                            public void onSuccess(VmCheckVersion versionModel) {
                                // A force value of -1 shows the already-latest toast; any other
                                // value renders both the upgrade overlay and the upgrade UI on the
                                // hosting activity, which is cast to MainActivity.
                                if (versionModel.force == -1) {
                                    Toast.show("已经是最新版本！");
                                } else {
                                    versionModel.renderUpgradeOverlay(((MainActivity) activity()));
                                    versionModel.renderUpgrade(((MainActivity) activity()));
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
        // The null check guards against onInit not yet having bound the logout button.
        if (vLogout != null) {
            if (App.isAnonymous()) {
                Ui.hide(vLogout);
            } else {
                Ui.show(vLogout);
            }
        }
    }
}
