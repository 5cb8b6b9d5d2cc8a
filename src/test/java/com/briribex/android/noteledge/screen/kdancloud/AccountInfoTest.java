/*
 * Drives the newer account-info and profile screens under Robolectric against the server that
 * CloudServerRule provides, reusing the waitUntil, user and header helpers from SignInTest. Every
 * test starts with a member registered and signed in by the @Before method. Each test then builds
 * a screen, clicks its controls and polls until the asynchronous result shows up in the views, the
 * server's member map or the queue of started activities. Started activities are read with
 * getNextStartedActivity, which consumes the intent, so each click is checked before the next one
 * queues another.
 */
package com.briribex.android.noteledge.screen.kdancloud;

import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.header;
import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.user;
import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.AccountInfoActivity2;
import com.briribex.android.noteledge.screen.kdancloud.accountinfo.ProfileInfoActivity;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.cloud.CloudServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account info screen (member, storage, products, receipts sync, terms, logout) and the
 * profile screen (name, avatar), driven through the app's screens against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    /**
     * A fresh server per test; tests add receipts through cloud.server and read members back from
     * it.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    @Before
    public void signedIn() {
        // blockingGet makes registration finish before any screen is built, so each test opens its
        // screen with Ann already signed in.
        user().registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
    }

    /**
     * String.valueOf turns a null text into "null" instead of throwing, so comparisons inside
     * waitUntil keep polling rather than failing.
     */
    private static String text(View screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    @Test
    public void accountInfo_showsTheMemberAndSyncsTheReceipts() throws Exception {
        AccountInfoActivity2 screen = Robolectric.buildActivity(AccountInfoActivity2.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The name arrives asynchronously and is polled for; the e-mail, storage and product
        // fields below are then read once, without polling.
        waitUntil(() -> "Ann".equals(text(root, R.id.tv_accountInfo_name)));
        assertEquals(EMAIL, text(root, R.id.tv_accountInfo_email));
        // The storage text doubles as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(text(root, R.id.tv_accountInfo_storage), text(root, R.id.tv_accountInfo_storage).contains("GB"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_accountInfo_noProduct).getVisibility());

        // The receipt is stored on the server only; the screen learns of it only through the sync
        // button below.
        cloud.server.addReceipt(EMAIL, "creative365_quarterly");
        screen.findViewById(R.id.btn_accountInfo_syncReceipt).performClick();
        LinearLayout products = screen.findViewById(R.id.layout_accountInfo_products);
        waitUntil(() -> products.getChildCount() == 1);
        // One row per product; the creativity_365 row is the label expected for the quarterly
        // receipt added above.
        assertEquals(screen.getString(R.string.creativity_365), String.valueOf(((TextView) products.getChildAt(0)).getText()));
        assertEquals(View.GONE, root.findViewById(R.id.tv_accountInfo_noProduct).getVisibility());
    }

    @Test
    public void termsAndPrivacy_openInTheInAppWebView() {
        AccountInfoActivity2 screen = Robolectric.buildActivity(AccountInfoActivity2.class).setup().get();
        String webView = "com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity";

        screen.findViewById(R.id.btn_accountInfo_terms).performClick();
        // getNextStartedActivity removes the intent it returns, so the privacy check below sees
        // only the intent started by the privacy click.
        assertEquals(webView, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btn_accountInfo_privacy).performClick();
        assertEquals(webView, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logout_signsOutAndClosesTheScreen() {
        AccountInfoActivity2 screen = Robolectric.buildActivity(AccountInfoActivity2.class).setup().get();

        screen.findViewById(R.id.btn_accountInfo_logout).performClick();
        // The activity is finishing as soon as the click returns, while the sign-out itself
        // completes later and is polled.
        assertTrue(screen.isFinishing());
        waitUntilSignedOut();
    }

    @Test
    public void logout_resetsTheDrawerHeaderOfTheOpenMainScreen() throws Exception {
        AppHost.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ("Ann " + EMAIL).equals(header(main)));
        AccountInfoActivity2 screen = Robolectric.buildActivity(AccountInfoActivity2.class).setup().get();

        screen.findViewById(R.id.btn_accountInfo_logout).performClick();
        // After logout the header shows the sign-in label and an empty e-mail, so the expected
        // text is that label followed by a single space.
        waitUntil(() -> (main.getString(R.string.main_drawer_sign_in) + " ").equals(header(main)));
    }

    private static void waitUntilSignedOut() {
        // Wraps the checked InterruptedException in an AssertionError, so tests without a throws
        // clause can call this helper.
        try {
            waitUntil(() -> !user().isLogin());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabExtra_opensTheProfileOnlyWhenItNamesIt() {
        Intent home = new Intent().putExtra("Tab", "AccountInfoView");
        AccountInfoActivity2 account = Robolectric.buildActivity(AccountInfoActivity2.class, home).setup().get();
        // A Tab extra of "AccountInfoView" starts no further screen.
        assertNull(shadowOf(account).getNextStartedActivity());

        Intent profile = new Intent().putExtra("Tab", "ProfileInfoView");
        AccountInfoActivity2 opened = Robolectric.buildActivity(AccountInfoActivity2.class, profile).setup().get();
        // Only "ProfileInfoView" makes the account screen start ProfileInfoActivity during setup.
        assertEquals(ProfileInfoActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profile_savesTheNameAndPicksADefaultAvatar() throws Exception {
        ProfileInfoActivity screen = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        assertFalse(screen.findViewById(R.id.tv_profileInfo_deleteAccount).isShown());

        ((EditText) screen.findViewById(R.id.et_profileInfo_displayName)).setText("Annie");
        // Save sends the new name; the test polls the shared user model until the name appears
        // there.
        screen.findViewById(R.id.btn_profileInfo_save).performClick();
        waitUntil(() -> "Annie".equals(user().getName()));

        RecyclerView icons = screen.findViewById(R.id.rv_profileInfo_defaultIcon);
        waitUntil(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() > 0);
        // The RecyclerView is measured and laid out by hand at 1080 by 200 so that its child views
        // exist and the first icon can be clicked.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 200);
        icons.getChildAt(0).performClick();
        // The icon choice counts as saved once the server's member record carries a non-empty
        // avatarUrl.
        waitUntil(() -> !cloud.server.members.get(EMAIL).avatarUrl.isEmpty());
    }
}
