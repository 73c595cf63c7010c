package com.bravatro.woaicaige.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.bravatro.woaicaige.utils.AnimateUtil;

/**
 * Animations of the overlays' buttons.
 */
public class AnimateManager {

    /** The button swells and shrinks like breathing until its Animator is cleared. */
    public static Animator breatheButton(View view) {
        // Scale 1 → 1.1 → 1 on both axes per 1200 ms cycle; AnimateUtil.endless repeats it.
        return AnimateUtil.endless(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)).setDuration(1200));
    }

    /**
     * Pass breatheButton's result here when the button goes, or it keeps running.
     */
    public static void clearAnimator(Animator animator) {
        AnimateUtil.clearAnimator(animator);
    }
}
