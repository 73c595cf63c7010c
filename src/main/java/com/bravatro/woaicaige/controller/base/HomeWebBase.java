package com.bravatro.woaicaige.controller.base;

import com.android.base.jsbridge.BridgeWebView;
import com.android.base.jsbridge.BridgeWebViewClient;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.support_tech.browser.js.JsBridgeData;

/**
 * A page that loads its url in the bridge web view of bridge_browser (base_actionbar_title above
 * it) and hands the page's bridge messages to JsBridgeData.action.
 */
public class HomeWebBase extends HomeBase {

    /**
     * Must be set before onInit, which loads it.
     */
    public String url;
    public BridgeWebView vWeb;

    @Override
    public int layoutId() {
        return R.layout.bridge_browser;
    }

    @Override
    public int viewId() {
        return R.id.browser_js_web;
    }

    @Override
    public void onInit() {
        vWeb = findView(R.id.browser_js_web);
        vWeb.setWebViewClient(new BridgeWebViewClient(vWeb));
        // Each bridge message becomes a JsBridgeData acting on this page; the third argument is
        // always null here.
        vWeb.registerHandler((data, function) -> JsBridgeData.toModel(data).action(this, function, null));
        initLoadUrl();
    }

    /**
     * Overridable so a page can change how its first load happens.
     */
    public void initLoadUrl() {
        vWeb.loadUrl(url);
    }

    @Override
    public void onResumeCurrent() {
        // The web view pauses and resumes as this page becomes current or not.
        vWeb.onResume();
    }

    @Override
    public void onPauseCurrent() {
        vWeb.onPause();
    }

    @Override
    public void onDestroyView() {
        vWeb.destroy();
        super.onDestroyView();
    }
}
