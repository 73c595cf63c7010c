package com.bravatro.woaicaige.controller.homes;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.BridgeWebView;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeBase;
import com.bravatro.woaicaige.song.dialog.OverlayGoldGetAd;
import com.bravatro.woaicaige.support_tech.browser.js.JsBridgeData;
import com.bravatro.woaicaige.support_tech.browser.js.JsData;

/**
 * The tab page that hosts the game's bridge (browser_js_web): JsBridgeData's quick buy shows the
 * gold overlay here, and a watched video tells the game to refresh its home.
 */
public abstract class HomeGame extends HomeBase {

    public void showAdWithGold(BaseFragment fragment, String gold, String ppb, String type) {
        // gold must be an integer string; parseInt throws NumberFormatException otherwise.
        OverlayGoldGetAd.show(fragment, Integer.parseInt(gold), "快速购买", () -> {
            // Looked up when the overlay's callback runs, then told to refresh the game's home.
            BridgeWebView web = findView(R.id.browser_js_web);
            web.callHandler(new JsBridgeData(JsData.Func.callH5UpdateHomeUI).toJson());
        });
    }
}
