package com.bravatro.woaicaige.support_tech.browser;

import android.net.Uri;
import android.widget.TextView;

import com.android.base.jsbridge.BridgeWebViewClient;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeWebBase;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page under a title bar (the page's title; a tap goes back); its bridge messages go to
 * JsBridgeData.action.
 */
public class BrowserManor extends HomeWebBase {

    public TextView vTitle;

    public static BrowserManor nevv(String url) {
        BrowserManor page = new BrowserManor();
        page.url = url;
        return page;
    }

    @Override
    public void onInit() {
        super.onInit();
        vTitle = findView(R.id.base_actionbar_title);
        // Shows only the back arrow until the first page has finished loading.
        vTitle.setText("‹");
        vTitle.setOnClickListener(v -> close());
        // A BridgeWebViewClient on the same view, so bridge messages still arrive alongside the
        // title hook.
        vWeb.setWebViewClient(new BridgeWebViewClient(vWeb) {
            @Override
            public void onPageFinished(WebView view, String url) {
                vTitle.setText("‹  " + view.getTitle());
            }
        });
    }

    /**
     * Loads the url again with the logged-in user's id and key in place of the old ones.
     */
    public void loginToChangeUrlReload() {
        Uri old = Uri.parse(url);
        Uri.Builder plain = old.buildUpon().clearQuery();
        // Drops userId, accessKey and env and keeps the rest: "?id=7&userId=1&env=t" keeps
        // "?id=7". A repeated key keeps only its first value.
        for (String key : old.getQueryParameterNames()) {
            if (!key.equals("userId") && !key.equals("accessKey") && !key.equals("env")) {
                plain.appendQueryParameter(key, old.getQueryParameter(key));
            }
        }
        // Stored back into url, so a later reload starts from the new address.
        url = HUrlApp.withDefault(plain.build().toString());
        vWeb.loadUrl(url);
    }
}
