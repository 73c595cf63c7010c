package com.android.base.jsbridge;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * The client of a BridgeWebView; pages override its callbacks.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Kept so subclasses can use the bridge from their callbacks.
     */
    public final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
