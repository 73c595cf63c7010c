/*
 * Opens an external reading task from the task home page and starts a timer for the required
 * reading time. A guide overlay is shown first unless the user has turned it off for that
 * container. A single shared instance is reached through abt, and its handler runs the timer.
 */
package com.bravatro.woaicaige.manager.helper;

import android.os.Bundle;
import android.os.Handler;

import com.android.base.controller.AbstractSingleTon;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.bravatro.woaicaige.controller.homes.HomeTask;
import com.bravatro.woaicaige.utils.WebUtils;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;

import java.util.concurrent.atomic.AtomicBoolean;

public class HDeepLinkHandler {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the instance; that thread must have a Looper.
     */
    public Handler handler = new Handler();

    public static AbstractSingleTon<HDeepLinkHandler> abt = new AbstractSingleTon<HDeepLinkHandler>() {
        @Override
        public HDeepLinkHandler newObj(Bundle params) {
            return new HDeepLinkHandler();
        }
    };

    /**
     *
     * @param readTime 秒
     */
    public void outerReadTask(BaseFragment fragment, String clickUrl, String readTime, int containerId) {
        // The runnable below sets this flag to true once the reading delay has passed.
        AtomicBoolean readFinish = new AtomicBoolean(false);
        Runnable readFinishTask = () -> readFinish.set(true);

        if (!(fragment instanceof HomeTask))
            return;

        // The preference key includes containerId, so turning the guide off for one container does
        // not hide it for another.
        boolean dontTip = Pref.getBoolean("read_guide_dont_tip" + containerId, false);

        if (dontTip) {
            WebUtils.openUrl(clickUrl);
            // readTime is in seconds and must parse as a long, or NumberFormatException is thrown.
            // For example, "30" schedules the runnable 30000 ms later.
            handler.postDelayed(readFinishTask, Long.parseLong(readTime) * 1000);
        } else {
            HOverlay.showReadGuideOverlay(fragment, () -> {
                WebUtils.openUrl(clickUrl);
                handler.postDelayed(readFinishTask, Long.parseLong(readTime) * 1000);
            }, readTime, containerId);
        }

    }



}
