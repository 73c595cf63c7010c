package com.bravatro.woaicaige.controller.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.task.BrowserReadTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeTaskTest extends AppRun {

    private HomeTask openTasks() {
        home().vBar.getChildAt(1).performClick();
        HomeTask task = (HomeTask) home().tabs[1];
        waitFor(() -> task.vLoading.getVisibility() == View.GONE && task.vRecyclerView.getChildCount() > 0);
        return task;
    }

    private static String row(HomeTask task, int i) {
        return texts(task.vRecyclerView.getChildAt(i));
    }

    private static int image(View view) {
        // Identifies an ImageView's picture by the resource id its drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void claimableTasksFirst() throws Exception {
        // Finishing task 3 on the server makes it claimable, so it sorts above task 1.
        call("shua-music/task/business/finish?taskId=3");
        HomeTask task = openTasks();
        assertTrue(row(task, 0).startsWith("浏览任务3"));
        assertTrue(row(task, 1).startsWith("浏览任务1"));
        assertEquals(R.mipmap.task_get_btn, image(task.vRecyclerView.getChildAt(0).findViewById(R.id.iv_go_task)));
    }

    private int gold() throws Exception {
        // Takes goldAmount out of the raw account JSON with a regex. If the field is absent,
        // find() returns false and group() throws.
        Matcher m = Pattern.compile("\"goldAmount\":(\\d+)").matcher(call("shua-music/user/account"));
        m.find();
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void claimedTaskShowsTheServersGoldThenMovesToDone() throws Exception {
        call("shua-music/task/business/finish?taskId=3");
        HomeTask task = openTasks();
        // Gold is read before claiming, and the dialog must show the difference: 120 before and
        // 150 after would need +30金币.
        int before = gold();
        View claim = task.vRecyclerView.getChildAt(0).findViewById(R.id.iv_go_task);
        claim.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.iv_get_btn).getRootView();
        assertTrue(texts(dialog).contains("+" + (gold() - before) + "金币"));
        // A second click on the same claim button while the dialog is open must be refused with
        // 已经领取过.
        claim.performClick();
        waitFor(() -> "已经领取过".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.iv_get_btn).performClick();
        // Confirming the dialog moves task 3 into finishTaskBeans and leaves task 1 in the top
        // row.
        waitFor(() -> task.finishTaskBeans.size() == 1);
        assertEquals(3, task.finishTaskBeans.get(0).taskId);
        assertTrue(row(task, 0).startsWith("浏览任务1"));
    }

    @Test
    public void stageRewardShowsItsDialogThenRefreshes() {
        HomeTask task = openTasks();
        assertEquals("5首", text(task, R.id.tv_song_num_one));
        assertEquals("12/100", text(task, R.id.tv_song_num_six));
        click(task, R.id.iv_bag_one);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.iv_get_btn).getRootView();
        assertTrue(texts(dialog).contains("+50金币"));
        dialog.findViewById(R.id.iv_get_btn).performClick();
        // Once the reward is taken, the first bag turns gray, and the dialog must no longer be
        // showing.
        waitFor(() -> image(task.vBagOne) == R.mipmap.song_stage_red_gray);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void todoTaskOpensTheReadingTask() {
        HomeTask task = openTasks();
        task.vRecyclerView.getChildAt(0).findViewById(R.id.iv_go_task).performClick();
        idle();
        BrowserReadTask read = (BrowserReadTask) top();
        // The reading page loads the task's URL and shows a 30 s timer in its title. 31 s of
        // looper time passes the timer and brings the completion toast. After going back, the
        // row's button has turned into the claim picture.
        assertEquals("https://woaicaige.invalid/task/1", ((WebView) read.vWeb.getChildAt(0)).getUrl());
        assertEquals("‹  再浏览30秒完成任务", read.vTitle.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("任务完成，回任务页领取10~50金币", ShadowToast.getTextOfLatestToast());
        back();
        waitFor(() -> image(task.vRecyclerView.getChildAt(0).findViewById(R.id.iv_go_task)) == R.mipmap.task_get_btn);
    }
}
