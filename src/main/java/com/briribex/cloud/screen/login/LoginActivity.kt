/*
 * Abstract login screen that takes an email and password or signs in through Facebook, Google or a
 * Firebase OAuth provider, and reacts to one-shot events from LoginViewModel. onCreate inflates
 * the binding, fills in remembered credentials, subscribes to eventLiveData and attaches click
 * handlers that hand the work to the view model. The events that come back drive the loading
 * dialogs, toasts, navigation and finish(). Subclasses supply the sign-up activity classes and
 * openRecoveryAccount, and may exclude providers. Activity results go to the Facebook callback
 * manager first, then to the Google sign-in and account-binding request codes.
 */
package com.briribex.cloud.screen.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.briribex.cloud.R
import com.briribex.cloud.databinding.ActivityKdancloudLoginBinding
import com.briribex.cloud.model.FirebaseAuthLogin
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.KdanCloudBaseActivity
import com.briribex.cloud.screen.fragment.MoreOptionsDialogFragment
import com.briribex.cloud.screen.fragment.ResetPwdDialogFragment
import com.briribex.cloud.screen.signup.SignUpActivity
import com.briribex.cloud.screen.signup.SignUpWithAppleDialogFragment
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyActivity
import com.briribex.cloud.screen.util.SetTermsHelper
import com.briribex.cloud.tool.Utilities
import io.reactivex.plugins.RxJavaPlugins
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Login screen
 */
