package com.android.base.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * A web view that talks with its page. The protocol:
 * page to app: {@code bridge.send(data, id)}; the registered handler gets data on the main thread,
 * and its answer comes back as a call of the page's {@code bridgeCallback(id, text)}.
 * app to page: callHandler(json) calls the page's {@code bridgeReceive(json)}.
 */
public class BridgeWebView extends WebView {

    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler handler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Page scripts reach this object as "bridge"; only @JavascriptInterface methods are
        // callable.
        addJavascriptInterface(this, "bridge");
    }

    public void registerHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void send(String data, String id) {
        // Bridge calls arrive on a WebView background thread, but the handler and loadUrl need the
        // main thread.
        main.post(() -> {
            if (handler != null) {
                // quote turns id and text into JavaScript string literals, so quotes or
                // backslashes in them stay inside.
                handler.handler(data, text -> call("bridgeCallback(" + JSONObject.quote(id) + "," + JSONObject.quote(text) + ")"));
            }
        });
    }

    public void callHandler(String json) {
        call("bridgeReceive(" + JSONObject.quote(json) + ")");
    }

    private void call(String script) {
        // Posted so that callHandler and handler answers may come from any thread.
        main.post(() -> loadUrl("javascript:" + script));
    }
}
