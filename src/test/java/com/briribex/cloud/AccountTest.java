/*
 * Drives sign-up, login, password reset, logout, token refresh and third-party sign-in through the
 * view models and the user object, against the StubServer that CloudServerRule empties before each
 * test. Each test subscribes to a view model's LiveData with record, triggers a screen action,
 * then blocks in await until the expected event arrives. Results are checked on the user object,
 * on a second user built from the same context to show what was stored, and on the server's own
 * maps of members, mails and tokens.
 */
package com.briribex.cloud;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briribex.cloud.model.ThirdPty;
import com.briribex.cloud.screen.login.LoginViewModel;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.model.UserDataStore;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyViewModel;
import com.briribex.util.event.EventManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The account through the sign-up and login view models, as their screens call them, against the
 * stand-in member centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";
    private static final String PWD = "secret123";

    /**
     * Registers a fresh account and waits for success; the returned user is already logged in, and
     * the other tests build on that.
     */
    private KdanCloudUser register(String name, String email, String pwd) throws InterruptedException {
        KdanCloudUser user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        // The list keeps every event for the whole test, so a later await on it still sees earlier
        // events and returns the first one that matches.
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn(name, email, pwd);
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnRegisterSuc);
        return user;
    }

    @Test
    public void registerThenSignIn_keepsTheSessionAcrossARestart() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        assertTrue(user.isLogin());
        assertEquals("Ann", user.getName());
        assertEquals(EMAIL, user.getEmail());

        // Logging out first makes the login below a real sign-in and not a kept session.
        user.logoutRx().blockingAwait();
        LoginViewModel login = new LoginViewModel(cloud.context, user, new EventManager<>());
        List<LoginViewModel.Event> events = record(login.getEventLiveData());
        // Passing true here is what the isRemember and getRememberEmail checks at the end depend
        // on.
        login.onClickLogin(EMAIL, PWD, true);
        await(events, e -> e instanceof LoginViewModel.Event.OnLoginSuc);

        // A new user object on the same context shares no fields with the first one, so its login
        // state, name, token and remembered email must come from what the login stored.
        KdanCloudUser restarted = cloud.newUser();
        assertTrue(restarted.isLogin());
        assertEquals("Ann", restarted.getName());
        assertEquals(EMAIL, restarted.getEmail());
        assertEquals(user.getAccessToken(), restarted.getAccessToken());
        assertTrue(restarted.isRemember());
        assertEquals(EMAIL, restarted.getRememberEmail());
    }

    @Test
    public void wrongPassword_failsAsTheScreenShowsIt() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        user.logoutRx().blockingAwait();
        LoginViewModel login = new LoginViewModel(cloud.context, user, new EventManager<>());
        List<LoginViewModel.Event> events = record(login.getEventLiveData());
        login.onClickLogin(EMAIL, "wrong-password1", false);
        // Both the failure and the finish event are awaited, so the screen gets its error and also
        // its end-of-request signal.
        await(events, e -> e instanceof LoginViewModel.Event.OnLoginFailed);
        await(events, e -> e instanceof LoginViewModel.Event.OnLoginFinish);
        assertFalse(user.isLogin());
    }

    @Test
    public void signUp_refusesAnExistingEmailAndAnUnsafePassword() throws Exception {
        register("Ann", EMAIL, PWD);
        KdanCloudUser user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn("Other Ann", EMAIL, "another123");
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnEmailExisted);
        // The same view model and list are reused; this await skips the earlier OnEmailExisted
        // because its predicate matches only OnPasswordNotSafe.
        signUp.onClickSubmitBtn("Bob", "bob@mail.example", "short");
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnPasswordNotSafe);
        // A single member means neither refused attempt created an account.
        assertEquals(1, cloud.server.members.size());
    }

    @Test
    public void resetPassword_sendsTheMailToAKnownEmailOnly() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        LoginViewModel login = new LoginViewModel(cloud.context, user, new EventManager<>());
        List<LoginViewModel.Event> events = record(login.getEventLiveData());
        login.forgetPwd(EMAIL);
        await(events, e -> e instanceof LoginViewModel.Event.OnResetPwdSuc);
        // The server records each reset mail, so this list shows that exactly one mail went to the
        // registered address.
        assertEquals(List.of(EMAIL), cloud.server.resetMails);

        login.forgetPwd("nobody@mail.example");
        LoginViewModel.Event.OnResetPwdFailed failed = (LoginViewModel.Event.OnResetPwdFailed)
                await(events, e -> e instanceof LoginViewModel.Event.OnResetPwdFailed);
        // An unknown address fails with error code 0 and adds no mail, as the size check below
        // shows.
        assertEquals(0, failed.getErrorCode());
        assertEquals(1, cloud.server.resetMails.size());
    }

    @Test
    public void logout_clearsTheSession() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        user.logoutRx().blockingAwait();
        assertFalse(user.isLogin());
        // Logout leaves empty strings in the token and email, not null.
        assertEquals("", user.getAccessToken());
        assertEquals("", user.getEmail());
        // A fresh user on the same context is also logged out, so the stored session was cleared
        // as well.
        assertFalse(cloud.newUser().isLogin());
    }

    @Test
    public void expiredToken_isRefreshedAndTheRequestSentAgain() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        String oldToken = user.getAccessToken();
        // Every token the server has issued becomes invalid, so the user's current token no longer
        // works.
        cloud.server.expireAccessTokens();

        // refreshConfirmation returns a Kotlin Pair; only its first item, the response, is
        // checked.
        kotlin.Pair<?, Boolean> confirmation = user.refreshConfirmation();

        assertEquals(UserDataStore.Response.SUCCESS, confirmation.getFirst());
        assertNotEquals(oldToken, user.getAccessToken());
        // The new token must be one the server itself issued, not merely a different string.
        assertTrue(cloud.server.accessTokens.containsKey(user.getAccessToken()));
        assertTrue(user.isLogin());
    }

    @Test
    public void thirdPartySignInWithoutEmail_asksForOneAndMakesTheAccount() throws Exception {
        KdanCloudUser user = cloud.newUser();
        LoginViewModel login = new LoginViewModel(cloud.context, user, new EventManager<>());
        List<LoginViewModel.Event> events = record(login.getEventLiveData());
        // This token belongs to no account and brings no email, so the login stops with
        // OnEmailNotAvailable and does not sign in.
        login.onGoogleLogin("google-token-1");
        LoginViewModel.Event.OnEmailNotAvailable notAvailable = (LoginViewModel.Event.OnEmailNotAvailable)
                await(events, e -> e instanceof LoginViewModel.Event.OnEmailNotAvailable);
        // The event carries the provider and the token that the sign-up below passes on.
        assertEquals(ThirdPty.Google, notAvailable.getThirdPty());
        assertFalse(user.isLogin());

        SignUpWithThirdPtyViewModel signUp = new SignUpWithThirdPtyViewModel(user, new EventManager<>());
        List<SignUpWithThirdPtyViewModel.Event> signUpEvents = record(signUp.getEventLiveData());
        signUp.signUpWith3rdPtyAndEmail(ThirdPty.Google, notAvailable.getThirdPtyToken(), null, "gina@mail.example");
        // OnBindSuc is a Kotlin object, so its single INSTANCE is compared by identity.
        await(signUpEvents, e -> e == SignUpWithThirdPtyViewModel.Event.OnBindSuc.INSTANCE);
        assertTrue(user.isLogin());
        assertEquals("gina@mail.example", user.getEmail());

        user.logoutRx().blockingAwait();
        // The same token now signs in and gives the bound email, so the server kept the binding;
        // the earlier OnEmailNotAvailable in the list does not match this predicate.
        login.onGoogleLogin("google-token-1");
        await(events, e -> e instanceof LoginViewModel.Event.OnLoginSuc);
        assertEquals("gina@mail.example", user.getEmail());
    }

    @Test
    public void appleSignIn_bindsToAnExistingAccountWithTheMailedCode() throws Exception {
        KdanCloudUser user = register("Ann", EMAIL, PWD);
        user.logoutRx().blockingAwait();
        // An Apple token not yet tied to any account answers APPLE_SIGN_IN_NEW_OR_BIND and does
        // not sign in.
        assertEquals(UserDataStore.Response.APPLE_SIGN_IN_NEW_OR_BIND, user.loginWithAppleAndFetchData("apple-token-1").blockingGet());

        // Binding to an existing email with an empty code makes the server mail a code and answer
        // APPLE_SIGN_IN_BIND_OTP.
        assertEquals(UserDataStore.Response.APPLE_SIGN_IN_BIND_OTP, user.registerOrBindApple("apple-token-1", false, EMAIL, "").blockingGet());
        // A code other than the mailed one is refused, and the user stays logged out.
        assertEquals(UserDataStore.Response.APPLE_SIGN_IN_OTP_INVALID, user.registerOrBindApple("apple-token-1", false, EMAIL, "000000").blockingGet());
        assertFalse(user.isLogin());
        // The server keeps the last code it mailed to each address, and the test reads it from
        // there in place of an inbox.
        String code = cloud.server.otpMails.get(EMAIL);
        assertEquals(UserDataStore.Response.SUCCESS, user.registerOrBindApple("apple-token-1", false, EMAIL, code).blockingGet());
        assertEquals(EMAIL, user.getEmail());

        user.logoutRx().blockingAwait();
        // Once the binding exists, the Apple token alone signs in.
        assertEquals(UserDataStore.Response.SUCCESS, user.loginWithAppleAndFetchData("apple-token-1").blockingGet());
    }
}
