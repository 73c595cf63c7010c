/*
 * Posts bridge messages to the song tab's web view as the page would, then checks the native
 * response. That covers ad videos and reward dialogs, guess-result dialogs, HomeSong.mediaPlayer,
 * page opening, calendar and share. Replies are read from the WebView's last loaded url, since a
 * reply is a javascript:bridgeCallback(id,text) load. answered polls until that exact call is the
 * latest load, and unanswered checks that the latest load does not carry the id. Dialog helpers
 * act on Robolectric's latest dialog, and watch reuses LuckyPagesTest.watchVideo.
 */
package com.bravatro.woaicaige.support_tech.browser.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.android.base.jsbridge.BridgeWebView;
import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.other.AdFragment;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.manager.helper.HCalendar;
import com.bravatro.woaicaige.song.fragment.HomeProfile;
import com.bravatro.woaicaige.song.fragment.HomeSong;
import com.bravatro.woaicaige.song.fragment.LuckyPagesTest;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;
import com.bravatro.woaicaige.support_tech.browser.BrowserNoActionBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The game page's bridge messages, posted as the page posts them, and what the page gets back.
 */
public class JsBridgeDataTest extends AppRun {

    /**
     * Last message id handed out; post pre-increments it, so the first id is 1.
     */
    int ids;

    HomeSong song() {
        return (HomeSong) home().tabs[0];
    }

    /** Posts func with params (key, value, …) from the page in web; gives the message's id. */
    String post(BridgeWebView web, String func, String... params) throws Exception {
        JSONObject p = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        String id = String.valueOf(++ids);
        web.send(new JSONObject().put("func", func).put("params", p).toString(), id);
        // Runs the handler before the id is returned, so the caller can check its effect at once.
        idle();
        return id;
    }

    String post(String func, String... params) throws Exception {
        return post(song().vWeb, func, params);
    }

    /**
     * The latest url loaded into the inner WebView, which is where javascript: calls to the page
     * land.
     */
    static String lastCall(BridgeWebView web) {
        return shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
    }

