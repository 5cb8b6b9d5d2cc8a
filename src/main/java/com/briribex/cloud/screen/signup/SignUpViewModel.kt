/*
 * Turns sign-up and sign-in actions from the screen into a stream of RegisterResponse events that
 * listeners receive through the delegated EventBroadcaster. Email registration and the Facebook,
 * Google, Microsoft and Apple logins each call a KdanCloudUser method. The result is observed on
 * the main thread, and each UserDataStore.Response is mapped to one event. Every request is
 * bracketed by OnStart and OnFinish. One Disposable per flow lets a new tap cancel the request
 * still in flight, and onCleared stops whatever is left.
 */
package com.briribex.cloud.screen.signup

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.cloud.FacebookLoginConfig
import com.briribex.cloud.screen.cloud.GoogleSignInClientFactory
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import com.briribex.util.event.EventBroadcaster
import com.briribex.util.event.EventManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Callers subscribe to events through the EventBroadcaster members, which forward to eventManager;
 * send is the only path that emits them.
 */
class SignUpViewModel(
    context: Context,
    private val kdanCloudUser: KdanCloudUser,
    private val eventManager: EventManager<RegisterResponse> = EventManager(),
) : ViewModel(), EventBroadcaster<SignUpViewModel.RegisterResponse> by eventManager {

    private val fbLoginManager = LoginManager.getInstance()
    /**
     * The hosting screen has to pass its activity results to this manager, or the Facebook
     * callback registered below never fires.
     */
    val fbCallbackManager: CallbackManager = CallbackManager.Factory.create()
    private val googleSignInClient: GoogleSignInClient = GoogleSignInClientFactory.create(context)
    private var registerDisposable: Disposable? = null

    private var loginWithThirdPtyDisposable: Disposable? = null

    private fun send(event: RegisterResponse) = eventManager.send(event)

    /**
     * Signing out of both providers on creation means the first login always shows a fresh
     * provider prompt instead of reusing a cached account.
     */
    init {
        fbLoginManager.logOut()
        googleSignInClient.signOut()
    }

    override fun onCleared() {
        registerDisposable?.dispose()
        loginWithThirdPtyDisposable?.dispose()
        super.onCleared()
    }

    fun onClickFacebookLoginBtn(
        activity: Activity,
    ) {
        kdanCloudUser.logoutAsync()
        fbLoginManager.logOut()
        googleSignInClient.signOut()

        // The callback must be registered before logInWithReadPermissions starts the prompt. Each
        // outcome unregisters it, so a later tap does not stack a second callback.
        fbLoginManager.registerCallback(
            fbCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {

                    fbLoginManager.unregisterCallback(fbCallbackManager)
                    loginWithThirdPty(
                        ThirdPty.Facebook,
                        result.accessToken.token,
                    )
                }

                // A cancelled prompt sends only OnFinish, so the screen ends its progress state
                // without reporting a failure.
                override fun onCancel() {
                    send(RegisterResponse.OnFinish())
                    fbLoginManager.unregisterCallback(fbCallbackManager)
                }

                override fun onError(error: FacebookException) {
                    send(RegisterResponse.OnFbLoginFailed())
                    fbLoginManager.unregisterCallback(fbCallbackManager)
                }
            }
        )

        fbLoginManager.logInWithReadPermissions(activity, FacebookLoginConfig.READ_PERMISSIONS)
    }

    /**
     * OnStart is sent here and again by doOnSubscribe, so listeners receive two in a row for one
     * submit.
     */
    fun onClickSubmitBtn(name: String, email: String, pwd: String) {
        send(RegisterResponse.OnStart())

        // Disposing the old request runs its doFinally, which sends OnFinish and nulls the field
        // before the new Disposable is stored.
        registerDisposable?.dispose()
        registerDisposable = kdanCloudUser.registerAndFetchData(name, email, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { send(RegisterResponse.OnStart()) }
            .doFinally {
                send(RegisterResponse.OnFinish())
                registerDisposable = null
            }
            .subscribe(
                { response ->
                    send(
                        when (response) {
                            UserDataStore.Response.SUCCESS -> RegisterResponse.OnRegisterSuc()
                            UserDataStore.Response.EMAIL_EXISTED -> RegisterResponse.OnEmailExisted()
                            UserDataStore.Response.EMAIL_INVALID_DOMAIN -> RegisterResponse.OnEmailInvalidDomain()
                            UserDataStore.Response.PASSWORD_NOT_SAFE -> RegisterResponse.OnPasswordNotSafe()
                            else -> RegisterResponse.OnRegisterFail()
                        }
                    )
                },
                {
                    send(RegisterResponse.OnRegisterFail())
                }
            )
    }

    /**
     * The Google client is not signed out here. The token comes back through the activity result,
     * and the screen then passes it to onGoogleLogIn.
     */
    fun onClickGoogleLoginBtn(activity: Activity) {
        kdanCloudUser.logoutAsync()
        fbLoginManager.logOut()

        val signInIntent = googleSignInClient.signInIntent
        activity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun onGoogleLogIn(token: String) {
        send(RegisterResponse.OnStart())
        loginWithThirdPty(ThirdPty.Google, token)
    }

    fun onMicrosoftLogin(token: String) {
        loginWithThirdPty(ThirdPty.Microsoft, token)
    }

    fun onAppleLogin(token: String) {
        loginWithThirdPty(ThirdPty.Apple, token)
    }

    /**
     * thirdPtySecret is only carried into OnEmailNotAvailable. No caller shown passes it, so it is
     * null in every event they produce.
     */
    private fun loginWithThirdPty(
        thirdPty: ThirdPty,
        thirdPtyToken: String,
        thirdPtySecret: String? = null,
    ) {
        loginWithThirdPtyDisposable?.dispose()
        // The when is an expression with no else branch, so a new ThirdPty value fails to compile
        // until a login method is mapped here.
        loginWithThirdPtyDisposable = when (thirdPty) {
            ThirdPty.Google -> kdanCloudUser.loginWithGoogleAndFetchData(thirdPtyToken)
            ThirdPty.Facebook -> kdanCloudUser.loginWithFbAndFetchData(thirdPtyToken)
            ThirdPty.Microsoft -> kdanCloudUser.loginWithMicrosoftAndFetchData(thirdPtyToken)
            ThirdPty.Apple -> kdanCloudUser.loginWithAppleAndFetchData(thirdPtyToken)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { send(RegisterResponse.OnStart()) }
            .doFinally {
                // doFinally also runs on dispose, so a superseded login still sends OnFinish. On
                // error, OnRegisterFail is sent before it.
                loginWithThirdPtyDisposable?.dispose()
                send(RegisterResponse.OnFinish())
            }
            .subscribe(
                { response ->
                    send(
                        when (response) {
                            UserDataStore.Response.SUCCESS -> RegisterResponse.OnRegisterSuc()
                            // The original token goes back with the event so the screen can
                            // continue the Apple new-or-bind step without asking again.
                            UserDataStore.Response.APPLE_SIGN_IN_NEW_OR_BIND -> RegisterResponse.OnNewAppleUser(thirdPtyToken)
                            // Provider, token and secret are all echoed back so the login can be
                            // retried once an email is supplied.
                            UserDataStore.Response.EMAIL_NOT_AVAILABLE -> RegisterResponse.OnEmailNotAvailable(
                                thirdPty,
                                thirdPtyToken,
                                thirdPtySecret
                            )
                            else -> RegisterResponse.OnRegisterFail()
                        }
                    )
                },
                {
                    send(RegisterResponse.OnRegisterFail())
                }
            )
    }

    private fun refreshMemberPrivateInfo() {
        kdanCloudUser.refreshMemberPrivateInfo()
    }

    companion object {
        private const val RC_SIGN_IN = 5566
    }

    /**
     * Every event is a class rather than an object, so each send creates a new instance and no two
     * events compare equal.
     */
    sealed class RegisterResponse {
        class OnStart : RegisterResponse()
        class OnFinish : RegisterResponse()
        class OnRegisterSuc : RegisterResponse()
        class OnRegisterFail : RegisterResponse()
        class OnEmailExisted : RegisterResponse()
        class OnEmailInvalidDomain : RegisterResponse()
        class OnPasswordNotSafe : RegisterResponse()
        class OnNewAppleUser(val appleToken: String) : RegisterResponse()

        class OnEmailNotAvailable(
            val thirdPty: ThirdPty,
            val thirdPtyToken: String,
            val thirdPtySecret: String?,
        ) : RegisterResponse()

        class OnFbLoginFailed : RegisterResponse()
    }
}
