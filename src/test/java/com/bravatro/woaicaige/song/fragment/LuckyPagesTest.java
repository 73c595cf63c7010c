/*
 * Drives the lotto pick page, the lotto result page with its timed draw, and a scratch card
 * through MainActivity under Robolectric. Each test runs against a fresh StubServer. setUp sets
 * the server system property to that server's address before it builds the activity, then opens a
 * Home page underneath for the lucky pages to sit on. The main looper only moves when a test moves
 * it. until polls a condition, sleeping in real time and idling in simulated time. Long idleFor
 * calls fast-forward the countdowns and the video's close delay. Before each draw, a test sets
 * server.drawDelay to 0, fast-forwards past the countdown, then waits for the draw dialog.
 */
package com.bravatro.woaicaige.song.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.views.view.ScratchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The lucky pages as a user goes through them: the lotto and its draw, a scratch card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyPagesTest {

    /**
     * Ids of the six picked-number slots in display order; selected reads them in this order, so
     * index i of its list is slot i.
     */
    static final int[] SELECTS = {R.id.tv_select_one, R.id.tv_select_two, R.id.tv_select_three,
            R.id.tv_select_four, R.id.tv_select_five, R.id.tv_select_six};

    StubServer server;
    MainActivity activity;

    /** Stands for the home page the lucky pages open over. */
    public static class Home extends BaseFragment {
        public int layoutId() {
            return R.layout.about_dec;
        }

        public int viewId() {
            return 0;
        }

        /**
         * Nothing to set up; the page only has to exist below the lucky pages.
         */
        public void onInit() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before buildActivity, so the address of this test's server is already in place while
        // the activity starts up.
        System.setProperty("woaicaige.server", "http://127.0.0.1:" + server.port() + "/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened first, so every lucky page lands above it in activity.pages.
        activity.open(new Home());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times. Each round sleeps 30 ms of real time, so work off the main thread can
     * progress, then runs 20 ms of simulated main-looper time. That gives up after about 3 s real
     * and 2 s simulated time, and the final assert fails the test if done is still false.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if id is
     * not under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> selected(View root) {
        List<String> numbers = new ArrayList<>();
        for (int id : SELECTS) {
            numbers.add(text(root, id));
        }
        return numbers;
    }

    /**
     * Only a holder that has been laid out is found; for any other position
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    static TextView item(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Watches a video ad to its end: a full-screen one closes after its 15 s. */
    public static void watchVideo(MainActivity activity) {
        // Runs pending work first, so an ad page opened by the caller's click is on top before the
        // close view is looked up.
        shadowOf(getMainLooper()).idle();
        View skip = activity.top().view().findViewById(R.id.ad_close);
        // No close view means no full-screen ad is on top, and nothing is waited for.
        if (skip != null) {
            // One second past the countdown, so the close has appeared before it is clicked.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
            skip.performClick();
        }
        // Runs whatever the close posted, such as returning to the page below, before the caller
        // checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void lottoTakesSixNumbersAndShowsTheDraw() throws Exception {
        activity.open(LottoFragment.nev());
        until(() -> activity.top() instanceof LottoFragment && activity.top().view() != null);
        View page = activity.top().view();
        RecyclerView balls = page.findViewById(R.id.recyclerview);
        // Adapter positions 1 to 5 give numbers 01 to 05, as the later check of 01 to 06 shows.
        for (int i = 1; i <= 5; i++) {
            item(balls, i, R.id.tv_lotto_num).performClick();
        }
        // Confirming with five numbers is refused with a toast.
        page.findViewById(R.id.iv_select_confirm).performClick();
        assertEquals("请选择完整的幸运号码", ShadowToast.getTextOfLatestToast());
        item(balls, 6, R.id.tv_lotto_num).performClick();
        // A seventh pick is refused, and the six slots keep 01 through 06.
        item(balls, 7, R.id.tv_lotto_num).performClick();
        assertEquals("最多选中6位数", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("01", "02", "03", "04", "05", "06"), selected(page));

        // Random choice replaces the picks with six distinct two-digit numbers; the regex bounds
        // them to 00 to 59.
        page.findViewById(R.id.iv_random_choose).performClick();
        List<String> mine = selected(page);
        assertEquals(6, new HashSet<>(mine).size());
        assertTrue(mine.stream().allMatch(n -> n.matches("[0-5][0-9]")));
        page.findViewById(R.id.iv_select_confirm).performClick();

        // The result page counts as ready once its loading cover is gone.
        until(() -> activity.top() instanceof LottoMiddle
                && activity.top().view().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        View result = activity.top().view();
        RecyclerView mineList = result.findViewById(R.id.recyclerview);
        // Rows bind only after layout, so this waits for all six children before their holders are
        // read.
        until(() -> mineList.getChildCount() == 6);
        // Before the draw, passing mine as the drawn list marks every ball red, so all 6 count as
        // hits.
        assertEquals(6, marked(mineList, mine, mine));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_countdown_time).getVisibility());
        // The countdown reads under a minute in the fifties, e.g. 00:00:57.
        assertTrue(text(result, R.id.tv_countdown_time).matches("00:00:5\\d"));

        server.drawDelay = 0;
        // With the draw delay cleared, 61 simulated seconds run the countdown out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> result.findViewById(R.id.tv_countdown_time).getVisibility() == View.GONE
                && ShadowDialog.getLatestDialog() != null);
        shadowOf(getMainLooper()).idle();
        // After the draw, the result page's slots hold the drawn numbers. This counts my numbers
        // among them, e.g. two shared numbers give hits 2 and the winning title.
        int hits = marked(mineList, mine, selected(result));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Any hit gives the winning title; none gives the other.
        assertEquals(hits > 0 ? "恭喜获得" : "很遗憾未中奖", text(dialog, R.id.tv_title));
    }

    @Test
    public void secondGroupAfterAVideoLeavesOneResultPageAndOneDrawDialog() throws Exception {
        activity.open(LottoFragment.nev());
        // The first group is followed by a video on the result page, which leads back to the pick
        // page for the second group.
        for (int group = 0; group < 2; group++) {
            until(() -> activity.top() instanceof LottoFragment && activity.top().view() != null);
            activity.top().view().findViewById(R.id.iv_random_choose).performClick();
            activity.top().view().findViewById(R.id.iv_select_confirm).performClick();
            until(() -> activity.top() instanceof LottoMiddle
                    && activity.top().view().findViewById(R.id.rl_loading).getVisibility() == View.GONE);
            if (group == 0) {
                activity.top().view().findViewById(R.id.iv_play_advideo).performClick();
                watchVideo(activity);
            }
        }
        // Both groups land in one list: 2 × 6 = 12 balls.
        assertEquals(12, ((RecyclerView) activity.top().view().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The second confirm reuses the existing result page instead of stacking another.
        assertEquals(1, activity.pages.stream().filter(page -> page instanceof LottoMiddle).count());
        server.drawDelay = 0;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> ShadowDialog.getLatestDialog() != null);
        // Real time for a second dialog to appear, if one would, before the count.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // Only one draw dialog is showing, though two groups were entered.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /** Checks the result balls show my numbers, red where drawn and gray elsewhere; gives the hits. */
    static int marked(RecyclerView list, List<String> mine, List<String> drawn) {
        // Each list passed here holds a single group of six.
        assertEquals(6, list.getAdapter().getItemCount());
        int hits = 0;
        for (int i = 0; i < 6; i++) {
            TextView ball = item(list, i, R.id.tv_middle_lotto_num);
            assertEquals(mine.get(i), ball.getText().toString());
            boolean hit = drawn.contains(mine.get(i));
            hits += hit ? 1 : 0;
            // getCreatedFromResId gives the resource the background was loaded from, which tells
            // red from gray.
            assertEquals(hit ? R.mipmap.lotto_small_red_bg : R.mipmap.lotto_result_gray_ball_bg,
                    shadowOf(ball.getBackground()).getCreatedFromResId());
        }
        return hits;
    }

    @Test
    public void scratchingACardGivesItsRewardDoubledAfterAVideo() throws Exception {
        // Card 1; the page is ready once its gold amount reads 200.
        activity.open(ScratchCard.nev(1));
        until(() -> activity.top() instanceof ScratchCard && activity.top().view() != null
                && text(activity.top().view(), R.id.tv_gold_num).equals("200"));
        ScratchCard page = (ScratchCard) activity.top();
        View root = page.view();
        assertEquals("1", text(root, R.id.tv_hint_one));
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_static_image_ad_container).getVisibility());

        ScratchView cover = root.findViewById(R.id.scratch_view);
        // One timestamp serves every event of the gesture.
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sweeps rows 20 px apart, left to right on even rows and right to left on odd ones. Row
        // y=20, for instance, runs from x=width back to 0, so the finger traces one unbroken
        // zigzag over the whole cover.
        for (int y = 0; y <= cover.getHeight(); y += 20) {
            for (int x = 0; x <= cover.getWidth(); x += 20) {
                cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 20 % 2 == 0) ? x : cover.getWidth() - x, y, 0));
            }
        }
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, cover.getHeight(), 0));
        // Lets timed work after the lift run before the dialog is awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));

        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View first = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("恭喜获得", text(first, R.id.tv_title));
        assertEquals("+200金币", text(first, R.id.tv_reward_value));
        // The get button starts the doubling video.
        first.findViewById(R.id.iv_get_btn).performClick();
        watchVideo(activity);

        until(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title).equals("翻倍成功"));
        View doubled = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("+200金币", text(doubled, R.id.tv_reward_value));
        doubled.findViewById(R.id.iv_get_btn).performClick();
        // Taking the doubled reward closes the card page.
        until(() -> !activity.pages.contains(page));
    }
}
