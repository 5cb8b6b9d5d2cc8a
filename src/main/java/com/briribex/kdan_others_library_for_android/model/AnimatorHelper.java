/*
 * Animates a float between two values over 400 ms, after a 400 ms delay, with ease-in/ease-out,
 * passing each frame's value to a listener capped at 100. A new call is ignored while the previous
 * animation is still running or waiting out its delay.
 */
package com.briribex.kdan_others_library_for_android.model;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatorHelper {
    private ValueAnimator valueAnimator;

    public void startCirclePercentAnimator(float startFloat, float endFloat, final AnimatorUpdateListener listener) {
        // isStarted() is also true during the start delay, so the second of two quick calls is
        // dropped.
        if (valueAnimator != null && valueAnimator.isStarted()) return;

        valueAnimator = ValueAnimator.ofFloat(startFloat, endFloat);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Caps values at 100; for example, animating 0 to 120 reports 100 for every frame
                // past 100. Values below 0 are not changed.
                if (value >= 100)
                    value = 100f;
                listener.onAnimatorUpdate(value);
            }
        });
        valueAnimator.setStartDelay(400);
        valueAnimator.start();
    }

    public interface AnimatorUpdateListener {
        void onAnimatorUpdate(Float float1);
    }
}
