/*
 * Hosts the home game page in a BridgeWebView and relays page lifecycle events to it as bridge
 * messages. The first resume loads the page: a bundled asset in the production environment, or a
 * development server otherwise. Later resumes only wake the WebView and send update and reload
 * messages to the page. A loading overlay is removed either when the page sends "pageLoaded" or
 * five seconds after the page finishes loading, whichever comes first. A static MediaPlayer,
 * driven by static methods, plays looping audio independently of any fragment instance, and an app
 * upgrade check runs once when the page is initialised.
 */
package com.bravatro.woaicaige.song.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.helper.Network;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.helper.download.DownLoadManager;
import com.android.base.jsbridge.BridgeWebView;
import com.android.base.jsbridge.BridgeWebViewClient;
import com.android.base.net.Host;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.StatusBars;
import com.android.base.utils.Str;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.controller.homes.Home;
import com.bravatro.woaicaige.controller.homes.HomeGame;
import com.bravatro.woaicaige.manager.helper.HDeepLink;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderFarm;
import com.bravatro.woaicaige.remote.model.VmCheckVersion;
import com.bravatro.woaicaige.support_tech.browser.js.JsBridgeData;
import com.bravatro.woaicaige.views.other.BBDNotification;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 首页
 */
public class HomeSong extends HomeGame {

    public static final String TAG = "HomeFarm";
    public ViewGroup mRoot;
    public BridgeWebView vWeb;
    public RelativeLayout mLoading;

    @Override
    public int layoutId() {
        return R.layout.home_farm_layout;
    }

    @Override
    public int viewId() {
        return R.id.ll_farm_root;
    }

