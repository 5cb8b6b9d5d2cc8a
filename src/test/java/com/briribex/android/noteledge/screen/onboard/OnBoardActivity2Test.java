/*
 * Drives OnBoardActivity2's ViewPager2 onboarding: the join button on the first page scrolls to
 * the last page, whose free-trial buttons are enabled for an unpaid user and disabled for a
 * subscriber. Picasso's provider is installed before each test, and purchases added to
 * GooglePlayStore are cleared after it so one test's subscription does not reach the next. page
 * scrolls the pager's inner RecyclerView to a position and lays it out so that page's view exists.
 */
package com.briribex.android.noteledge.screen.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.iap.MyBillingRepository;

import com.squareup.picasso.PicassoProvider;

import playstandin.GooglePlayStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The onboarding pages: join now leads to the free-trial page, open to an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardActivity2Test {

    /** Robolectric does not install the manifest's providers; Picasso's gives it its context. */
    @Before
    public void installPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.briribex.android.noteledge.com.squareup.picasso");
    }

    @After
    public void forgetPurchases() {
        // Purchases persist in GooglePlayStore between tests until cleared, so the subscriber test
        // would otherwise leave the other tests subscribed.
        GooglePlayStore.clearPurchases();
    }

    /** The page at this position, scrolled to and laid out. */
    private static View page(ViewPager2 pager, int position) {
        // ViewPager2's first child is its internal RecyclerView; without the scroll, measure and
        // layout that position has no view holder and findViewHolderForAdapterPosition returns
        // null.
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
        // Idling for two seconds of looper time lets the pager's scroll to the last page finish
        // before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, pager.getCurrentItem());

        Button quarterly = page(pager, 3).findViewById(R.id.on_board_free_trial_quarter);
        assertTrue("an unpaid user may start the free trial", quarterly.isEnabled());
        assertEquals(activity.getString(R.string.on_board_free_trial_quarter), quarterly.getText().toString());
    }

    @Test
    public void freeTrialLeavesAnUnpaidUserUnpaid() {
        OnBoardActivity2 activity = Robolectric.buildActivity(OnBoardActivity2.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.on_board_viewpager);

        // Taps the yearly trial button directly on the last page, without going through join.
        page(pager, 3).findViewById(R.id.on_board_free_trial_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyBillingRepository billing = KoinJavaComponent.get(MyBillingRepository.class);
        assertFalse("the store stand-in takes no payment", billing.getHasSubscribedC365OrD365());
    }

    @Test
    public void aSubscriberSeesTheFreeTrialButtonsDisabled() throws Exception {
        // The purchase is added, then fetched, and the loop waits up to 200 rounds of 10 ms for
        // the repository to report it, all before the activity is built so the trial page already
        // sees a subscriber when it binds.
        GooglePlayStore.addPurchase(RuntimeEnvironment.getApplication(), GooglePlayStore.TYPE_SUBS, "creative365_quarterly");
        MyBillingRepository billing = KoinJavaComponent.get(MyBillingRepository.class);
        billing.fetchSubscriptionFromGooglePlayAndCloudAsync();
        for (int i = 0; i < 200 && !billing.getHasSubscribedC365OrD365(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        OnBoardActivity2 activity = Robolectric.buildActivity(OnBoardActivity2.class).setup().get();
        // The pager is looked up and page 3 laid out in one step, since only the button's state
        // matters here.
        Button yearly = page(activity.findViewById(R.id.on_board_viewpager), 3).findViewById(R.id.on_board_free_trial_year);
        assertFalse(yearly.isEnabled());
        assertEquals(activity.getString(R.string.iab_btn_subscribed), yearly.getText().toString());
    }
}
