/*
 * Drives the Settings page reached from the sixth home tab. Confirming logout clears the user and
 * leaves Login as the only page. Clear cache shows a success toast. The upgrade row first reports
 * that the app is up to date, then shows an upgrade dialog naming 1.1.0 once the server's latest
 * version is raised.
 */
package com.bravatro.woaicaige.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.user.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppRun {

    /**
     * Clicks the sixth bar entry and idles so the tab is shown, then taps its settings item. The
     * cast expects Settings to be on top afterwards.
     */
    private Settings openSettings() {
        home().vBar.getChildAt(5).performClick();
        idle();
        click(home().tabs[5], R.id.setting_item_setting);
        return (Settings) top();
    }

    @Test
    public void logoutConfirmedOpensLogin() {
        login("10003");
        Settings settings = openSettings();
        click(settings, R.id.iv_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(App.isAnonymous());
        // Exactly one page means Login replaced the whole stack instead of being pushed on top of
        // Home.
        assertEquals(1, activity.pages.size());
        assertTrue(top() instanceof Login);
    }

    @Test
    public void clearsTheCache() {
        click(openSettings(), R.id.clear_cache);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheck() {
        Settings settings = openSettings();
        assertEquals("v1.0.0", text(settings, R.id.upgrade));
        click(settings, R.id.upgrade_container);
        waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        // Raising server.latest above the app's 1.0.0 makes the same check find a newer version,
        // so a dialog appears instead of the toast.
        server.latest = "1.1.0";
        click(settings, R.id.upgrade_container);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertTrue(texts(upgrade.getWindow().getDecorView()).contains("1.1.0"));
    }
}
