/*
 * Checks song dialogs shown over a ScratchCard page, which sits above LuckyPagesTest.Home in a new
 * MainActivity. The question icon shows the rule dialog until its close icon is pressed. Each
 * OverlaySongAd type from 1 to 5 shows its own title, reward and continue texts and runs its
 * callbacks in a fixed order. Closing OverlayChResultAd runs only its close call.
 */
package com.bravatro.woaicaige.song.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.song.fragment.LuckyPagesTest;
import com.bravatro.woaicaige.song.fragment.ScratchCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The scratch card's rule dialog and what each type of the song reward dialog shows and does.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDialogsTest {

    /**
     * Started for each test, with its port passed to the app through the woaicaige.server property
     * before the activity is built.
     */
    StubServer server;
    MainActivity activity;
    BaseFragment page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("woaicaige.server", "http://127.0.0.1:" + server.port() + "/");
        // setup() drives the activity through create, start and resume so that pages can be opened
        // on it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.open(new LuckyPagesTest.Home());
        activity.open(ScratchCard.nev(1));
        // Idling the main looper lets the ScratchCard become the top page before it is read into
        // page.
        shadowOf(getMainLooper()).idle();
        page = activity.top();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of the TextView found under root with the given id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardRuleShowsUntilClosed() {
        page.view().findViewById(R.id.iv_question).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void songDialogTypes() {
        // Expected title, reward and continue texts for types 1 to 5, with an empty string
        // wherever the view is hidden. The +30 reward comes from the 30 passed to show.
        String[][] shown = {{"恭喜获得", "+30金币", "领取并继续"}, {"翻倍成功", "+30金币", ""},
                {"", "继续猜对5首可以获得提现机会哦", "继续下一首"}, {"恭喜获得", "+30金币", ""},
                {"很遗憾未中奖", "看视频多选几组号码可大大增加中奖概率", ""}};
        for (int type = 1; type <= 5; type++) {
            List<String> calls = new ArrayList<>();
            // Each callback records its name, so the order of video, close and dismiss can be
            // compared afterwards.
            OverlaySongAd.show(page, 30, "5", "猜歌", type, () -> calls.add("video"))
                    .setCloseCall(() -> calls.add("close")).setDismissCall(() -> calls.add("dismiss"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            String[] expected = shown[type - 1];
            TextView title = root.findViewById(R.id.tv_title);
            assertEquals(expected[0], title.getVisibility() == View.VISIBLE ? title.getText().toString() : "");
            assertEquals(expected[1], text(root, R.id.tv_reward_value));
            TextView next = root.findViewById(R.id.tv_continue);
            assertEquals(expected[2], next.getVisibility() == View.VISIBLE ? next.getText().toString() : "");
            // For types 1 and 3 the main button dismisses the dialog and then starts a video,
            // which watchVideo finishes. For the other types it closes and then dismisses.
            root.findViewById(R.id.iv_get_btn).performClick();
            shadowOf(getMainLooper()).idle();
            if (type == 1 || type == 3) {
                LuckyPagesTest.watchVideo(activity);
            }
            assertFalse(dialog.isShowing());
            // Types 1 and 3 give dismiss then video; types 2, 4 and 5 give close then dismiss.
            assertEquals(type == 1 || type == 3 ? List.of("dismiss", "video") : List.of("close", "dismiss"), calls);
        }
    }

    @Test
    public void chanceResultCloseRunsTheCloseCall() {
        List<String> calls = new ArrayList<>();
        // Closing the chance result dialog hides it and runs only the close call, never the video
        // callback.
        OverlayChResultAd.show(page, 50, "复活机会", () -> calls.add("video")).setCloseCall(() -> calls.add("close"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("close"), calls);
    }
}
