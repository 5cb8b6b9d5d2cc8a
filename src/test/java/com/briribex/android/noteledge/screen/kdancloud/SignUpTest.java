/*
 * Drives the sign-up, login and third-party registration screens under Robolectric against the
 * server supplied by CloudServerRule, checking e-mail form validation and what each provider
 * sign-in leads to. signUp fills and submits the form, providerResult builds the AuthResult that
 * FirebaseAuth.signInResultForTest hands back to the next provider sign-in, and chooseMoreOption
 * opens the options dialog and taps one provider. Asynchronous work is awaited with waitUntil from
 * SignInTest or by idling the main looper, and user() reads whether someone ended up signed in.
 * The @After clears the injected provider result so one test's result never reaches the next.
 */
package com.briribex.android.noteledge.screen.kdancloud;

import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.user;
import static com.briribex.android.noteledge.screen.kdancloud.SignInTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity;
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterWithThirdPtyActivity;
import com.briribex.cloud.CloudServerRule;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthCredential;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Sign-up by e-mail, and the third-party sign-ins (Google, Apple and Microsoft through the
 * provider stand-ins) with their own success and failure paths, through the app's screens against
 * the stand-in member centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The rule supplies the server whose members map the tests read directly to see whether an
     * account was really made.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * Without this reset a result set by one test would answer the next test's provider tap, so
     * the failure test, which sets none, would sign someone in.
     */
    @After
    public void noProviderResultLeft() {
        FirebaseAuth.signInResultForTest(null);
    }

    /**
     * Each call overwrites all three fields before clicking, so on a reused screen validation
     * always runs on exactly the values passed, never on text left over from an earlier call.
     */
    private static void signUp(RegisterActivity screen, String name, String email, String pwd) {
        ((EditText) screen.findViewById(R.id.et_signUp_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_signUp_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_signUp_password)).setText(pwd);
        screen.findViewById(R.id.btn_signUp_submit).performClick();
    }

    /** What an OAuth provider hands back through Firebase: its tokens and the user's profile. */
    private static AuthResult providerResult(String providerId, String token) {
        // The same token serves as both credential tokens and as the profile's id_token, so
        // whichever one the screen reads it passes on the same value.
        return new AuthResult() {
            @Override
            public AuthCredential getCredential() {
                return new OAuthCredential(providerId, token, token, null);
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return new AdditionalUserInfo() {
                    @Override
                    public Map<String, Object> getProfile() {
                        return Map.of("id_token", token);
                    }

                    @Override
                    public String getProviderId() {
                        return providerId;
                    }
                };
            }
        };
    }

    /** Taps More options, then the provider's button in the list. */
    private static void chooseMoreOption(FragmentActivity screen, int moreOptionsId, String provider) {
        // The dialog is added through the fragment manager after the click, so the looper must be
        // idled first or findFragmentByTag returns null and the cast and requireView fail.
        screen.findViewById(moreOptionsId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("more_options_dialog");
        ViewGroup list = options.requireView().findViewById(R.id.layout_moreOptions_options);
        // The label is built from the same format string with the provider name, and every button
        // whose text equals it is clicked; if none matches, nothing is clicked and the test only
        // fails later on its waits.
        String label = screen.getString(R.string.kdan_cloud_module_continue_with, provider);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            if (label.contentEquals(button.getText())) button.performClick();
        }
        // Runs the sign-in work the provider button posted on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUp_checksThePasswordRulesThenMakesTheAccount() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextInputLayout pwdLayout = screen.findViewById(R.id.viewGroup_signup_password);

        // A four-character password is rejected with the minimum-characters error on the password
        // layout.
        signUp(screen, "Ann", "ann@mail.example", "Sec1");
        assertEquals(screen.getString(R.string.kdan_cloud_module_register_input_hint_password_minimum_chars), String.valueOf(pwdLayout.getError()));
        // A valid password with an empty name and an e-mail lacking an @ shows both errors from
        // one submit.
        signUp(screen, "", "ann.mail.example", "Secret123");
        assertEquals(screen.getString(R.string.kdan_cloud_module_name_empty),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.viewGroup_signup_name)).getError()));
        assertEquals(screen.getString(R.string.kdan_cloud_module_email_invalid),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.viewGroup_signup_email)).getError()));
        // Twenty rounds of idling plus a 10 ms sleep, about 200 ms, give any request that slipped
        // past validation time to reach the server, so the empty members map proves both submits
        // were blocked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cloud.server.members.isEmpty());

        // Valid input: the screen finishes only after the account exists, and the stored member
        // keyed by the e-mail carries the typed name.
        signUp(screen, "Ann", "ann@mail.example", "Secret123");
        waitUntil(screen::isFinishing);
        assertTrue(user().isLogin());
        assertEquals("Ann", cloud.server.members.get("ann@mail.example").name);
    }

    @Test
    public void signUp_reportsAnEmailThatHasAnAccount() throws Exception {
        // Makes the account directly and logs out, so the screen starts signed out with one member
        // already on the server.
        user().registerAndFetchData("Ann", "ann@mail.example", "Secret123", "en").blockingGet();
        user().logoutRx().blockingAwait();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        signUp(screen, "Other Ann", "ann@mail.example", "Another123");
        String existed = screen.getString(R.string.kdan_cloud_module_register_email_existed);
        // The clash shows only as a toast; the screen stays open and the member count stays at
        // one, so no second account was stored.
        waitUntil(() -> existed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(1, cloud.server.members.size());
    }

    @Test
    public void microsoftAccountWithoutEmail_asksForOneAndMakesTheAccount() throws Exception {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        // Set before the tap, so the Firebase sign-in started by the Microsoft option returns this
        // result, whose profile holds only an id_token.
        FirebaseAuth.signInResultForTest(providerResult("microsoft.com", "ms-token-1"));

        chooseMoreOption(login, R.id.btn_login_moreOptions, "Microsoft");
        // The login screen starts the e-mail screen for a result only after asynchronous work, so
        // the test waits for that start before taking it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult askEmail = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterWithThirdPtyActivity.class.getName(), askEmail.intent.getComponent().getClassName());

        // Built from the intent the login screen sent, so the e-mail screen gets whatever that
        // intent carries.
        RegisterWithThirdPtyActivity register = Robolectric.buildActivity(RegisterWithThirdPtyActivity.class, askEmail.intent).setup().get();
        View submit = register.findViewById(R.id.btn_registerThirdPty_submit);
        // Submit stays disabled until an e-mail is typed.
        assertFalse(submit.isEnabled());
        ((EditText) register.findViewById(R.id.et_registerThirdPty_newEmail)).setText("mia@mail.example");
        submit.performClick();
        waitUntil(register::isFinishing);
        // RESULT_OK together with a signed-in user holding the typed e-mail shows the account was
        // made with that address.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(user().isLogin());
        assertEquals("mia@mail.example", user().getEmail());
    }

    @Test
    public void newAppleUser_makesTheAccountFromTheDialog() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // On the register screen a new Apple user is asked for an e-mail in a dialog tagged
        // sign_up_with_apple_dialog rather than in a new activity.
        FirebaseAuth.signInResultForTest(providerResult("apple.com", "apple-token-1"));

        chooseMoreOption(screen, R.id.btn_signUp_moreOptions, "Apple");
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("sign_up_with_apple_dialog") != null);
        DialogFragment apple = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sign_up_with_apple_dialog");
        ((EditText) apple.requireView().findViewById(R.id.et_signUpApple_email)).setText("abe@mail.example");
        apple.requireView().findViewById(R.id.btn_signUpApple_create).performClick();

        // The screen finishes once the account exists, and the user's e-mail is the one typed in
        // the dialog.
        waitUntil(screen::isFinishing);
        assertTrue(user().isLogin());
        assertEquals("abe@mail.example", user().getEmail());
    }

    @Test
    public void providerSignInThatFails_leavesTheUserSignedOut() throws Exception {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();

        // No provider result is set here, so the Microsoft sign-in fails; after about 200 ms of
        // idling no e-mail screen was started, the login screen is still open and nobody is signed
        // in.
        chooseMoreOption(login, R.id.btn_login_moreOptions, "Microsoft");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
        assertFalse(login.isFinishing());
        assertFalse(user().isLogin());
    }

    @Test
    public void googleSignInWithoutAnAccount_showsTheFailure() throws Exception {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();

        // Delivering RESULT_OK with an empty Intent gives the screen no Google account, and the
        // failure toast is asserted at once because receiveResult delivers the result
        // synchronously.
        login.findViewById(R.id.btn_login_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent());

        assertEquals(login.getString(R.string.kdan_cloud_module_google_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(user().isLogin());
    }

    @Test
    public void facebookSignInThatReturnsNoAccount_showsTheFailure() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();

        login.findViewById(R.id.btn_login_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // A result with null data from the Facebook activity carries no account and yields the
        // Facebook failure toast.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, null);

        assertEquals(login.getString(R.string.kdan_cloud_module_facebook_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(user().isLogin());
    }
}
