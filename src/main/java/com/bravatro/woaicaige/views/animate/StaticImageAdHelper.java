package com.bravatro.woaicaige.views.animate;

import android.animation.Animator;
import android.view.View;

import com.bravatro.woaicaige.manager.AnimateManager;

/**
 * Draws the eye to a static image ad: its container breathes until stopped.
 */
public class StaticImageAdHelper {

    private View container;
    private Animator animator;

    public void setContainer(View container) {
        this.container = container;
    }

    public void start() {
        // setContainer must come before start.
        animator = AnimateManager.breatheButton(container);
    }

    /**
     * Stops only the animator from the latest start.
     */
    public void stop() {
        AnimateManager.clearAnimator(animator);
    }
}
