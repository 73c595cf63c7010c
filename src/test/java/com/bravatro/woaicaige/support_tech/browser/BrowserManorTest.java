/*
 * Checks the urls that web pages load. It covers the fifth home tab's page and a page opened by an
 * open-web bridge message from the song tab. It also covers that page's reload after login, and a
 * page opened by open-web-no-actionbar, which has no title bar.
 */
package com.bravatro.woaicaige.support_tech.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeWebBase;
import com.bravatro.woaicaige.song.fragment.HomeSong;

import org.junit.Test;

public class BrowserManorTest extends AppRun {

    /**
     * The page's WebView is vWeb's first child.
     */
    private static String url(HomeWebBase page) {
        return ((WebView) page.vWeb.getChildAt(0)).getUrl();
    }

    @Test
    public void webPagesLoadTheirUrls() {
        home().vBar.getChildAt(4).performClick();
        idle();
        HomeWebBase howEarn = (HomeWebBase) home().tabs[4];
        assertEquals("怎么赚钱", text(howEarn, R.id.base_actionbar_title));
        // Before any login, the userId parameter is empty.
        assertTrue(url(howEarn).startsWith(base() + "howEarn.html?userId=&"));

        HomeSong song = (HomeSong) home().tabs[0];
        // The second send argument is the message id.
        song.vWeb.send("{\"func\":\"open-web\",\"params\":{\"url\":\"" + base() + "rule.html\"}}", "1");
        idle();
        BrowserManor page = (BrowserManor) top();
        assertEquals(base() + "rule.html", url(page));
        login("10005");
        page.loginToChangeUrlReload();
        // After login, the reload carries the new user id.
        assertTrue(url(page).startsWith(base() + "rule.html?userId=10005&"));
        back();

        song.vWeb.send("{\"func\":\"open-web-no-actionbar\",\"params\":{\"url\":\"" + base() + "full.html\"}}", "2");
        idle();
        BrowserNoActionBar full = (BrowserNoActionBar) top();
        assertEquals(base() + "full.html", url(full));
        assertEquals(View.GONE, full.vTitle.getVisibility());
    }
}
