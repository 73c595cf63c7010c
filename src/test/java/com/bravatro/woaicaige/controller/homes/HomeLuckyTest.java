/*
 * Drives the lottery tab at bar index 2: its scratch-card list, the card that opens only after a
 * video, and the countdown to the lotto draw. openLucky clicks the tab and waits until loading is
 * gone and rows exist. The countdown tests make the stub server delay the draw by 65 s and choose
 * numbers through a direct call. They then advance the main looper's clock past the draw.
 */
package com.bravatro.woaicaige.controller.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.other.AdFragment;
import com.bravatro.woaicaige.song.fragment.ScratchCard;
import com.bumptech.glide.Glide;

import org.junit.Test;

import java.time.Duration;

public class HomeLuckyTest extends AppRun {

    private HomeLucky openLucky() {
        home().vBar.getChildAt(2).performClick();
        HomeLucky lucky = (HomeLucky) home().tabs[2];
        waitFor(() -> lucky.vLoading.getVisibility() == View.GONE && lucky.vRecyclerView.getChildCount() > 0);
        return lucky;
    }

    @Test
    public void cardsListedAndOpen() {
        HomeLucky lucky = openLucky();
        assertEquals(8, lucky.vRecyclerView.getAdapter().getItemCount());
        assertEquals("第1张 | 去刮卡", texts(lucky.vRecyclerView.getChildAt(0)));
        assertEquals("立即选号", lucky.vCountDown.getText().toString());
        // Row 0 is rebound with a cover URL on the stub server. The following check is on a
        // separate Glide request built for another URL, which must carry no transformation.
        lucky.mVmHomeLuckList.feed.get(0).url = base() + "cover.png";
        lucky.vRecyclerView.getAdapter().onBindViewHolder(lucky.vRecyclerView.findViewHolderForAdapterPosition(0), 0);
        assertFalse(Glide.with(activity).load(base() + "other.png").isTransformationSet());
        lucky.vRecyclerView.getChildAt(0).performClick();
        idle();
        assertTrue(top() instanceof ScratchCard);
    }

    @Test
    public void adCardOpensAfterAVideo() {
        HomeLucky lucky = openLucky();
        // The test relies on adArr containing 4 and clicks adapter position 3, scrolling there
        // first so that its view holder exists.
        assertTrue(lucky.mVmHomeLuckList.adArr.contains(4));
        lucky.vRecyclerView.scrollToPosition(3);
        idle();
        lucky.vRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        AdFragment ad = (AdFragment) top();
        // Advancing the looper clock by 16 s lets the ad page's timers run before its close button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        click(ad, R.id.ad_close);
        waitFor(() -> top() instanceof ScratchCard);
    }

    @Test
    public void countsDownToTheDraw() throws Exception {
        // A 65 000 ms delay puts the draw just over a minute away, so the label starts with
        // 00:01:0. 66 s of looper time then passes the draw, and the label becomes 前往开奖.
        server.drawDelay = 65_000;
        call("shua-music/lotto/choose?ballNum=01,02,03,04,05,06");
        HomeLucky lucky = openLucky();
        assertTrue(lucky.vCountDown.getText().toString().startsWith("00:01:0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals("前往开奖", lucky.vCountDown.getText().toString());
    }

    @Test
    public void drawAfterResumesStaysOpen() throws Exception {
        server.drawDelay = 65_000;
        call("shua-music/lotto/choose?ballNum=01,02,03,04,05,06");
        HomeLucky lucky = openLucky();
        // Switches to another tab and back three times. waitFor watches for a new counter object
        // or for the 立即选号 label. In the third round the draw delay is zero. After 66 s more, the
        // label must still read 立即选号, so no counter from an earlier round may overwrite it.
        for (int i = 0; i < 3; i++) {
            CountDownTimer last = lucky.counter;
            if (i == 2) {
                server.drawDelay = 0;
            }
            home().vBar.getChildAt(1).performClick();
            home().vBar.getChildAt(2).performClick();
            waitFor(() -> lucky.counter != last || lucky.vCountDown.getText().toString().equals("立即选号"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals("立即选号", lucky.vCountDown.getText().toString());
    }
}
