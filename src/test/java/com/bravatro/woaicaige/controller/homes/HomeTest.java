/*
 * Tests Home's bottom bar: only the chosen tab of the six is visible at a time, and the tabs load
 * their content. The income web page hides its progress once loading finishes and opens a browser
 * page from a bridge message. Event-bus posts also switch tabs.
 */
package com.bravatro.woaicaige.controller.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HEventBus;
import com.bravatro.woaicaige.song.fragment.HomeSong;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

import org.junit.Test;

public class HomeTest extends AppRun {

    /**
     * Checks all six tabs: the given index must be the only one not hidden.
     */
    private void shows(int tab) {
        for (int i = 0; i < 6; i++) {
            assertEquals(i == tab, !home().tabs[i].isHidden());
        }
    }

    @Test
    public void barSwitchesTabs() {
        HomeSong song = (HomeSong) home().tabs[0];
        shows(0);
        home().vBar.getChildAt(2).performClick();
        idle();
        shows(2);
        // Leaving the song tab must pause its web view.
        assertTrue(shadowOf((WebView) song.vWeb.getChildAt(0)).wasOnPauseCalled());
        HomeLucky lucky = (HomeLucky) home().tabs[2];
        waitFor(() -> lucky.vLoading.getVisibility() == View.GONE);
        home().vBar.getChildAt(1).performClick();
        idle();
        shows(1);
        HomeTask task = (HomeTask) home().tabs[1];
        waitFor(() -> task.vLoading.getVisibility() == View.GONE);
        assertFalse(texts(task.view()).isEmpty());
        home().vBar.getChildAt(5).performClick();
        idle();
        shows(5);
        // After the click, the sixth bar label reads 我的 and uses the text color R.color.color.
        assertEquals("我的", texts(home().vBar).split(" \\| ")[5]);
        assertEquals(home().getColor(R.color.color), ((android.widget.TextView) home().vBar.getChildAt(5)).getCurrentTextColor());
    }

    @Test
    public void incomeTabLoadsItsPage() {
        home().vBar.getChildAt(3).performClick();
        idle();
        HomeIncome income = (HomeIncome) home().tabs[3];
        WebView web = (WebView) income.vWeb.getChildAt(0);
        assertTrue(web.getUrl().startsWith(base() + "income.html?userId="));
        assertEquals(View.VISIBLE, income.vProgress.getVisibility());
        // The page-finished callback is invoked by hand through the shadow's WebViewClient, so the
        // progress view can be seen going from visible to gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, income.vProgress.getVisibility());
        // A message whose func is open-web, with a url among its params, must open BrowserManor on
        // top.
        income.vWeb.send("{\"func\":\"open-web\",\"params\":{\"url\":\"" + base() + "rule.html\"}}", "1");
        idle();
        assertTrue(top() instanceof BrowserManor);
    }

    @Test
    public void eventsSwitchTabs() {
        HEventBus.postOpenLucky();
        idle();
        shows(2);
        HEventBus.postOpenMe();
        idle();
        shows(5);
        HEventBus.postOpenTaskHall();
        idle();
        shows(1);
    }
}
