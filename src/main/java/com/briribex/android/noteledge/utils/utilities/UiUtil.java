/*
 * Shows and hides panels in two ways. The slide helpers wrap a TranslateAnimation measured in
 * fractions of the view's own size, and the reveal helpers run a circular reveal from a centre
 * point; both last ANIMATION_DURATION ms. Show variants make the view visible before animating,
 * and hide variants leave it GONE or INVISIBLE. delayHideSystemUI posts the system-bar flags to
 * the window's decor view, so they apply only after the delay.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Panel animations of the editor (slide in and out, circular reveal) and its full-screen mode.
 */
public class UiUtil {

    private static final long ANIMATION_DURATION = 250;

    private static final long HIDE_SYSTEM_UI_DELAY = 300;

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. Example: 1.5 dp at density 3.0 is 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void delayHideSystemUI(Activity activity) {
        delayHideSystemUI(activity, HIDE_SYSTEM_UI_DELAY);
    }

    /**
     * Hides the status and navigation bars after the delay (immersive: a swipe shows them for a
     * while).
     */
    public static void delayHideSystemUI(Activity activity, long delay) {
        final View decorView = activity.getWindow().getDecorView();
        // postDelayed runs the flag change on the UI thread once the delay has passed.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The LAYOUT_ flags lay the content out as if the bars were hidden, so bars shown
                // by a swipe overlay the content instead of resizing it.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }, delay);
    }

    public static void showBottomInAnimation(View view) {
        // (0, 1) starts the view one full height below its place; the right variants use one width
        // to the right (1, 0) and the left one uses -1.
        slideIn(view, 0, 1);
    }

    public static void showBottomOutAnimatino(View view) {
        slideOut(view, 0, 1);
    }

    public static void showRightInAnimation(View view) {
        slideIn(view, 1, 0);
    }

    public static void showRightOutAnimation(View view) {
        slideOut(view, 1, 0);
    }

    public static void showLeftInAnimation(View view) {
        slideIn(view, -1, 0);
    }

    /**
     * The view becomes visible and slides in from (fromX, fromY) times its own size.
     */
    private static void slideIn(View view, float fromX, float fromY) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translate(fromX, fromY, 0, 0));
    }

    /**
     * The view slides out by (toX, toY) times its own size and is then gone.
     */
    private static void slideOut(final View view, float toX, float toY) {
        Animation animation = translate(0, 0, toX, toY);
        view.setVisibility(View.GONE);
        view.startAnimation(animation);
    }

    private static Animation translate(float fromX, float fromY, float toX, float toY) {
        // RELATIVE_TO_SELF makes each value a multiple of the view's own width (X) or height (Y).
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    public static void showRevealAnimation(View view) {
        // Uses the view's centre in its own coordinates, which is the frame createCircularReveal
        // takes.
        showRevealAnimation(view.getWidth() / 2, view.getHeight() / 2, view);
    }

    public static void hideRevealAnimation(View view) {
        hideRevealAnimation(view.getWidth() / 2, view.getHeight() / 2, view);
    }

    /**
     * The view becomes visible in a circle growing from (centerX, centerY); a view not yet in a
     * window just becomes visible.
     */
    public static void showRevealAnimation(int centerX, int centerY, View view) {
        view.setVisibility(View.VISIBLE);
        // createCircularReveal cannot run on a detached view, so in that case the view is only
        // made visible.
        if (view.isAttachedToWindow()) {
            // The diagonal reaches every corner from any centre inside the view. Example: a
            // 300x400 view gives a radius of 500.
            float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius)
                    .setDuration(ANIMATION_DURATION).start();
        }
    }

    /**
     * The view shrinks to a point at (centerX, centerY) and is then invisible.
     */
    public static void hideRevealAnimation(int centerX, int centerY, final View view) {
        if (!view.isAttachedToWindow()) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE is set only when the animation ends, since hiding earlier would cut
                // the shrink short; the view keeps its layout space.
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(ANIMATION_DURATION).start();
    }
}