    /** The page's bridgeCallback got text for the message id. */
    void answered(String id, String text) throws Exception {
        // JSONObject.quote gives JSON strings, e.g. id 3 and text success make
        // bridgeCallback("3","success").
        String call = "javascript:bridgeCallback(" + JSONObject.quote(id) + "," + JSONObject.quote(text) + ")";
        // Up to 100 rounds of a 20 ms sleep and an idle, about 2 s.
        for (int i = 0; i < 100 && !call.equals(lastCall(song().vWeb)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(call, lastCall(song().vWeb));
    }

    void unanswered(String id) {
        // Looks only at the latest load, for the quoted id as first argument, e.g. ("5".
        // String.valueOf turns a null url into the text null.
        assertFalse(String.valueOf(lastCall(song().vWeb)).contains("(\"" + id + "\""));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for a shown dialog with text, gives its texts. */
    static String shown(String text) {
        // Needs a dialog that is showing and contains text, not just the latest one created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(dialog()).contains(text));
        return texts(dialog());
    }

    static void press(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // Reset after reading, so a later call sees only newer toasts, or null.
        ShadowToast.reset();
        return text;
    }

    void watch() {
        LuckyPagesTest.watchVideo(activity);
    }

    @Test
    public void adsAndRewards() throws Exception {
        String id;
        // Both names behave alike. A second post with an empty posId still answers success.
        for (String func : new String[]{"videoAd", "videoAdCallback"}) {
            id = post(func, "posId", "204", "posName", "任务");
            assertTrue(top() instanceof AdFragment);
            watch();
            answered(id, "success");
            answered(post(func, "posId", ""), "success");
        }
        id = post("videoTask", "taskId", "1");
        watch();
        answered(id, "success");

        // With no times left, only a toast comes and the page gets no answer.
        id = post("quickBuyVideoAd", "leftTimes", "0");
        assertEquals("视频次数已用完，每天20:00更新视频次数~", toast());
        unanswered(id);
        answered(post("quickBuyVideoAd", "leftTimes", "3"), "success");

        id = post("videoPaoPaoReward", "paoId", "1", "type", "1", "gold", "20");
        watch();
        assertTrue(shown("+20水滴").contains("看视频翻倍"));
        press(R.id.tv_close);
        answered(id, "success");

        id = post("waterNotEnough", "water", "5");
        watch();
        shown("+100水滴");
        press(R.id.tv_close);
        answered(id, "success");

        // Each pair is a func and the param carrying the amount. All three show +30, and answer
        // only after the doubling video, not on the first press.
        String[][] drops = {{"adPaoPaoReward", "gold"}, {"taskComplete", "water"}, {"nativeSign", "water"}};
        for (String[] drop : drops) {
            id = post(drop[0], drop[1], "30");
            shown("+30水滴");
            unanswered(id);
            press(R.id.tv_btn);
            watch();
            shown("翻倍成功");
            answered(id, "success");
            press(R.id.tv_close);
        }

        id = post("popAdNoCD", "gold", "40");
        shown("+40金币");
        press(R.id.tv_close);
        // Closing this dialog answers close rather than success.
        answered(id, "close");

        // titles[type - 1] covers types 1 to 6.
        String[] titles = {"祝福值不足", "开宝箱", "离线收益", "整点祝福", "加速收益", "漂浮宝箱"};
        for (String func : new String[]{"add_bless_overlay", "speedIncomeAd"}) {
            for (int type = 1; type <= 7; type++) {
                // Types 1 to 4 work for both funcs; type 5 only for speedIncomeAd, type 6 only for
                // add_bless_overlay, and type 7 for neither. E.g. speedIncomeAd with type 6: 6 < 5
                // is false and 6 == 5 is false, so the type is not known.
                boolean known = type < 5 || type == (func.equals("speedIncomeAd") ? 5 : 6);
                id = post(func, "addBlessValue", "8", "leftTimes", "3", "elementUri", "", "assetsType", "" + type,
                        "inviteTicket", "2", "speedTimes", "90");
                if (!known) {
                    assertEquals("出了点问题，稍后再试吧~", toast());
                    unanswered(id);
                    continue;
                }
                String texts = shown(titles[type - 1]);
                // Type 5 shows the 8 as a speed-up multiple; the other types show it as +8.
                assertTrue(texts, texts.contains(type == 5 ? "收益加速8倍" : "+8祝福值"));
                assertTrue(texts, texts.contains("今日还可领取3次，邀请券×2"));
                assertEquals(type == 5, texts.contains("加速中 "));
                press(R.id.tv_btn);
                watch();
                answered(id, "success");
            }
        }

        // No answer is checked. After the video, the native side asks the page to refresh its home
        // UI through bridgeReceive.
        post("quickBuyAddPpb", "gold", "300", "ppb", "2", "type", "1");
        shown("+300金币");
        press(R.id.overlay_subtitle);
        watch();
        assertEquals("javascript:bridgeReceive(" + JSONObject.quote("{\"func\":\"callH5UpdateHomeUI\"}") + ")", lastCall(song().vWeb));
    }

    @Test
    public void guessingResults() throws Exception {
        String id = post("goto_success", "reward", "30");
        assertTrue(shown("恭喜获得").contains("+30金币"));
        press(R.id.iv_get_btn);
        watch();
        // The doubled dialog reads +50 where the first read +30.
        assertTrue(shown("翻倍成功").contains("+50金币"));
        // No answer yet; only the doubled dialog's button answers.
        unanswered(id);
        press(R.id.iv_get_btn);
        answered(id, "success");
        id = post("goto_success", "reward", "30");
        // Continuing instead of watching answers next.
        shown("领取并继续");
        press(R.id.tv_continue);
        answered(id, "next");

        id = post("goto_failure", "num", "5");
        shown("继续猜对5首可以获得提现机会哦");
        press(R.id.tv_continue);
        answered(id, "next");
        id = post("goto_failure", "num", "5");
        shown("继续下一首");
        press(R.id.iv_get_btn);
        watch();
        answered(id, "success");

        id = post("goto_hint", "num", "2");
        shown("x2");
        press(R.id.iv_close);
        // Closing the hint dialog answers fail.
        answered(id, "fail");
        id = post("goto_hint", "num", "2");
        shown("x2");
        press(R.id.iv_btn);
        watch();
        // After the video comes a second dialog, and only its button answers success.
        shown("x50");
        unanswered(id);
        press(R.id.iv_btn);
        answered(id, "success");

        id = post("goto_fanpaizi", "num", "20");
        shown("+20金币");
        press(R.id.tv_continue);
        // Continuing answers next; a video then the doubled dialog's button answers success.
        answered(id, "next");
        id = post("goto_fanpaizi", "num", "20");
        shown("+20金币");
        press(R.id.iv_get_btn);
        watch();
        shown("翻倍成功");
        press(R.id.iv_get_btn);
        answered(id, "success");
    }

    @Test
    public void music() throws Exception {
        // EMULATE makes a call in a wrong state behave as on a device rather than throw.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        String url = base() + "song.mp3";
        // MediaInfo(60000, 0): a 60 s track that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        post("exec_playMusic", "url", url);
        idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(HomeSong.mediaPlayer).getDataSource());
        assertTrue(HomeSong.mediaPlayer.isPlaying());
        post("exec_pauseMusic");
        assertFalse(HomeSong.mediaPlayer.isPlaying());
        // An empty url resumes the paused track.
        post("exec_playMusic", "url", "");
        assertTrue(HomeSong.mediaPlayer.isPlaying());
        post("exec_pauseMusic");
        // No url at all also resumes.
        post("exec_playMusic");
        assertTrue(HomeSong.mediaPlayer.isPlaying());
        String next = base() + "next.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), new ShadowMediaPlayer.MediaInfo(60000, 0));
        post("exec_pauseMusic");
        post("exec_playMusic", "url", next);
        idle();
        assertEquals(DataSource.toDataSource(next), shadowOf(HomeSong.mediaPlayer).getDataSource());
        assertTrue(HomeSong.mediaPlayer.isPlaying());
        String slow = base() + "slow.mp3";
        // slow takes 1000 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // ASSERT makes any call in a wrong state throw, so switching away from slow while it
        // prepares must not misuse the player.
        shadowOf(HomeSong.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        post("exec_playMusic", "url", slow);
        // Posted while slow is still preparing; the player ends up on url.
        post("exec_playMusic", "url", url);
        idle();
        assertEquals(DataSource.toDataSource(url), shadowOf(HomeSong.mediaPlayer).getDataSource());
        assertTrue(HomeSong.mediaPlayer.isPlaying());
        post("exec_stopMusic");
        // Stopping leaves the static player field null.
        assertNull(HomeSong.mediaPlayer);
    }

    static String url(BrowserManor page) {
        return ((WebView) page.vWeb.getChildAt(0)).getUrl();
    }

    @Test
    public void theRest() throws Exception {
        assertTrue(song().view().findViewById(R.id.loading).isShown());
        post("pageLoaded");
        // pageLoaded removes the loading view from the tree, not just hides it.
        assertNull(song().view().findViewById(R.id.loading));
        answered(post("hasImproveInstall"), "false");
        post("openProfile");
        assertTrue(top() instanceof HomeProfile);
        back();

        post("open-web", "url", base() + "rule.html");
        BrowserManor page = (BrowserManor) top();
        assertEquals(base() + "rule.html", url(page));
        // Posted from the browser page's own web view; it opens the login page above it.
        post(page.vWeb, "wechatlogin");
        assertTrue(top() instanceof Login);
        click(top(), R.id.login_wechat);
        waitFor(() -> top() == page);
        assertFalse(App.isAnonymous());
        // Back on the web page, which has reloaded with the logged-in user's id.
        assertTrue(url(page).startsWith(base() + "rule.html?userId=" + App.userId() + "&"));
        post(page.vWeb, "closeCurPage");
        // closeCurPage leaves only the base page.
        assertEquals(1, activity.pages.size());
        post("open-web-no-actionbar", "url", base() + "full.html");
        BrowserNoActionBar full = (BrowserNoActionBar) top();
        assertEquals(base() + "full.html", url(full));
        assertEquals(View.GONE, full.vTitle.getVisibility());
        post(full.vWeb, "closeCurPage");
        assertEquals(1, activity.pages.size());

        // Registers a calendar provider at the standard authority, so calendar reads and writes
        // have somewhere to go.
        Robolectric.setupContentProvider(stubserver.CalendarProvider.class, CalendarContract.AUTHORITY);
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        shadowOf(activity.getApplication()).grantPermissions(calendar);
        // openSign toggles. The first post answers true and adds the check-in event; the second
        // answers false and removes it.
        answered(post("openSign", "taskId", "1"), "true");
        assertTrue(HCalendar.isAddedEvent(HCalendar.ID_CHECK_IN));
        answered(post("openSign", "taskId", "1"), "false");
        assertFalse(HCalendar.isAddedEvent(HCalendar.ID_CHECK_IN));
        shadowOf(activity.getApplication()).denyPermissions(calendar);
        String id = post("openSign", "taskId", "1");
        // With both permissions denied, a toast and the app's settings screen come, and the answer
        // waits.
        activity.onRequestPermissionsResult(3001, calendar, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中打开淘新闻日历的权限后再添加日程", toast());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        unanswered(id);
        shadowOf(activity.getApplication()).grantPermissions(calendar);
        // Returning from settings with the permissions granted completes the pending openSign with
        // true.
        shadowOf(activity).receiveResult(settings, 0, null);
        answered(id, "true");

        // Clears earlier starts, so the wait below sees only the share.
        shadowOf(activity).clearNextStartedActivities();
        post("callShareChannel", "channel", "wechat");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The share intent travels in the started intent's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://woaicaige.invalid/invite"));
        post("callShareChannel", "channel", "weibo");
        // An unsupported channel only logs under the share tag and starts nothing.
        assertEquals("channel_errorweibo", ShadowLog.getLogsForTag("share").get(0).msg);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
