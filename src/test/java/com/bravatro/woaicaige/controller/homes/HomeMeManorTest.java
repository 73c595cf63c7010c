/*
 * Tests the 我的 tab at bar index 5: the account read from the stub server, pull-to-refresh, copying
 * the invite code, and the entries that open other pages. openMe waits until a nickname is shown
 * and the refresh spinner has stopped.
 */
package com.bravatro.woaicaige.controller.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.page.ComputeAbilityPage;
import com.bravatro.woaicaige.controller.page.DecPage;
import com.bravatro.woaicaige.controller.page.InviteFriendsPage;
import com.bravatro.woaicaige.controller.settings.Settings;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class HomeMeManorTest extends AppRun {

    private HomeMeManor openMe() {
        home().vBar.getChildAt(5).performClick();
        HomeMeManor me = (HomeMeManor) home().tabs[5];
        waitFor(() -> me.vNickname.getText().length() > 0 && !me.vSwipe.isRefreshing());
        return me;
    }

    /**
     * Builds a touch at x = 100 and sends it through the swipe layout's normal touch dispatch, so
     * the gesture is handled as a real drag would be.
     */
    private static void touch(HomeMeManor me, int action, int y) {
        long now = SystemClock.uptimeMillis();
        me.vSwipe.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void accountFromTheServerAndPullToRefresh() throws Exception {
        login("10001");
        HomeMeManor me = openMe();
        assertEquals("用户10001", me.vNickname.getText().toString());
        assertEquals("ID：10001", me.vUserInviteCode.getText().toString());
        assertEquals("0.00", me.vMyMoney.getText().toString());
        // This call changes the balance on the server; only a refresh shows it, and the expected
        // new value is 0.10.
        call("shua-music/app/redBag");
        touch(me, MotionEvent.ACTION_DOWN, 10);
        // Drags from y = 10 down to 400 in 30 px steps, far enough for the layout to start
        // refreshing.
        for (int y = 40; y <= 400; y += 30) {
            touch(me, MotionEvent.ACTION_MOVE, y);
        }
        touch(me, MotionEvent.ACTION_UP, 400);
        assertTrue(me.vSwipe.isRefreshing());
        // the spinner's animation, which ends in the listener, does not run here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(me.vSwipe)).onRefresh();
        waitFor(() -> me.vMyMoney.getText().toString().equals("0.10"));
    }

    @Test
    public void inviteCodeCopied() {
        login("10002");
        HomeMeManor me = openMe();
        click(me, R.id.home_me_copy);
        // The copied invite code equals the logged-in user id, the same value shown after ID：.
        assertEquals("10002", clipboard());
        assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirPages() {
        HomeMeManor me = openMe();
        // No one is logged in here, so the nickname asks for login and the first entry opens
        // Login.
        assertEquals("点击登录", me.vNickname.getText().toString());
        int[] ids = {R.id.nickname, R.id.setting_item_dcb, R.id.setting_item_computeability,
                R.id.invite_container, R.id.setting_item_setting, R.id.money_container};
        Class<?>[] pages = {Login.class, DecPage.class, ComputeAbilityPage.class, InviteFriendsPage.class,
                Settings.class, BrowserManor.class};
        // ids and pages are paired by index. back() after each click returns to the tab before the
        // next click. The last entry also has its web view's URL checked against the mall page.
        for (int i = 0; i < ids.length; i++) {
            click(me, ids[i]);
            assertEquals(pages[i], top().getClass());
            if (i == ids.length - 1) {
                assertTrue(((WebView) ((BrowserManor) top()).vWeb.getChildAt(0)).getUrl().startsWith(base() + "mall.html?"));
            }
            back();
        }
        click(me, R.id.setting_item_helper);
        assertEquals("100010001", clipboard());
    }
}
