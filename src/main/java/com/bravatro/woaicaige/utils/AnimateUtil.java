package com.bravatro.woaicaige.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The app's named animations; the endless ones return their Animator for clearAnimator.
 */
public class AnimateUtil {

    /** Grows to scaleSmall then scaleLarge while rocking shakeDegrees each way, once. */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        // The keyframes are spread evenly: over 1000 ms the scale reaches scaleSmall at 250,
        // scaleLarge at 500, holds it until 750, then returns to 1.
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scaleSmall, scaleLarge, scaleLarge, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scaleSmall, scaleLarge, scaleLarge, 1f),
                PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -shakeDegrees, shakeDegrees, -shakeDegrees, shakeDegrees, 0f))
                .setDuration(duration)
                .start();
    }

    /** The light behind a reward turns round and round. */
    public static Animator goldOverlayLight(View view) {
        // One turn per 6000 ms; the linear interpolator keeps the speed even where the turns join.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        return endless(animator);
    }

    /** The guide hand taps towards its target, again and again. */
    public static Animator guideHand(View view) {
        return endless(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -20f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -20f, 0f)).setDuration(1000));
    }

    public static Animator endless(ObjectAnimator animator) {
        // Never ends by itself, so its owner must pass it to clearAnimator, as the overlays do on
        // dismiss.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    public static void clearAnimator(Animator animator) {
        // Null when the overlay never showed or start never ran.
        if (animator != null) {
            // Listeners are removed first, so cancel() triggers none of them.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
