/*
 * Connects the login screen to KdanCloudUser and to the Facebook and Google SDKs. Every route ends
 * in the private login function, which runs a Single from KdanCloudUser on the IO scheduler and
 * turns its Response into one event on the main thread. Only one sign-in request is kept at a
 * time. Facebook results reach the registered callback through fbCallbackManager. Google and
 * Firebase results come back from the activity through onGoogleLogin and onFirebase3rdPtyLogin.
 * The password reset runs the same way on its own disposable.
 */
package com.briribex.cloud.screen.login

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.AdditionalUserInfo
import com.briribex.cloud.model.FirebaseAuthLogin
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.cloud.FacebookLoginConfig
import com.briribex.cloud.screen.cloud.GoogleSignInClientFactory
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import com.briribex.util.event.EventBroadcaster
import com.briribex.util.event.EventManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Drives the login screen: e-mail sign-in (with remember-me), Facebook, Google and the Firebase
 * providers, and the password reset mail. Each request sends its Start event, its outcome, then
 * its Finish event.
 */
class LoginViewModel(
    context: Context,
    val kdanCloudUser: KdanCloudUser,
    private val eventManager: EventManager<Event> = EventManager(),
) : ViewModel(), EventBroadcaster<LoginViewModel.Event> by eventManager {

    /**
     * The SDK's shared LoginManager. Each callback registered on it is removed again in every
     * outcome of the Facebook flow below.
     */
    private val fbLoginManager = LoginManager.getInstance()
    /** The hosting activity forwards onActivityResult to this manager. */
    val fbCallbackManager: CallbackManager = CallbackManager.Factory.create()
    private val googleSignInClient: GoogleSignInClient = GoogleSignInClientFactory.create(context)
    /**
     * Each field holds the running request of its kind. Starting a new one disposes the old one,
     * and onCleared disposes both.
     */
    private var loginDisposable: Disposable? = null
    private var resetPwdDisposable: Disposable? = null

    private fun send(event: Event) = eventManager.send(event)

    override fun onCleared() {
        loginDisposable?.dispose()
        resetPwdDisposable?.dispose()
        super.onCleared()
    }

    fun onClickLogin(email: String, pwd: String, isRemember: Boolean) {
        // Remember-me is written only when the answer is SUCCESS. With isRemember false, the
        // stored e-mail and password are cleared to null.
        login(kdanCloudUser.loginAndWriteData(email, pwd)) {
            kdanCloudUser.isRemember = isRemember
            kdanCloudUser.rememberEmail = if (isRemember) email else null
            kdanCloudUser.rememberPwd = if (isRemember) pwd else null
        }
    }

    fun onClickFbLoginBtn(activity: Activity) {
        // The cloud session, Facebook and Google are all signed out first, so the new sign-in
        // starts from no session. logoutAsync uses no scheduler, so the cloud session is cleared
        // on this thread before the Facebook flow starts.
        kdanCloudUser.logoutAsync()
        fbLoginManager.logOut()
        googleSignInClient.signOut()

        // Registered on each click and unregistered in every branch, so one callback is live per
        // attempt. A cancel sends no event. An error sends only OnFbLoginFailed, with no Start or
        // Finish.
        fbLoginManager.registerCallback(
            fbCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    fbLoginManager.unregisterCallback(fbCallbackManager)
                    loginWithThirdPty(ThirdPty.Facebook, result.accessToken.token)
                }

                override fun onCancel() {
                    fbLoginManager.unregisterCallback(fbCallbackManager)
                }

                override fun onError(error: FacebookException) {
                    send(Event.OnFbLoginFailed())
                    fbLoginManager.unregisterCallback(fbCallbackManager)
                }
            }
        )

        fbLoginManager.logInWithReadPermissions(activity, FacebookLoginConfig.READ_PERMISSIONS)
    }

    fun onClickGoogleLoginBtn(activity: Activity) {
        // The cloud and Facebook sessions are cleared here as on the Facebook path.
        kdanCloudUser.logoutAsync()
        fbLoginManager.logOut()
        // The result comes back to the activity's onActivityResult under RC_GOOGLE_SIGN_IN, which
        // passes the ID token to onGoogleLogin.
        activity.startActivityForResult(googleSignInClient.signInIntent, RC_GOOGLE_SIGN_IN)
    }

    fun onGoogleLogin(token: String) {
        loginWithThirdPty(ThirdPty.Google, token)
    }

    /**
     * A Firebase provider sign-in succeeded: provider is the credential's sign-in method
     * ([FirebaseAuthLogin.oauthUrl]); the provider's ID token comes with the user's profile.
     */
    fun onFirebase3rdPtyLogin(provider: String, info: AdditionalUserInfo) {
        // The provider string is matched against each value's oauthUrl. No match, or a profile
        // without an id_token entry, ends in OnLoginFailed with no Start or Finish event.
        val thirdPty = FirebaseAuthLogin.values().firstOrNull { it.oauthUrl == provider }?.thirdPty
        val token = info.profile?.get(KEY_ID_TOKEN)?.toString().orEmpty()
        if (thirdPty == null || token.isEmpty()) {
            send(Event.OnLoginFailed())
            return
        }
        loginWithThirdPty(thirdPty, token)
    }

    private fun loginWithThirdPty(thirdPty: ThirdPty, token: String) {
        // An exhaustive when used as a value, so a new ThirdPty constant will not compile until it
        // gets a branch here.
        val request = when (thirdPty) {
            ThirdPty.Google -> kdanCloudUser.loginWithGoogleAndFetchData(token)
            ThirdPty.Facebook -> kdanCloudUser.loginWithFbAndFetchData(token)
            ThirdPty.Microsoft -> kdanCloudUser.loginWithMicrosoftAndFetchData(token)
            ThirdPty.Apple -> kdanCloudUser.loginWithAppleAndFetchData(token)
        }
        login(request, thirdPty, token)
    }

    private fun login(
        request: Single<UserDataStore.Response>,
        thirdPty: ThirdPty? = null,
        thirdPtyToken: String = "",
        onSuccess: () -> Unit = {}
    ) {
        // Disposing the previous request still runs its doFinally. The screen therefore gets the
        // old OnLoginFinish before the new OnLoginStart.
        loginDisposable?.dispose()
        loginDisposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { send(Event.OnLoginStart()) }
            .doFinally { send(Event.OnLoginFinish()) }
            .subscribe(
                { response ->
                    send(
                        when (response) {
                            // onSuccess runs before OnLoginSuc is sent, so remember-me is stored
                            // by the time the screen reacts.
                            UserDataStore.Response.SUCCESS -> {
                                onSuccess()
                                Event.OnLoginSuc()
                            }
                            UserDataStore.Response.ACCOUNT_DEACTIVATED -> Event.OnAccountDeactivated()
                            UserDataStore.Response.APPLE_SIGN_IN_NEW_OR_BIND -> Event.OnNewAppleUser(thirdPtyToken)
                            // Only a provider sign-in can lead to a bind. With an e-mail sign-in,
                            // thirdPty is null and this becomes a plain failure. The secret is
                            // always null from here.
                            UserDataStore.Response.EMAIL_NOT_AVAILABLE ->
                                if (thirdPty != null) Event.OnEmailNotAvailable(thirdPty, thirdPtyToken, null)
                                else Event.OnLoginFailed()
                            else -> Event.OnLoginFailed()
                        }
                    )
                },
                { send(Event.OnLoginFailed()) }
            )
    }

    /**
     * Sends the reset-password mail. An unknown e-mail answers as error 0 (the screen shows the
     * same help as on success), any other failure as error 1.
     */
    fun forgetPwd(email: String) {
        // As with login, a replaced reset request still sends its OnResetPwdFinish.
        resetPwdDisposable?.dispose()
        resetPwdDisposable = kdanCloudUser.forgetPwd(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { send(Event.OnResetPwdStart()) }
            .doFinally { send(Event.OnResetPwdFinish()) }
            .subscribe(
                { response ->
                    send(
                        when (response) {
                            UserDataStore.Response.SUCCESS -> Event.OnResetPwdSuc()
                            // Example: an unknown address gives OnResetPwdFailed(0). Any other
                            // Response, or an error reaching the error callback, gives 1.
                            UserDataStore.Response.EMAIL_NOT_EXISTED -> Event.OnResetPwdFailed(0)
                            else -> Event.OnResetPwdFailed(1)
                        }
                    )
                },
                { send(Event.OnResetPwdFailed(1)) }
            )
    }

    companion object {
        /**
         * Key of the ID token in the Firebase profile map read by onFirebase3rdPtyLogin.
         */
        private const val KEY_ID_TOKEN = "id_token"
        /** LoginActivity.RC_GOOGLE_SIGN_IN */
        private const val RC_GOOGLE_SIGN_IN = 5566
    }

    sealed class Event {
        class OnLoginStart : Event()
        class OnLoginFinish : Event()
        class OnLoginSuc : Event()
        class OnLoginFailed : Event()
        class OnFbLoginFailed : Event()
        class OnAccountDeactivated : Event()
        class OnResetPwdStart : Event()
        class OnResetPwdFinish : Event()
        class OnResetPwdSuc : Event()
        class OnResetPwdFailed(val errorCode: Int) : Event()
        /**
         * Carries what a later bind or register step needs, namely the provider and its token.
         */
        class OnEmailNotAvailable(
            val thirdPty: ThirdPty,
            val thirdPtyToken: String,
            val thirdPtySecret: String?,
        ) : Event()
        class OnNewAppleUser(val appleToken: String) : Event()
    }
}
