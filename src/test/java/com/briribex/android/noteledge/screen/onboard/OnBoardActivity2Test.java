package com.briribex.android.noteledge.screen.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.briribex.android.noteledge.R;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The onboarding pages: join now leads to the free-trial page, open to an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardActivity2Test {

    /** Robolectric does not install the manifest's providers; Picasso's gives it its context. */
    @Before
    public void installPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.briribex.android.noteledge.com.squareup.picasso");
    }

    /** The page at this position, scrolled to and laid out. */
    private static View page(ViewPager2 pager, int position) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.scrollToPosition(position);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void joinNowShowsTheFreeTrialPage() {
        OnBoardActivity2 activity = Robolectric.buildActivity(OnBoardActivity2.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.on_board_viewpager);
        assertEquals(4, pager.getAdapter().getItemCount());

        page(pager, 0).findViewById(R.id.on_board_fragment_join).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, pager.getCurrentItem());

        Button quarterly = page(pager, 3).findViewById(R.id.on_board_free_trial_quarter);
        assertTrue("an unpaid user may start the free trial", quarterly.isEnabled());
        assertEquals(activity.getString(R.string.on_board_free_trial_quarter), quarterly.getText().toString());
    }
}
