/*
 * Checks the reward video on top of an AboutDec page, in two ways. In the first, the song
 * overlay's get button starts the video. In the second, AdVideo.with(...).load() starts it
 * directly. The main looper only moves through idle, so checks at 14 s and 15.3 s straddle the
 * close's countdown. The counters record how often the reward and early-close callbacks ran.
 */
package com.bravatro.woaicaige.support_buss.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.controller.other.AdFragment;
import com.bravatro.woaicaige.controller.settings.AboutDec;
import com.bravatro.woaicaige.song.dialog.OverlaySongAd;
import com.bravatro.woaicaige.song.utils.AdPosId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A draw video (the SDK's kind at AdPosId.VIDEO_TASK) plays in AdFragment: the close shows after
 * the 15 s countdown and the reward runs when it is pressed; closing earlier gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVideoTest {

    MainActivity activity;
    AboutDec page;
    /**
     * Bumped by the reward callback; JUnit makes a new instance per test, so it starts at 0.
     */
    int rewards;
    int tooEarly;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = AboutDec.nevv();
        activity.open(page);
        // Runs the open, so page is on top before a test starts.
        idle(0);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rewardAfterTheCountdownThroughTheSongOverlay() {
        OverlaySongAd.show(page, 50, "猜歌", 1, () -> rewards++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ad = dialog.findViewById(R.id.gdt_ad_container);
        // The overlay carries an image ad in its ad container.
        assertNotNull(ad.findViewById(R.id.image_container));
        dialog.findViewById(R.id.iv_get_btn).performClick();
        idle(0);
        assertTrue(activity.top() instanceof AdFragment);
        View close = activity.top().findView(R.id.ad_close);

        // At 14 s the close is still hidden.
        idle(14000);
        assertEquals(View.GONE, close.getVisibility());
        idle(1300);
        // By 15.3 s the close is shown, but no reward is given until it is pressed.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(0, rewards);
        close.performClick();
        idle(0);
        assertEquals(1, rewards);
        // Closing returns to the page the video came from.
        assertSame(page, activity.top());
    }

    @Test
    public void closingEarlyGivesNoReward() {
        // The reward callback counts rewards; setTimeIllegalCall's callback counts closes before
        // the countdown ends.
        AdVideo.with(page, "看视频", 0, () -> rewards++, AdPosId.VIDEO_TASK)
                .setTimeIllegalCall(() -> tooEarly++)
                .load();
        idle(5000);
        // Back at 5 s does not leave the ad page.
        activity.onBackPressed();
        assertTrue(activity.top() instanceof AdFragment);
        // Closing the page directly at 5 s counts once as too early.
        activity.top().close();
        // Another 20 s shows that no reward arrives late.
        idle(20000);
        assertEquals(0, rewards);
        assertEquals(1, tooEarly);
        assertSame(page, activity.top());
    }
}
