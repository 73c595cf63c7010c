/*
 * Checks dialogs raised by the game tab. A quickBuyAddPpb message from the WebView bridge shows an
 * overlay containing the gold amount. A second MainActivity started while the server offers 1.1.0
 * shows the new-version prompt.
 */
package com.bravatro.woaicaige.song.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeSongTest extends AppRun {

    @Test
    public void quickBuyShowsTheGoldOverlay() {
        HomeSong song = (HomeSong) home().tabs[0];
        // The message is JSON with func and params, and its gold value of 300 appears as the +300
        // text in the overlay.
        song.vWeb.send("{\"func\":\"quickBuyAddPpb\",\"params\":{\"gold\":\"300\",\"ppb\":\"2\",\"type\":\"1\"}}", "1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(texts(overlay.findViewById(R.id.tv_gold_nums).getRootView()).contains("+300金币"));
    }

    @Test
    public void startOffersANewVersion() {
        server.latest = "1.1.0";
        // The new activity runs the startup version check against the raised latest version. It is
        // paused, stopped and destroyed at the end so that it does not outlive the test.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 v1.1.0"));
        again.pause().stop().destroy();
    }
}
