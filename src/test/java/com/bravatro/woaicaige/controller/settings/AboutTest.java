package com.bravatro.woaicaige.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

import org.junit.Test;

public class AboutTest extends AppRun {

    @Test
    public void showsTheVersionAndOpensTheTexts() {
        home().vBar.getChildAt(5).performClick();
        idle();
        click(home().tabs[5], R.id.setting_item_setting);
        click(top(), R.id.about);
        About about = (About) top();
        assertEquals("版本号: 1.0.0", text(about, R.id.version));
        assertEquals("我爱猜歌\n@All Rights Reserved.", text(about, R.id.tip));
        String[] pages = {"agreement.html?", "privacy.html?"};
        int[] ids = {R.id.agreement, R.id.privacy};
        // Each click must put a browser on top whose first child WebView loads the page under
        // base(). The trailing ? in each prefix shows that parameters follow. back() pops the
        // browser before the next round.
        for (int i = 0; i < 2; i++) {
            click(about, ids[i]);
            WebView web = (WebView) ((BrowserManor) top()).vWeb.getChildAt(0);
            assertTrue(web.getUrl().startsWith(base() + pages[i]));
            back();
        }
        click(about, R.id.iv_back);
        assertTrue(top() instanceof Settings);
    }
}
