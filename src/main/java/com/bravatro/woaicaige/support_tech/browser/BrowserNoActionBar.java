/*
 * Opens the same bridged web page as BrowserManor with the title bar hidden.
 */
package com.bravatro.woaicaige.support_tech.browser;

import com.android.base.helper.Ui;

/**
 * BrowserManor without its title bar.
 */
public class BrowserNoActionBar extends BrowserManor {

    public static BrowserNoActionBar nevv(String url) {
        BrowserNoActionBar page = new BrowserNoActionBar();
        page.url = url;
        return page;
    }

    @Override
    public void onInit() {
        // super.onInit must come first: it assigns vTitle.
        super.onInit();
        Ui.hide(vTitle);
    }
}
