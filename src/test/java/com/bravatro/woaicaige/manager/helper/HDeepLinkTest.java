package com.bravatro.woaicaige.manager.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.homes.Home;
import com.bravatro.woaicaige.controller.homes.HomeTask;
import com.bravatro.woaicaige.controller.page.ComputeAbilityPage;
import com.bravatro.woaicaige.controller.page.InviteFriendsPage;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.song.fragment.HomeProfile;
import com.bravatro.woaicaige.song.fragment.HomeSong;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;
import com.bravatro.woaicaige.support_tech.browser.BrowserNoActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class HDeepLinkTest extends AppRun {

    /** A link tapped in the game page. */
    private boolean tap(String url) {
        // The game tab's first child WebView. Its client's shouldOverrideUrlLoading is what routes
        // a link, and the tests expect true for every link they hand it.
        WebView web = (WebView) ((HomeSong) home().tabs[0]).vWeb.getChildAt(0);
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Idling lets the page or dialog opened by the link reach the top before the caller
        // asserts.
        idle();
        return taken;
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Joins the action and data into one string so a single comparison checks both. The result
        // is null when nothing was started, because getNextStartedActivity consumes what it
        // returns.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private String loaded() {
        return ((WebView) ((BrowserManor) top()).vWeb.getChildAt(0)).getUrl();
    }

    @Test
    public void linksOpenTheirPages() {
        assertTrue(tap("ne://go-home"));
        assertTrue(top() instanceof HomeProfile);
        back();
        String rule = Uri.encode(base() + "rule.html");
        // The target's own %2B must survive still encoded, followed by userId and accessKey. Both
        // values are empty here because no user is signed in.
        assertTrue(tap("ne://open-web?url=" + Uri.encode(base() + "rule.html?q=a%2Bb")));
        assertTrue(loaded().startsWith(base() + "rule.html?q=a%2Bb&userId=&accessKey="));
        back();
        assertTrue(tap("ne://open-web-no-actionbar?url=" + rule));
        assertTrue(top() instanceof BrowserNoActionBar);
        // With no query in the target, the appended parameters start with ? instead of &.
        assertTrue(loaded().startsWith(base() + "rule.html?userId="));
        back();
        assertTrue(tap("ne://invite-page"));
        assertTrue(top() instanceof InviteFriendsPage);
        back();
        assertTrue(tap("ne://my-calculature"));
        assertTrue(top() instanceof ComputeAbilityPage);
        back();
        assertTrue(tap("ne://invite-code"));
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing() && code.findViewById(R.id.bind_master_code) != null);
        code.dismiss();
        idle();

        // Each tab link keeps Home on top and sets its shown index: tab_lucky gives 2, tab_me
        // gives 5 and tab_task gives 1.
        String[] tabs = {"tab_lucky", "tab_me", "tab_task"};
        int[] shown = {2, 5, 1};
        for (int i = 0; i < 3; i++) {
            assertTrue(tap("ne://" + tabs[i]));
            assertTrue(top() instanceof Home);
            assertEquals(shown[i], home().shown);
        }

        // open60sTasks hands the decoded url to an outside ACTION_VIEW intent rather than to the
        // in-app browser.
        assertTrue(tap("ne://open60sTasks?url=" + Uri.encode("http://read.cn/a?id=1")));
        assertEquals(Intent.ACTION_VIEW + " http://read.cn/a?id=1", opened());
        // openImproveInstall is still taken, but it starts nothing and opens no page, so only Home
        // remains.
        assertTrue(tap("ne://openImproveInstall"));
        assertNull(opened());
        assertEquals(1, activity.pages.size());

        // Called directly with a plain web url and true, this opens the in-app browser and appends
        // the user parameters after the existing p=1.
        HDeepLink.jumpNativeOrBrowser(home().tabs[0], base() + "news.html?p=1", true);
        idle();
        assertTrue(loaded().startsWith(base() + "news.html?p=1&userId=&accessKey="));
        // Called from the browser, a tab link returns to the same Home instance and shows tab 2.
        HDeepLink.jumpNativeOrBrowser(top(), "ne://tab_lucky", false);
        idle();
        assertSame(home(), top());
        assertEquals(2, home().shown);

        Home home = home();
        // The login link clears the stack: Login becomes the only page and the old Home is no
        // longer added.
        assertTrue(tap("ne://login"));
        assertEquals(1, activity.pages.size());
        assertTrue(top() instanceof Login);
        assertFalse(home.isAdded());
    }

    @Test
    public void parseSplitsTheParams() {
        HashMap<String, String> params = new HashMap<>();
        assertEquals("ne://open-web", HDeepLink.parse("ne://open-web?url=http%3A%2F%2Fa.cn%2Fx%3Fp%3D1&title=%E6%AD%8C&n=3", params));
        assertEquals(Map.of("url", "http://a.cn/x?p=1", "title", "歌", "n", "3"), params);
        params.clear();
        assertEquals("ne://x", HDeepLink.parse("ne://x?rate=100%&tip=%zz%21", params));
        assertEquals(Map.of("rate", "100%", "tip", "%zz!"), params);
        params.clear();
        HDeepLink.parse("ne://x?sign=YWI=&n=1", params);
        assertEquals(Map.of("sign", "YWI=", "n", "1"), params);
    }

    @Test
    public void readTaskGuidesUntilToldNotTo() {
        HomeTask task = (HomeTask) home().tabs[1];
        HDeepLinkHandler handler = HDeepLinkHandler.abt.getInstance();
        String read = Intent.ACTION_VIEW + " http://read.cn/a";
        Dialog last = null;
        // Two rounds, first with the box unticked and then ticked. Each round shows a new guide
        // whose tip carries the 30 passed in, starts nothing before confirm, and opens the url
        // outside the app after confirm.
        for (boolean dontTip : new boolean[]{false, true}) {
            handler.outerReadTask(task, "http://read.cn/a", "30", 7);
            idle();
            Dialog guide = ShadowDialog.getLatestDialog();
            assertNotSame(last, guide);
            assertEquals("打开的网页浏览满30秒，回到这里即可领取奖励", ((TextView) guide.findViewById(R.id.read_guide_tip)).getText().toString());
            assertNull(opened());
            ((CheckBox) guide.findViewById(R.id.read_guide_dont_tip)).setChecked(dontTip);
            guide.findViewById(R.id.read_guide_confirm).performClick();
            idle();
            assertFalse(guide.isShowing());
            assertEquals(read, opened());
            last = guide;
        }
        // After the box was ticked, the call opens the url at once without a new dialog, so the
        // latest dialog is still the last guide.
        handler.outerReadTask(task, "http://read.cn/a", "30", 7);
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(read, opened());
    }
}