abstract class LoginActivity : KdanCloudBaseActivity(),
    ResetPwdDialogFragment.EmailInputListener,
    MoreOptionsDialogFragment.LoginMoreOptListener,
    SignUpWithAppleDialogFragment.SignUpWithAppleCallback {

    /**
     * Assigned in onCreate; until then loginMoreOptListener silently does nothing.
     */
    private var auth: FirebaseAuth? = null

    /**
     * Inflated on first access, which is setContentView in onCreate; the view delegates below all
     * read from this one binding instance.
     */
    private val binding by lazy { ActivityKdancloudLoginBinding.inflate(layoutInflater) }
    private val emailEditText: EditText? by lazy { binding.etLoginEmail }
    private val emailTextInputLayout: TextInputLayout? by lazy { binding.viewGroupLoginEmail }
    private val passwordEditText: EditText? by lazy { binding.etLoginPassword }
    private val passwordTextInputLayout: TextInputLayout? by lazy { binding.viewGroupLoginPassword }
    private val cbLoginRememberMe: CheckBox? by lazy { binding.cbLoginRememberMe }

    /**
     * Resolved by Koin on first access; it is internal so other code in the module can reach it.
     */
    internal val loginViewModel: LoginViewModel by viewModel()

    /**
     * Override this to define excluded third party logins.
     *
     * If this method is not overridden, the list is empty and all third party login methods are used.
     * [useFirebase3rdPtyLogin] compares the size of this list with [FirebaseAuthLogin].
     */
    protected open fun excluded3rdPtyLogin(): List<FirebaseAuthLogin> = emptyList()

    /**
     * @return true for using Firebase3rd Party login; false for no use it.
     */
    private fun useFirebase3rdPtyLogin(): Boolean =
        excluded3rdPtyLogin().size < FirebaseAuthLogin.values().size

    /**
     * Called back by ResetPwdDialogFragment with the entered email; the outcome returns as the
     * OnResetPwd events handled in onCreate.
     */
    override fun emailListener(email: String) {
        loginViewModel.forgetPwd(email)
    }

    /**
     * Opens the chosen provider's Firebase sign-in flow from its oauthUrl. The view model is told
     * only when both the credential's sign-in method and the additional user info are non-null;
     * failures are only printed.
     */
    override fun loginMoreOptListener(optSelected: FirebaseAuthLogin) {
        val builder = OAuthProvider.newBuilder(optSelected.oauthUrl)
        auth?.let {
            it.startActivityForSignInWithProvider(this, builder.build())
                .addOnSuccessListener { authResult ->
                    authResult.credential?.signInMethod?.let { provider ->
                        authResult.additionalUserInfo?.let { info ->
                            loginViewModel.onFirebase3rdPtyLogin(provider, info)
                        }
                    }
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                }
        }
    }

    /**
     * Sign up with Apple succeed.
     */
    override fun signUpAppleSuccess() {
        // finish() only schedules destruction, so onLoginSuc still runs while the activity is
        // alive, as in the OnLoginSuc event branch.
        Toast.makeText(this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show()
        onLoginSuc()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the window lay out over the whole screen area.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

        setContentView(binding.root)

        // Replaces the process-wide RxJava error handler, so errors that cannot be delivered are
        // printed instead of reaching the default handler.
        setRxJavaErrorHandler()

        auth = Firebase.auth

        // check if remember account is checked.
        // if it is, show saved account on the screen for users to login.
        val user = loginViewModel.kdanCloudUser
        // Prefills both fields and ticks the box, so one tap on sign-in resubmits the saved
        // account with isRemember true.
        if (user.isRemember) {
            emailEditText?.setText(user.rememberEmail)
            passwordEditText?.setText(user.rememberPwd)
            cbLoginRememberMe?.isChecked = true
        }

        // subscribe the login event
        loginViewModel.eventLiveData.observe(this, Observer { event ->
            event ?: return@Observer

            // Start and finish events pair up to show and dismiss the loading dialog for both
            // login and password reset.
            when (event) {
                is LoginViewModel.Event.OnLoginStart -> {
                    showLoadingMessage()
                }
                is LoginViewModel.Event.OnLoginFinish -> {
                    dismissLoadingMessage()
                }
                is LoginViewModel.Event.OnLoginSuc -> {
                    Toast.makeText(this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show()
                    finish()
                    onLoginSuc()
                }
                is LoginViewModel.Event.OnAccountDeactivated -> {
                    openRecoveryAccount()
                }
                is LoginViewModel.Event.OnLoginFailed -> {
                    Toast.makeText(this, R.string.kdan_cloud_module_login_login_failed, Toast.LENGTH_SHORT).show()
                }
                is LoginViewModel.Event.OnFbLoginFailed -> {
                    Toast.makeText(this, R.string.kdan_cloud_module_facebook_login_failed, Toast.LENGTH_SHORT).show()
                }
                is LoginViewModel.Event.OnResetPwdStart -> {
                    showLoadingMessage()
                }
                is LoginViewModel.Event.OnResetPwdFinish -> {
                    dismissLoadingMessage()
                }
                is LoginViewModel.Event.OnResetPwdSuc -> {
                    showPasswordHelpDialog()
                }
                is LoginViewModel.Event.OnResetPwdFailed -> {
                    when (event.errorCode) {
                        // Error code 0 shows the same dialog as a successful reset, 1 shows a
                        // toast, and any other code shows nothing.
                        0 -> showPasswordHelpDialog()
                        1 -> Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                    }
                }
                is LoginViewModel.Event.OnEmailNotAvailable -> {
                    // An empty token is treated as a failed login. Otherwise the third-party
                    // sign-up screen is started with the token and secret, and its RESULT_OK under
                    // RC_BIND_ACCOUNT finishes this activity in onActivityResult.
                    if (event.thirdPtyToken.isNotEmpty()) {
                        startActivityForResult(
                            provideSignUpWithThirdPtyIntent(
                                provideSignUpWithThirdPtyClass(),
                                event.thirdPty,
                                event.thirdPtyToken,
                                event.thirdPtySecret
                            ),
                            RC_BIND_ACCOUNT
                        )
                    } else {
                        Toast.makeText(this, R.string.kdan_cloud_module_login_login_failed, Toast.LENGTH_SHORT).show()
                    }
                }
                is LoginViewModel.Event.OnNewAppleUser -> {
                    // A non-empty token opens the Apple sign-up dialog, whose success comes back
                    // through signUpAppleSuccess.
                    if (event.appleToken.isEmpty()) {
                        Toast.makeText(this, R.string.kdan_cloud_module_login_login_failed, Toast.LENGTH_SHORT).show()
                    } else {
                        SignUpWithAppleDialogFragment.show(supportFragmentManager, event.appleToken)
                    }
                }
            }

            // Runs after every branch, including unmatched ones, so the view model can mark the
            // event handled.
            loginViewModel.onEventConsumed(event)
        })

        binding.tvLoginTerms?.let { SetTermsHelper.setupTerms(it, this) }

        // Any edit clears the matching layout's error, so a message set by the sign-in check lasts
        // only until the user types.
        emailEditText?.let { checkInputAndClearError(it, emailTextInputLayout) }
        passwordEditText?.let { checkInputAndClearError(it, passwordTextInputLayout) }

        binding.btnLoginSignin?.setOnClickListener {

            // The checks set errors independently, so both fields can show errors at once.
            val userName = emailEditText?.text.toString()
            val pwd = passwordEditText?.text.toString()
            if (userName.isEmpty()) {
                emailTextInputLayout?.error = getString(R.string.kdan_cloud_module_email_empty)
            }
            if (pwd.isEmpty()) {
                passwordTextInputLayout?.error = getString(R.string.kdan_cloud_module_password_empty)
            }

            // Android's EMAIL_ADDRESS pattern needs a dot in the domain, so "user@mail" gets the
            // invalid-email error and no login is sent.
            val isEmail: Boolean = android.util.Patterns.EMAIL_ADDRESS.matcher(userName).matches()
            val isRemember = cbLoginRememberMe?.isChecked ?: false

            if (userName.isNotEmpty() && !isEmail) {
                emailTextInputLayout?.error = getString(R.string.kdan_cloud_module_email_invalid)
            }
            // A login is requested only when all three conditions hold. For example, an empty
            // email with password "x" only shows the empty-email error.
            if (userName.isNotEmpty() && isEmail && pwd.isNotEmpty()) {
                loginViewModel.onClickLogin(userName, pwd, isRemember)
            }
        }

        // Finishing here means pressing back from sign-up does not return to this screen.
        binding.btnLoginCreateNewAccount?.setOnClickListener {
            startActivity(provideSignUpActivityIntent())
            finish()
        }

        binding.btnLoginFacebook?.setOnClickListener {
            // The activity is passed so the view model can start the provider's flow. The results
            // come back through onActivityResult.
            loginViewModel.onClickFbLoginBtn(this)
        }

        binding.btnLoginGoogle?.setOnClickListener {
            loginViewModel.onClickGoogleLoginBtn(this)
        }

        // Shown only when fewer entries are excluded than FirebaseAuthLogin defines; excluding
        // every value hides the button. INVISIBLE keeps its layout space.
        binding.btnLoginMoreOptions?.visibility = if (useFirebase3rdPtyLogin()) View.VISIBLE else View.INVISIBLE
        binding.btnLoginMoreOptions?.setOnClickListener {
            MoreOptionsDialogFragment.show(supportFragmentManager, excluded3rdPtyLogin())
        }

        // The dialog returns the entered email through emailListener.
        binding.btnLoginPasswordHelp?.setOnClickListener {
            ResetPwdDialogFragment().show(supportFragmentManager)
        }

        binding.btnLoginBack.setOnClickListener {
            // Hides the soft keyboard before the normal back handling runs.
            Utilities.hideInput(this)
            onBackPressed()
        }

    }

    /**
     * The default delegates to the deprecated class provider, so subclasses must still implement
     * provideSignUpActivityClass even if they override this.
     */
    protected open fun provideSignUpActivityIntent() = Intent(this, provideSignUpActivityClass())

    /**
     * This method was deprecating, please use and override provideSignUpActivityIntent().
     */
    @Deprecated("To use and override provideSignUpActivityIntent() method")
    protected abstract fun provideSignUpActivityClass(): Class<out SignUpActivity>

    // Clears the error of the parent layout once the user edits the text.
    private fun checkInputAndClearError(editText: EditText, parentLayout: TextInputLayout?) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Only the after-change callback does work; any change, including setText, clears the
            // error.
            override fun afterTextChanged(s: Editable?) {
                parentLayout?.error = null
            }
        })
    }

    /**
     * Pass signUpWithThirdPtyActivityClass() as param
     */
    protected open fun provideSignUpWithThirdPtyIntent(
        signUpWithThirdPtyActivityClass: Class<out SignUpWithThirdPtyActivity>,
        thirdPty: ThirdPty,
        thirdPtyToken: String,
        thirdPtySecret: String? = null
    ) = SignUpWithThirdPtyActivity.createIntent(
        baseContext,
        signUpWithThirdPtyActivityClass,
        thirdPty,
        thirdPtyToken,
        thirdPtySecret
    )

    /**
     * This method was deprecating, please use and override provideSignUpWithThirdPtyIntent().
     */
    @Deprecated("To use and override provideSignUpWithThirdPtyIntent() method")
    protected abstract fun provideSignUpWithThirdPtyClass(): Class<out SignUpWithThirdPtyActivity>

    /**
     * If the Facebook callback manager consumes the result, nothing else here runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pass the activity result back to the Facebook SDK
        if (loginViewModel.fbCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        // Only RESULT_OK Google results are parsed; a cancelled one falls through to super with no
        // toast. A null data intent or an unsuccessful result shows the failure toast, while a
        // success without an account or ID token does nothing.
        if (requestCode == RC_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            val result: GoogleSignInResult? = data?.let {
                Auth.GoogleSignInApi.getSignInResultFromIntent(it)
            }
            Log.d("status", "login code : ${result?.status}")
            if (result?.isSuccess == true) {
                // Signed in successfully, log in with the Google ID token.
                result.signInAccount?.let { account ->
                    account.idToken?.let { loginViewModel.onGoogleLogin(it) }
                }
            } else {
                Toast.makeText(this, R.string.kdan_cloud_module_google_login_failed, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == RC_BIND_ACCOUNT && resultCode == Activity.RESULT_OK) {
            // The bind or sign-up flow started from OnEmailNotAvailable succeeded, so the login
            // screen closes.
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    /**
     * Shared by a successful reset and by reset error code 0, with one OK button that dismisses
     * it.
     */
    private fun showPasswordHelpDialog() {
        val builder = AlertDialog.Builder(this).apply {
            setMessage(R.string.resetPwd_message)
            setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
    }

    /**
     * Hook run after every successful login; the default does nothing.
     */
    protected open fun onLoginSuc() {}

    /**
     * Called when the view model reports OnAccountDeactivated.
     */
    protected abstract fun openRecoveryAccount()

    companion object {
        // onActivityResult matches these request codes; RC_BIND_ACCOUNT is the one passed to
        // startActivityForResult in onCreate.
        const val RC_GOOGLE_SIGN_IN = 5566
        const val RC_BIND_ACCOUNT = 5567
    }
}
