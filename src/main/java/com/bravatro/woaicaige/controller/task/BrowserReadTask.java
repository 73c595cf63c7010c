/*
 * onInit starts a countdown of stay seconds that rewrites the bar title every second. When it
 * finishes, finishTask reports the task to the server, and the result shows in the title or in a
 * toast. The reward range is only shown in text. The timer is released with the view so it cannot
 * tick into destroyed views.
 */
package com.bravatro.woaicaige.controller.task;

import android.os.CountDownTimer;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderFarm;
import com.bravatro.woaicaige.remote.model.VmResultString;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

/**
 * 阅读任务: the task's page with the stay seconds counting down in the bar; at zero the task is
 * reported done and its reward waits on the task page.
 */
public class BrowserReadTask extends BrowserManor {

    /**
     * Seconds the page must stay open before the task is reported.
     */
    public int stay;
    public int taskId;
    public int rewardMin;
    public int rewardMax;
    public CountDownTimer counter;

    public static BrowserReadTask nevv(BaseFragment from, String url, int stay, int taskId, int rewardMin, int rewardMax, int type, int jumpTimes) {
        BrowserReadTask page = new BrowserReadTask();
        page.url = url;
        page.stay = stay;
        page.taskId = taskId;
        page.rewardMin = rewardMin;
        page.rewardMax = rewardMax;
        return page;
    }

    @Override
    public void onInit() {
        super.onInit();
        // stay * 1000L is done in long arithmetic; ticks come every 1000 ms.
        counter = new CountDownTimer(stay * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining time up: 4980 ms gives (4980 + 999) / 1000 = 5 seconds, so
                // the count never shows 0 early.
                vTitle.setText("‹  再浏览" + (left + 999) / 1000 + "秒完成任务");
            }

            @Override
            public void onFinish() {
                // Reports the task only when the full time has run down.
                finishTask();
            }
        }.start();
    }

    private void finishTask() {
        LoaderFarm.getInstance().getBusinessFinish(taskId)
                .subscribe(new ResponseObserver<VmResultString>(disposable) {
                    @Override
                    public void onSuccess(VmResultString vm) {
                        vTitle.setText("‹  任务完成");
                        // The reward is not granted here; the toast sends the user back to the
                        // task page with the range rewardMin~rewardMax.
                        Toast.show("任务完成，回任务页领取" + rewardMin + "~" + rewardMax + "金币");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        // The title keeps its last countdown text, and the error message is shown
                        // as a toast.
                        Toast.show(e.getDisplayMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Releases the timer before the views go away, since onTick and finishTask's callback
        // write to vTitle.
        HTimer.releaseTimer(counter);
        super.onDestroyView();
    }
}