    @Override
    public void onDestroy() {
        if (vWeb != null) {
            vWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInit() {
        // Swipe-back is turned off so horizontal gestures reach the game page.
        setSwipeBackEnable(false);
        mRoot = findView(R.id.ll_farm_root);

        vWeb = findView(R.id.browser_js_web);
        mLoading = findView(R.id.loading);
        // Sets up the resident notification with the id string and the value 12, both passed as
        // they stand.
        BBDNotification.abt.getInstance().init(
                getContext(),
                "resident_notification_id",
                12);
        HHit.appPageView("加载页");
        // Runs only in onInit, so the upgrade check happens once per view creation, not on every
        // resume.
        requestUpgrade();

    }

    public static HomeSong nevv(Home home) {
        HomeSong homePage = new HomeSong();
        // The Home reference is stored in the inherited home field before the fragment is
        // attached.
        homePage.home = home;
        return homePage;
    }

    /**
     * True until the first resume. That first resume loads the URL, and every later one only
     * messages the already-loaded page.
     */
    public boolean isFirstLoad = true;

    public void reload() {
        if (vWeb != null) {
            vWeb.reload();
        }
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
        StatusBars.fullScreenStatusBar(getActivity());
        StatusBars.setStatusBarTextColor(getActivity(), true);
        if (!isFirstLoad && vWeb != null) {
            vWeb.onResume();
            // The order is update first, then reload. Both messages are sent only if the page was
            // loaded earlier.
            vWeb.callHandler(jsBridgeWebUpdateHome.toJson());
            vWeb.callHandler(jsBridgeWebLoad.toJson());
        } else {
            loadWebView();
        }

        // Cleared after either branch, so loadWebView and initWebView run only once per instance.
        isFirstLoad = false;
        // Checked on every resume, so the offline panel can appear after the page has already
        // loaded.
        showNetworkNone();
    }

    @Override
    public void onPauseCurrent() {
        super.onPauseCurrent();
        if (vWeb != null) {
            // The leave message is sent before onPause, while the WebView is still active.
            vWeb.callHandler(jsBridgeWebLeave.toJson());
            vWeb.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadWebView() {
        initWebView();
        // Any environment name other than "production" uses the development server URL.
        if (Str.equals(Host.currentEnv(), "production")) {
            HUrlApp hUrlApp = HUrlApp.withDefaultHUrl("file:////android_asset/web/index.html")
                    .put("time", System.currentTimeMillis());
            vWeb.loadUrl(hUrlApp.toUrl());
        } else {
            String LOCAL_URL = "http://test.example:8126/woaicaigegame/web-mobile/index.html";
            HUrlApp hUrlApp = HUrlApp.withDefaultHUrl(LOCAL_URL)
                    .put("time", System.currentTimeMillis());
            String url = hUrlApp.toUrl();
            vWeb.loadUrl(url);
        }
    }

    /**
     * Passed as the third argument to every JsBridgeData.action call. It is not assigned in this
     * class.
     */
    public JsBridgeData toFEData;
    /**
     * Static, so a single player is shared by all instances and keeps playing after the fragment
     * is gone.
     */
    public static MediaPlayer mediaPlayer;

    private void initWebView() {
        vWeb.setWebViewClient(new BridgeWebViewClient(vWeb) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mLoading != null) {
                    // This is a fallback: if the page never sends "pageLoaded", the overlay is
                    // still removed five seconds after the page finishes.
                    webView.postDelayed(() -> {
                        //隐藏loading页面
                        tryHideLoading();
                    }, 5000);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the request instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "====" + URLDecoder.decode(url));
                // Deep links are tried first. If HDeepLink handles the URL, the WebView does not
                // load it.
                if (HDeepLink.jump(HomeSong.this, url, true)) {
                    return true;
                }

                if (HDeepLink.isHttp(url) || url.startsWith("ne://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    //处理非http页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // A failed start, such as no app for the scheme, is only logged, and the
                        // URL is still reported as handled.
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        vWeb.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Ignores downloads once the fragment is detached, because startActivity needs an
            // attached fragment.
            if (!isAdded()) {
                return;
            }

            // Only URLs ending exactly in ".apk" are downloaded in-app. For example, "a.apk?v=1"
            // does not match and opens in an external viewer.
            if (url.endsWith(".apk")) {
                Toast.show("开始下载");
                DownLoadManager.getInstance().downloadAndInstallApk(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browseIntent);
            }
        });

        vWeb.registerHandler((data, function) -> {
            // 接收前端传递过来的数据, 进行执行
            JsBridgeData bridgeData = JsBridgeData.toModel(data);
            // "pageLoaded" is the page's own ready signal. Every other func is passed to
            // JsBridgeData.action with the page's callback.
            if (Str.equals(bridgeData.func, "pageLoaded")) {
                tryHideLoading();
            } else {
                bridgeData.action(HomeSong.this, function, toFEData);
            }
        });
    }

    /**
     * Message objects are built once and serialised with toJson each time they are sent.
     */
    public JsBridgeData jsBridgeWebUpdateHome = new JsBridgeData("callH5UpdateHomeUI");
    public JsBridgeData jsBridgeWebLeave = new JsBridgeData("webLeave");
    public JsBridgeData jsBridgeWebLoad = new JsBridgeData("webReload");
    public JsBridgeData jsBridgeWebReadComplete = new JsBridgeData("readComplete");

    private void showNetworkNone() {
        // Does nothing while the network is available.
        if (!Network.with(getContext()).isUnavailable()) {
            return;
        }

        View netContainer = findView(R.id.network_none);
        if (netContainer == null) {
            return;
        }
        Ui.show(netContainer);
        netContainer.setOnClickListener(v -> {
            // A tap hides the panel and reloads only if the network is back; otherwise the panel
            // stays.
            if (!Network.with(getContext()).isUnavailable()) {
                Ui.hide(netContainer);
                reload();
            }
        });
    }


    /**
     * Called both from the delayed runnable and from the bridge handler. Setting mLoading to null
     * makes the second call a no-op, and synchronized keeps the two calls from overlapping.
     */
    private synchronized void tryHideLoading() {
        try {
            if (mLoading != null) {
                mRoot.removeView(mLoading);
                mLoading = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playMusic(Context context, String url) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // 播放中先停止; 暂停或准备中的直接 reset
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        Uri uri = Uri.parse(url);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(context, uri);
        // Preparation is asynchronous, so playback starts in onPrepared rather than here.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts on completion, so the track loops until pauseMusic or stopMusic is
                // called.
                mediaPlayer.start();
            }
        });
    }


    /**
     * 暂停
     */
    public static void pauseMusic() {
        // No-op if nothing has been played yet or stopMusic already ran.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 重新播放
     */
    public static void replayMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止
     */
    public static void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared after release, so the next playMusic builds a fresh player.
            mediaPlayer = null;
        }
    }

    private void requestUpgrade() {
        LoaderFarm.getInstance()
                .checkAppVersion()
                .subscribe(new ResponseObserver<VmCheckVersion>(disposable) {
                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                    }

                    @Override
                    public void onSuccess(VmCheckVersion data) {
                        // Assumes the host activity is a MainActivity; any other host fails the
                        // cast.
                        data.renderUpgrade((MainActivity) activity());
                    }
                });
    }
}
