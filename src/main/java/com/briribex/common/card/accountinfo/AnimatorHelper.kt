/*
 * Animates a float between two values for 400 ms after a 400 ms delay, easing in and out, and
 * hands each frame's value to the listener. A repeat start on the same instance while its
 * animation still runs is ignored.
 */
package com.briribex.common.card.accountinfo

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

internal class AnimatorHelper {

    interface AnimatorUpdateListener {
        fun onAnimatorUpdate(updatePercent: Float?)
    }

    private var valueAnimator: ValueAnimator? = null

    fun startCirclePercentAnimator(from: Float, to: Float, l: AnimatorUpdateListener) {
        if (valueAnimator?.isRunning == true) {
            return
        }

        valueAnimator = ValueAnimator.ofFloat(from, to)
        valueAnimator?.duration = 400
        valueAnimator?.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator?.addUpdateListener {
            val progress = (it.animatedValue as Float)
            // Frames past 100 are reported as 100, so animating to 130 shows 100 from then on.
            l.onAnimatorUpdate(if (progress >= 100f) 100f else progress)
        }
        valueAnimator?.startDelay = 400

        valueAnimator?.start()
    }
}
