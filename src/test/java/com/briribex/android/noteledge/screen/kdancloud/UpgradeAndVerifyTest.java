/*
 * Checks the subscribe screen's button and sign-up entry against the user's subscription state,
 * and walks EmailVerifyActivity through resending the mail and confirming, all against the server
 * from CloudServerRule. A subscription is set up by registering through user(), adding a receipt
 * on the server and fetching receipts before the screen is built, so the screen reads it when it
 * is created. Verification flips the member's confirmed flag on the server between two taps of the
 * same button.
 */
package com.briribex.android.noteledge.screen.kdancloud;

import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.user;
import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.cloud.CloudServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Creativity 365 screen (the store stand-in answers unpaid; a subscriber's button is
 * disabled) and e-mail verification, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndVerifyTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * One address ties together the registration, the receipt, the confirmation-mail list and the
     * members lookup, which all key on it.
     */
    private static final String EMAIL = "ann@mail.example";

    @Test
    public void creative365_offersTheTrialToAnUnpaidUserAndSignIn() {
        // Nobody is signed in, so the button offers the free trial and the register entry is
        // visible.
        Creative365SubscribeActivity2 screen = Robolectric.buildActivity(Creative365SubscribeActivity2.class).setup().get();
        Button subscribe = screen.findViewById(R.id.subscribe);

        assertTrue(subscribe.isEnabled());
        assertEquals(screen.getString(R.string.free_trail), String.valueOf(subscribe.getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.register).getVisibility());

        // The store stand-in answers unpaid: the trial stays on offer.
        subscribe.performClick();
        assertTrue(subscribe.isEnabled());
        assertFalse(user().getHasSubscribedC365());
    }

    @Test
    public void creative365_disablesTheButtonForASubscriber() throws Exception {
        // Order matters: the receipt must be on the server before the fetch, and fetched before
        // the screen is created, or the screen sees an unpaid user.
        user().registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        cloud.server.addReceipt(EMAIL, "creative365_yearly");
        user().fetchReceiptsFromServer().blockingAwait();

        Creative365SubscribeActivity2 screen = Robolectric.buildActivity(Creative365SubscribeActivity2.class).setup().get();
        Button subscribe = screen.findViewById(R.id.subscribe);
        assertFalse(subscribe.isEnabled());
        assertEquals(screen.getString(R.string.iab_btn_subscribed), String.valueOf(subscribe.getText()));
        // The register entry is hidden asynchronously after creation, so its disappearance is
        // awaited rather than asserted at once.
        waitUntil(() -> screen.findViewById(R.id.register).getVisibility() == View.GONE);
    }

    @Test
    public void emailVerification_resendsTheMailAndSeesTheConfirmation() throws Exception {
        user().registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        EmailVerifyActivity screen = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        TextView content = screen.findViewById(R.id.tv_emailVerify_content);
        // The content text gets the address only after loading, so it is awaited before any tap.
        waitUntil(() -> String.valueOf(content.getText()).contains(EMAIL));

        screen.findViewById(R.id.btn_emailVerify_resend).performClick();
        // The resend is confirmed on the server side by the address appearing in its
        // confirmationMails list.
        waitUntil(() -> cloud.server.confirmationMails.contains(EMAIL));
        // The screen says the mail went out before the next request, whose toast would race it.
        String resent = screen.getString(R.string.email_verify_resent);
        waitUntil(() -> resent.equals(ShadowToast.getTextOfLatestToast()));

        // The member is still unconfirmed, so this tap yields the not-yet toast and the screen
        // stays open.
        screen.findViewById(R.id.btn_emailVerify_alreadyConfirm).performClick();
        String notYet = screen.getString(R.string.email_verify_not_yet);
        waitUntil(() -> notYet.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Marks the member confirmed in the server's own record; the next tap then finishes the
        // screen with the success toast.
        cloud.server.members.get(EMAIL).confirmed = true;
        screen.findViewById(R.id.btn_emailVerify_alreadyConfirm).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.email_verify_success), ShadowToast.getTextOfLatestToast());
    }
}
