/*
 * Drives OnBoardActivity's ViewPager onboarding: the join button on the first page jumps to the
 * last page, whose plan buttons offer the free trial to a user without a subscription. layOut
 * gives the window a fixed size so the pager creates its page fragments, and page picks out the
 * fragment of a given type that is resumed and currently visible.
 */
package com.briribex.android.noteledge.screen.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFragment;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFreeTrialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version's onboarding: join now on the first page goes to the last, the free trial. */
@RunWith(RobolectricTestRunner.class)
public class OldOnBoardTest {

    /**
     * Measuring and laying out the decor view at 1080x1920 and idling lets the ViewPager create
     * and resume its page fragments; it is called again after each page change.
     */
    private static void layOut(OnBoardActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(OnBoardActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A ViewPager keeps neighbouring pages resumed too, so the user-visible hint picks out
            // the current page; no match throws an AssertionError naming the type.
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getUserVisibleHint()) return fragment;
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    @Test
    public void joinNow_pagesToTheFreeTrialAtTheEnd() {
        OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        layOut(activity);
        ViewPager pager = activity.findViewById(R.id.on_board_viewpager);
        // Four pages starting at index 0; joining jumps to index 3, the last.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        OnBoardFragment first = (OnBoardFragment) page(activity, OnBoardFragment.class);
        Button join = first.getView().findViewById(R.id.on_board_fragment_join);
        assertEquals(activity.getString(R.string.on_board_join_now), join.getText().toString());
        join.performClick();
        // Lays out again so the free-trial page is created, resumed and marked visible before it
        // is looked up.
        layOut(activity);

        assertEquals(3, pager.getCurrentItem());
        OnBoardFreeTrialFragment freeTrial = (OnBoardFreeTrialFragment) page(activity, OnBoardFreeTrialFragment.class);
        Button year = freeTrial.getView().findViewById(R.id.on_board_free_trial_year);
        // Not subscribed: the plans offer the free trial.
        assertEquals(activity.getString(R.string.free_trail), year.getText().toString());
        // isShown is true only if the button and all its ancestors are visible.
        assertTrue(year.isShown());
    }
}
