/*
 * Robolectric tests that open each kdancloud account, sign-in, subscription and message screen
 * directly, fill its fields by view id, click its main button and then check the result on the
 * screen's result code and on the server that CloudServerRule exposes. Screens that talk to the
 * server finish off the main thread, so those tests poll with waitUntil from SignInTest, while
 * work queued only on the main looper is flushed with idle(). Members are seeded into
 * cloud.server.members before a screen opens. After each test the Koin account store is logged out
 * and the Facebook access token cleared, because both are process-wide. Two nested host activities
 * embed the intro and cloud-note fragments and record which listener callbacks fire.
 */
package com.briribex.android.noteledge.screen.kdancloud;

import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.message.MessageServiceRegisterIntentService;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountBindActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.AccountInfoActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.Creative365SubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.MsgActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignInActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SignUpActivity;
import com.briribex.android.noteledge.screen.kdancloud.activity.SpaceSubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.dialog.ResetPwdDialog;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudInrtoFragment;
import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudProjectFragment;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import playstandin.GooglePlayStore;
import stubserver.StubServer;

/**
 * The other version's account and subscription screens (old MVP), each started directly and its
 * main action driven once.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {
    /**
     * The rule exposes cloud.server and cloud.context; tests seed and inspect the server's
     * collections (members, accessTokens, thirdPartyBindings, resetMails) directly.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * Runs every task already queued on the main looper, so work posted during setup or by a click
     * has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The old sign-in keeps its member in the old account store (process-wide): sign it out. */
    @After
    public void signOutOfTheOldAccountStore() {
        // The store comes from Koin rather than being created here, so logging out clears the same
        // instance the screens wrote to; otherwise the next test could start signed in.
        AccountInfoSharePreHandler oldAccountStore = KoinJavaComponent.get(AccountInfoSharePreHandler.class);
        oldAccountStore.logout();
        // The Facebook token is static state that the bind test sets; clearing it keeps the
        // no-session tests from seeing a leftover session.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Keyed by email in the server's member map, so test lookups such as members.get(email) find
     * it; a second call with the same email replaces the earlier member.
     */
    private void member(String name, String email, String password) {
        StubServer.Member member = new StubServer.Member();
        member.name = name;
        member.email = email;
        member.password = password;
        cloud.server.members.put(email, member);
    }

    /**
     * Throws ClassCastException if the id names a view that isn't an EditText, and
     * NullPointerException if the id isn't in the screen's layout.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signIn_signsTheMemberInAndRegistersThePushToken() throws Exception {
        member("Ann", "ann@mail.example", "Secret123");
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before the fields are typed into.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.et_signIn_address, "ann@mail.example");
        type(screen, R.id.et_signIn_pwd, "Secret123");
        screen.findViewById(R.id.bt_signIn_ok).performClick();

        // Sign-in completes asynchronously and the screen finishes only after the server has
        // answered, so the result code is read only after this wait.
        waitUntil(screen::isFinishing);
        assertEquals(SignInActivity.SIGN_IN_SUC, shadowOf(screen).getResultCode());
        // The token the old sign-in stored is one the member centre knows.
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // The server maps each access token it issued to the member's email, so looking up the
        // token the app model now holds proves the app kept the server's own token.
        assertEquals("ann@mail.example", cloud.server.accessTokens.get(appModel.getAccessToken()));
        // getNextStartedService takes the earliest service start still queued on the application,
        // so the push registration must be the first service started in this test.
        assertEquals(MessageServiceRegisterIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signUp_registersTheMember() throws Exception {
        // No member is seeded here: the screen itself must create Ann on the server.
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(screen, R.id.et_signUp_name, "Ann");
        type(screen, R.id.et_signUp_address, "ann@mail.example");
        type(screen, R.id.et_signUp_pwd, "Secret123");
        screen.findViewById(R.id.bt_signUp_ok).performClick();

        waitUntil(screen::isFinishing);
        // Checks both sides: the server now holds the new member, and the app model's name shows
        // that the screen also stored the member locally.
        assertEquals("Ann", cloud.server.members.get("ann@mail.example").name);
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        assertEquals("Ann", appModel.getName());
    }

    @Test
    public void accountBind_bindsTheFacebookAccountToTheMember() throws Exception {
        member("Ann", "ann@mail.example", "Secret123");
        // Installs a current Facebook session whose token string is fb-ann, so the bind goes ahead
        // without a Facebook login; compare the no-session test below.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-ann", "0", "fb-user", null, null, null, null, null, null, null));
        AccountBindActivity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        type(screen, R.id.et_accountBind_email, "ann@mail.example");
        type(screen, R.id.et_accountBind_pwd, "Secret123");
        screen.findViewById(R.id.bt_accountBind_connect).performClick();

        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Bindings are keyed by provider and token string joined by a space, so the key carries
        // fb-ann from the session above and not the user id fb-user.
        assertEquals("ann@mail.example", cloud.server.thirdPartyBindings.get("facebook fb-ann"));
    }

    @Test
    public void accountBind_signUpWithoutAFacebookSession_asksFacebookAndDropsTheProgress() throws Exception {
        // No session is set here, because the @After hook cleared it, so tapping create must start
        // a Facebook login.
        AccountBindActivity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        screen.findViewById(R.id.bt_accountBind_create).performClick();

        // peek leaves the started intent queued, so the get below can still take it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The progress dialog must be gone once the login activity is launched; getLatestDialog
        // returns null if no dialog was ever shown, which would make this check throw.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signIn_withoutAFacebookSession_asksFacebookAndDropsTheProgress() throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Same flow as the bind screen's create button, here reached from the sign-in screen's
        // Facebook button.
        screen.findViewById(R.id.bt_signIn_fbok).performClick();

        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountInfo_showsTheMemberAndLogoutSignsOut() throws Exception {
        member("Ann", "ann@mail.example", "Secret123");
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // Signs in through the app model instead of a screen, blocking on the first emission, so
        // the info screen opens with the member's session already stored.
        appModel.setMemberSignInData(appModel.createMemberSignInRequest("ann@mail.example", "Secret123").blockingFirst());
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        TextView email = screen.findViewById(com.briribex.cloud.R.id.account_info_email);

        // The email text is not set by the time setup returns, so the test waits on its text
        // instead of reading it straight away.
        waitUntil(() -> "ann@mail.example".equals(email.getText().toString()));
        assertEquals("Ann", ((TextView) screen.findViewById(com.briribex.cloud.R.id.account_info_display_name)).getText().toString());
        screen.findViewById(com.briribex.cloud.R.id.account_info_logout).performClick();
        // Logout finishes the screen within the click itself and leaves the app model's access
        // token empty.
        assertTrue(screen.isFinishing());
        assertEquals("", appModel.getAccessToken());
    }

    @Test
    public void refreshedToken_expiresAtTheEndOfItsLifetime() throws Exception {
        member("Ann", "ann@mail.example", "Secret123");
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        appModel.setMemberSignInData(appModel.createMemberSignInRequest("ann@mail.example", "Secret123").blockingFirst());
        // Trades the refresh token from the sign-in for a new token, replacing the stored access
        // token and expiry.
        appModel.setRefreshTokenData(appModel.createRefreshTokenRequest(appModel.getRefreshToken()).blockingFirst());

        // The stand-in member centre hands out tokens for 7200 seconds.
        assertTrue(appModel.checkAccessToken(appModel.getAccessToken(), appModel.getExpireIn()));
        // The expiry is an absolute millisecond instant, so it is compared with the clock: a token
        // refreshed at t ms may expire no later than t + 7,200,000 ms, while the check above
        // proves it is still valid now.
        assertTrue(appModel.getExpireIn() <= System.currentTimeMillis() + 7200 * 1000L);
    }

    @Test
    public void creative365Subscribe_withNoPurchase_isUnpaidAndLocked() {
        // Purchases live in static GooglePlayStore state, so they are cleared before this screen
        // reads them.
        GooglePlayStore.clearPurchases();
        Creative365SubscribeActivity screen = Robolectric.buildActivity(Creative365SubscribeActivity.class).setup().get();
        // Flushes main-looper work queued during setup before the button's text and state are
        // read.
        idle();
        Button subscribe = screen.findViewById(R.id.subscribe);
        // With no purchase, the button keeps its free-trial text and stays disabled.
        assertEquals(screen.getString(R.string.free_trail), subscribe.getText().toString());
        assertFalse(subscribe.isEnabled());
        // Nobody signed in: the page offers to make an account.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.register).getVisibility());
        assertTrue(GooglePlayStore.queryPurchases(GooglePlayStore.TYPE_SUBS).isEmpty());
    }

    @Test
    public void spaceSubscribe_withNoPurchase_isUnpaidAndLocked() {
        // Same static purchase state as above, cleared so that an earlier test's purchases can't
        // unlock the page.
        GooglePlayStore.clearPurchases();
        SpaceSubscribeActivity screen = Robolectric.buildActivity(SpaceSubscribeActivity.class).setup().get();
        idle();
        Button month = screen.findViewById(R.id.space_sub_month_btn);
        assertEquals(screen.getString(R.string.iab_btn_subscribe), month.getText().toString());
        assertEquals("unknown / month", ((TextView) screen.findViewById(R.id.space_sub_month_price)).getText().toString());
        // No Google Play services on this host: the page stays locked, nothing can be bought.
        assertFalse(month.isEnabled());
        // The month and year buttons are checked separately, so neither can be left enabled
        // unnoticed.
        assertFalse(screen.findViewById(R.id.space_sub_year_btn).isEnabled());
        assertTrue(GooglePlayStore.queryPurchases(GooglePlayStore.TYPE_SUBS).isEmpty());
    }

    @Test
    public void spaceSubscribe_withTheMembersStorageReceipt_showsSubscribed() {
        // The member is registered through the shared user object from SignInTest, not through a
        // screen.
        SignInTest.user().registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        // The receipt is added on the server only after registration, then pulled into the app by
        // fetchReceiptsFromServer before the screen opens.
        cloud.server.addReceipt("ann@mail.example", "kdan_cloud_storage_yearly");
        SignInTest.user().fetchReceiptsFromServer().blockingAwait();

        SpaceSubscribeActivity screen = Robolectric.buildActivity(SpaceSubscribeActivity.class).setup().get();
        idle();
        assertEquals(screen.getString(R.string.iab_btn_subscribed),
                ((Button) screen.findViewById(R.id.space_sub_year_btn)).getText().toString());
        // Logs the shared user out so that the next test doesn't start signed in; it runs only if
        // the assertion above passed.
        SignInTest.user().logoutRx().blockingAwait();
    }

    @Test
    public void msg_showsTheMessageAndOkReturnsOk() {
        // The message text is passed in the extra named msg and must appear in the content
        // TextView.
        Intent intent = new Intent(cloud.context, MsgActivity.class).putExtra("msg", "Saved to the cloud");
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        assertEquals("Saved to the cloud", ((TextView) screen.findViewById(R.id.tv_msg_conent)).getText().toString());

        screen.findViewById(R.id.bt_msg_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void resetPasswordDialog_mailsTheResetLink() throws Exception {
        SignInTest.user().registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        // A plain Activity is enough to host the dialog, which is shown through the framework
        // FragmentManager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResetPwdDialog dialog = ResetPwdDialog.newInstance();
        dialog.show(host.getFragmentManager(), "reset_password_dialog");
        // show() only schedules the transaction; running it now creates the dialog's view, so
        // getView() below isn't null.
        host.getFragmentManager().executePendingTransactions();
        idle();

        ((EditText) dialog.getView().findViewById(R.id.resetPwdEmail)).setText("ann@mail.example");
        dialog.getView().findViewById(R.id.resetPwdSend).performClick();
        // The reset request completes off the main thread, so the test polls until resetMails
        // lists the address and then until the dialog has removed itself.
        waitUntil(() -> cloud.server.resetMails.contains("ann@mail.example"));
        waitUntil(() -> !dialog.isAdded());
    }

    /** A host of the old cloud intro, as the old main screen was. */
    public static class IntroHost extends AppCompatActivity implements CloudInrtoFragment.OnFragmentInteractionListener {
        /**
         * Set only by intentToSignInPage, the one callback this host records; the test reads it
         * after the click.
         */
        boolean signInAsked;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so that the AppCompat activity has an
            // AppCompat theme without an action bar, which lets bindToolbar install the fragment's
            // toolbar.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // With no layout file, an anonymous FrameLayout given the id main_content serves as
            // the fragment container.
            setContentView(new android.widget.FrameLayout(this) {{ setId(R.id.main_content); }});
            // commitNow attaches the fragment synchronously, so its views exist when setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, CloudInrtoFragment.newInstance()).commitNow();
        }

        /**
         * Callbacks the tests don't check do nothing apart from installing the toolbar.
         */
        @Override public void bindToolbar(Toolbar toolbar) { setSupportActionBar(toolbar); }
        @Override public void switchCloudProject() { }
        @Override public void intentToSignInPage() { signInAsked = true; }
        @Override public void register() { }
        @Override public void upgrade() { }
    }

    @Test
    public void cloudIntro_showsThePagesAndSignInOpensTheSignInPage() {
        IntroHost host = Robolectric.buildActivity(IntroHost.class).setup().get();
        idle();
        // The intro pager must offer exactly three pages.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) host.findViewById(R.id.intro_view_pager)).getAdapter().getCount());

        host.findViewById(R.id.intro_sign_in).performClick();
        idle();
        assertTrue(host.signInAsked);
    }
    /** A host of the old cloud note list, as the old main screen was. */
    public static class CloudNotesHost extends AppCompatActivity implements CloudProjectFragment.OnFragmentInteractionListener {
        /**
         * Set when the fragment calls syncCloud; the test expects it to be set after start-up
         * alone, with no click.
         */
        boolean syncAsked;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this) {{ setId(R.id.main_content); }});
            // Same container and synchronous commit as IntroHost, so the fragment is attached
            // before setup returns.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new CloudProjectFragment()).commitNow();
        }

        @Override public void bindToolbar(Toolbar toolbar) { setSupportActionBar(toolbar); }
        @Override public void openSortMenu(android.view.View v) { }
        @Override public void switchLocalProject() { }
        @Override public void syncCloud() { syncAsked = true; }
        @Override public void download(KMNote note) { }
        @Override public void download(ArrayList<KMNote> notes) { }
        @Override public void shareLink(KMNote note) { }
        @Override public void upgrade() { }
        @Override public void cancelDownload(KMNote note) { }
        @Override public void deleteCloud(ArrayList<KMNote> notes) { }
        @Override public void deleteCloud(KMNote note) { }
        @Override public void setDrawerLockMode(int lockMode) { }
    }

    @Test
    public void cloudNotes_syncsAndTheUnverifiedEmailTipOpensVerification() {
        CloudNotesHost host = Robolectric.buildActivity(CloudNotesHost.class).setup().get();
        idle();
        // The fragment asks its host to sync during start-up, with no user action.
        assertTrue(host.syncAsked);
        android.view.View tip = host.findViewById(R.id.cloud_email_verify);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());

        tip.performClick();
        // Without this idle the tip's click could be ignored, so no activity would be started.
        idle(); // ButterKnife's click debouncer turns clicks on again from the main looper
        // getNextStartedActivity takes the earliest activity start the host queued, which must be
        // the email verification screen.
        assertEquals(EmailVerifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
