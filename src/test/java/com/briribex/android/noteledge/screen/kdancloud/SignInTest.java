/*
 * Drives the newer sign-in screen through field checks, e-mail sign-in, password reset and
 * deactivated-account recovery. It also holds the waitUntil, user and header helpers that the
 * other account tests import. Each test gets a signed-out screen for an existing member from
 * openSignInForAMember, submits the form through type, and then polls until a toast, a dialog, a
 * started activity, the server or the shared user model shows the outcome.
 */
package com.briribex.android.noteledge.screen.kdancloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.kdancloud.login.RecoveryAccountActivity2;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * E-mail sign-in, password reset and account recovery, driven through the app's sign-in screen
 * against the stand-in member centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A fresh server per test, holding the members, their deactivated flag and the reset mails
     * sent.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";
    private static final String PWD = "Secret123";

    /**
     * Checks the condition, then runs up to 3000 rounds of draining the main looper and sleeping
     * 10 ms, about 30 seconds in all. The condition is checked once more at the end, so a
     * condition met in the last round still passes; otherwise the test fails with "timed out".
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Koin hands out one shared user model, so the screens and the tests see the same sign-in
     * state.
     */
    static KdanCloudUser user() {
        return KoinJavaComponent.get(KdanCloudUser.class);
    }

    /**
     * logoutRx undoes the sign-in left by registration, so the screen opens signed out while the
     * account exists on the server.
     */
    private LoginActivity2 openSignInForAMember() {
        user().registerAndFetchData("Ann", EMAIL, PWD, "en").blockingGet();
        user().logoutRx().blockingAwait();
        return Robolectric.buildActivity(LoginActivity2.class).setup().get();
    }

    /**
     * Fills both fields and submits, so every call is a full sign-in attempt.
     */
    private static void type(LoginActivity2 login, String email, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(pwd);
        login.findViewById(R.id.btn_login_signin).performClick();
    }

    @Test
    public void emailSignIn_checksEmptyFieldsThenSignsIn() throws Exception {
        LoginActivity2 login = openSignInForAMember();

        // With both fields empty, each TextInputLayout gets its own error; String.valueOf keeps a
        // null error from throwing.
        login.findViewById(R.id.btn_login_signin).performClick();
        assertEquals(login.getString(R.string.kdan_cloud_module_email_empty),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.viewGroup_login_email)).getError()));
        assertEquals(login.getString(R.string.kdan_cloud_module_password_empty),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.viewGroup_login_password)).getError()));

        type(login, EMAIL, PWD);
        waitUntil(login::isFinishing);
        assertTrue(user().isLogin());
        assertEquals("Ann", user().getName());
        // Success shows in three places: the finished screen, the signed-in model with its fetched
        // name, and the latest toast.
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
    }

    /** The drawer header's name and e-mail of an open main screen. */
    static String header(MainActivity main) {
        // The drawer's first header view holds the name and e-mail, joined by one space; a
        // signed-out header with an empty e-mail therefore ends in that space.
        View header = ((NavigationView) main.findViewById(R.id.main_nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(R.id.main_drawer_name)).getText() + " "
                + ((TextView) header.findViewById(R.id.main_drawer_email)).getText();
    }

    @Test
    public void signIn_updatesTheDrawerHeaderOfTheOpenMainScreen() throws Exception {
        AppHost.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity2 login = openSignInForAMember();
        // The main screen is built before the sign-in, so it still shows the signed-out header.
        assertEquals(main.getString(R.string.main_drawer_sign_in) + " ", header(main));

        type(login, EMAIL, PWD);
        waitUntil(login::isFinishing);
        // The already-open main screen updates its header on its own after the sign-in.
        waitUntil(() -> ("Ann " + EMAIL).equals(header(main)));
    }

    @Test
    public void signIn_refusesAnInvalidEmailAndAWrongPassword() throws Exception {
        LoginActivity2 login = openSignInForAMember();

        type(login, "ann.mail.example", PWD);
        // An address without "@" fails the screen's own check, so the error is set at once,
        // without waiting.
        assertEquals(login.getString(R.string.kdan_cloud_module_email_invalid),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.viewGroup_login_email)).getError()));

        type(login, EMAIL, "Wrong1234");
        String failed = login.getString(R.string.kdan_cloud_module_login_login_failed);
        // The wrong password goes to the server; only the failure toast is polled, after which the
        // screen must still be open and nobody signed in.
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(user().isLogin());
    }

    @Test
    public void forgottenPassword_mailsTheResetLink() throws Exception {
        LoginActivity2 login = openSignInForAMember();

        login.findViewById(R.id.btn_login_passwordHelp).performClick();
        // Lets the help button's dialog fragment commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reset = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("reset_pwd_dialog");
        ((EditText) reset.requireView().findViewById(R.id.et_resetPwd_email)).setText(EMAIL);
        reset.requireView().findViewById(R.id.btn_resetPwd_send).performClick();

        waitUntil(() -> cloud.server.resetMails.contains(EMAIL));
        // After the mail is sent, an AlertDialog confirmation must be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deactivatedAccount_leadsToRecoveryAndContactUs() throws Exception {
        LoginActivity2 login = openSignInForAMember();
        // The flag is set after registration, so only the sign-in below meets the deactivated
        // account.
        cloud.server.members.get(EMAIL).deactivated = true;

        type(login, EMAIL, PWD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The recovery intent is taken from the queue and reused to build the recovery screen with
        // the same extras.
        Intent recovery = shadowOf(login).getNextStartedActivity();
        assertEquals(RecoveryAccountActivity2.class.getName(), recovery.getComponent().getClassName());
        assertFalse(user().isLogin());

        RecoveryAccountActivity2 recoveryScreen = Robolectric.buildActivity(RecoveryAccountActivity2.class, recovery).setup().get();
        recoveryScreen.findViewById(R.id.btn_recoveryAccount_contactUs).performClick();
        // Contact-us starts a support SDK's feedback activity, compared by class name.
        assertEquals("com.zendesk.sdk.feedback.ui.ContactZendeskActivity",
                shadowOf(recoveryScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
