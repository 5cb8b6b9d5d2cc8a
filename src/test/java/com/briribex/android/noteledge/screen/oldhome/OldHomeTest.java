/*
 * Hosts HomeFragment in a minimal activity, lays it out at a fixed size so its RecyclerView binds
 * rows, and checks the cards shown to a signed-out user without a subscription, the toolbar title
 * and what the add button asks for. The host implements the fragment's listener by recording each
 * callback's name in requests and making the fragment's toolbar its action bar, so the test reads
 * the last request to see which callback fired.
 */
package com.briribex.android.noteledge.screen.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.home.HomeFragment;
import com.briribex.android.noteledge.screen.home.cardview.WelcomeCard;
import com.briribex.kdan_others_library_for_android.card.AccountInfoCard;
import com.briribex.kdan_others_library_for_android.card.CreativeStorePromoteCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The other version's home screen: the cards of a signed-out, unpaid user and the new-note button. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    /** What hosted the old home: an activity that takes its toolbar and its requests. */
    public static class Host extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener {
        /**
         * Callback names in call order; the test reads only the last entry.
         */
        final List<String> requests = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, and it has no action bar so the toolbar
            // passed to bindToolbar can become the support action bar without a clash.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The container gets R.id.main_content because the fragment transaction adds into that
            // id.
            content.setId(R.id.main_content);
            setContentView(content);
            // commitNow adds the fragment synchronously, so its view exists as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, HomeFragment.newInstance()).commitNow();
        }

        @Override public void createNote() { requests.add("createNote"); }
        @Override public void intentToSignInPage() { requests.add("signIn"); }
        @Override public void register() { requests.add("register"); }
        @Override public void upgrade() { requests.add("upgrade"); }
        @Override public void showOnBoardPage() { requests.add("onBoard"); }
        @Override public void bindToolbar(Toolbar toolbar) { setSupportActionBar(toolbar); }
        @Override public void accountInfoPage() { requests.add("accountInfo"); }
        @Override public void createAndEditNote() { requests.add("createAndEditNote"); }
    }

    @Test
    public void home_showsItsCardsAndTheButtonAsksForANewNote() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.getWindow().getDecorView();
        // Without measure and layout the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; the 4000-pixel height leaves room for the
        // first rows to be laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = host.findViewById(R.id.home_cards);
        // Welcome, account, the store's promotion (not subscribed), PDF reader, Animation Desk.
        assertEquals(5, cards.getAdapter().getItemCount());
        // Each row's itemView is a FrameLayout whose first child is the card itself.
        FrameLayout first = (FrameLayout) cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.getChildAt(0) instanceof WelcomeCard);
        assertTrue(((FrameLayout) cards.findViewHolderForAdapterPosition(1).itemView).getChildAt(0) instanceof AccountInfoCard);
        assertTrue(((FrameLayout) cards.findViewHolderForAdapterPosition(2).itemView).getChildAt(0) instanceof CreativeStorePromoteCard);
        assertEquals(host.getString(R.string.home), host.getSupportActionBar().getTitle().toString());

        host.findViewById(R.id.home_fab).performClick();
        // The button calls createAndEditNote on the listener, not createNote.
        assertEquals("createAndEditNote", host.requests.get(host.requests.size() - 1));
    }
}
