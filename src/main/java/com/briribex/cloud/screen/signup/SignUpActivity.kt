/*
 * Runs the account sign-up screen, which creates an account from a name, email and password or
 * through Facebook, Google and Firebase OAuth providers. Button clicks hand work to
 * SignUpViewModel, and its eventLiveData sends back RegisterResponse events. An observer turns
 * each event into a toast, a loading indicator, a dialog or a new activity, then reports the event
 * as consumed. Results from Google sign-in and from the third-party binding screen come back
 * through onActivityResult, after the view model's Facebook callback manager has had the first
 * chance to handle them. Each successful path ends in the same way: a toast, the onSignUpSuccess
 * hook, then finish.
 */
package com.briribex.cloud.screen.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.briribex.cloud.R
import com.briribex.cloud.model.FirebaseAuthLogin
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.KdanCloudBaseActivity
import com.briribex.cloud.screen.fragment.MoreOptionsDialogFragment
import com.briribex.cloud.screen.login.LoginActivity
import com.briribex.cloud.screen.util.SetTermsHelper
import com.briribex.cloud.tool.Utilities
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses must implement provideLoginActivityClass and provideSignUpWithThirdPtyClass. The
 * activity also receives the provider chosen in the more-options dialog through
 * loginMoreOptListener and Apple sign-up success through signUpAppleSuccess.
 */
abstract class SignUpActivity : KdanCloudBaseActivity(), MoreOptionsDialogFragment.LoginMoreOptListener, SignUpWithAppleDialogFragment.SignUpWithAppleCallback {

    companion object{
        /**
         * onActivityResult checks this request code to recognize a Google sign-in result, so it
         * must stay different from RC_BIND_ACCOUNT.
         */
        private const val RC_GOOGLE_SIGN_IN = 5566
        /**
         * Used when the third-party binding screen is started for OnEmailNotAvailable. An OK
         * result with this code finishes this activity.
         */
        private const val RC_BIND_ACCOUNT = 5567
    }

    /**
     * Assigned in onCreate and null before then, which is why loginMoreOptListener reaches it only
     * through safe calls.
     */
    private var auth: FirebaseAuth? = null

    /**
     * These views are found lazily on first access, so none of them may be touched before
     * setContentView runs in onCreate.
     */
    private val btn_signUp_back: ImageView by lazy { findViewById(R.id.btn_signUp_back) }
    private val tv_signUp_terms: TextView by lazy { findViewById(R.id.tv_signUp_terms) }
    private val btn_signUp_alreadyHaveID: Button by lazy { findViewById(R.id.btn_signUp_alreadyHaveID) }
    private val btn_signUp_facebook: Button by lazy { findViewById(R.id.btn_signUp_facebook) }
    private val btn_signUp_google: Button by lazy { findViewById(R.id.btn_signUp_google) }
    private val btn_signUp_moreOptions: Button by lazy { findViewById(R.id.btn_signUp_moreOptions) }
    private val btn_signUp_submit: Button by lazy { findViewById(R.id.btn_signUp_submit) }
    private val et_signUp_name: EditText by lazy { findViewById(R.id.et_signUp_name) }
    private val et_signUp_password: EditText by lazy { findViewById(R.id.et_signUp_password) }
    private val et_signUp_email: EditText by lazy { findViewById(R.id.et_signUp_email) }
    private val viewGroup_signup_password: TextInputLayout by lazy { findViewById(R.id.viewGroup_signup_password) }
    private val viewGroup_signup_name: TextInputLayout by lazy { findViewById(R.id.viewGroup_signup_name) }
    private val viewGroup_signup_email: TextInputLayout by lazy { findViewById(R.id.viewGroup_signup_email) }

    internal val signUpViewModel: SignUpViewModel by viewModel()

    /**
     * Providers listed here are hidden from the more-options dialog. The default empty list offers
     * every FirebaseAuthLogin value.
     */
    protected open fun excluded3rdPtySignUp(): List<FirebaseAuthLogin> = emptyList()
    /**
     * Returns true while the exclusion list is shorter than the enum. For example, if there are 3
     * values and a subclass excludes 3, then 3 < 3 is false and the more-options button becomes
     * invisible.
     */
    private fun useFirebase3rdPtySignUp(): Boolean {
        return excluded3rdPtySignUp().size < FirebaseAuthLogin.values().size
    }

    /**
     * Although deprecated, it is still required, because the default provideLoginActivityIntent
     * builds its intent from this class.
     */
    @Deprecated(message = "To use and override provideLoginActivityIntent() method")
    protected abstract fun provideLoginActivityClass(): Class<out LoginActivity>

    /**
     * Builds a plain explicit intent to the subclass's login activity. Override this to add
     * extras.
     */
    protected open fun provideLoginActivityIntent(): Intent {
        return Intent(this, provideLoginActivityClass())
    }

    /**
     * Although deprecated, it is still called when an OnEmailNotAvailable event arrives, so
     * subclasses must return a real class.
     */
    @Deprecated(message = "To use and override provideSignUpWithThirdPtyIntent() method")
    protected abstract fun provideSignUpWithThirdPtyClass(): Class<out SignUpWithThirdPtyActivity>

    /**
     * The secret is optional because only some providers supply one. The default builds the intent
     * through SignUpWithThirdPtyActivity.createIntent using the base context.
     */
    protected open fun provideSignUpWithThirdPtyIntent(
        signUpWithThirdPtyActivityClass: Class<out SignUpWithThirdPtyActivity>,
        thirdPty: ThirdPty,
        thirdPtyToken: String,
        thirdPtySecret: String? = null
    ): Intent {
        return SignUpWithThirdPtyActivity.createIntent(
            baseContext,
            signUpWithThirdPtyActivityClass,
            thirdPty,
            thirdPtyToken,
            thirdPtySecret
        )
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Places the window within the entire screen area before the layout is inflated.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        setContentView(R.layout.activity_kdancloud_signup)

        // Must be set before loginMoreOptListener can be triggered from the dialog, otherwise
        // provider sign-in silently does nothing.
        auth = Firebase.auth

        /**************************** Methods ****************************/
        val onClickSignUpBack = View.OnClickListener {
            // Hides the soft keyboard first so it does not stay open after the screen is closed.
            Utilities.hideInput(this)
            onBackPressed()
        }

        val setTerms = {
            // Set terms
            SetTermsHelper.setupTerms(tv_signUp_terms, this)
        }

        // Finishes this screen after opening login, so going back from login does not return here.
        val onClickLoginBtn = View.OnClickListener {
            val intent = provideLoginActivityIntent()
            startActivity(intent)
            finish()
        }

        val onFacebookLoginBtnClick = View.OnClickListener {
            // The activity is passed because the provider sign-in flows started by the view model
            // need an activity to run from.
            signUpViewModel.onClickFacebookLoginBtn(this)
        }

        val onGoogleLoginBtnClick = View.OnClickListener {
            signUpViewModel.onClickGoogleLoginBtn(this)
        }

        val onMoreOptionsClick = View.OnClickListener {
            // Passes the same exclusion list that decides the button's visibility. The provider
            // the user picks comes back through loginMoreOptListener.
            MoreOptionsDialogFragment.show(
                supportFragmentManager,
                excluded3rdPtySignUp()
            )
        }

        // The observer is bound to this activity's lifecycle, so events are delivered only while
        // the screen is active.
        val observeEvent = {
            signUpViewModel.eventLiveData.observe(this, {
                if (it != null) {
                    when (it) {
                        is SignUpViewModel.RegisterResponse.OnStart -> {
                            showLoadingMessage()
                        }

                        is SignUpViewModel.RegisterResponse.OnFinish -> {
                            dismissLoadingMessage()
                        }

                        is SignUpViewModel.RegisterResponse.OnRegisterSuc -> {
                            Toast.makeText(
                                this,
                                getString(R.string.login_successful),
                                Toast.LENGTH_SHORT
                            ).show()
                            onSignUpSuccess()
                            finish()
                        }

                        is SignUpViewModel.RegisterResponse.OnRegisterFail -> {
                            Toast.makeText(
                                this,
                                R.string.kdan_cloud_module_register_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is SignUpViewModel.RegisterResponse.OnEmailNotAvailable -> {
                            val signUpWithThirdPtyClass = provideSignUpWithThirdPtyClass()

                            startActivityForResult(
                                provideSignUpWithThirdPtyIntent(
                                    signUpWithThirdPtyActivityClass = signUpWithThirdPtyClass,
                                    thirdPty = it.thirdPty,
                                    thirdPtyToken = it.thirdPtyToken,
                                    thirdPtySecret = it.thirdPtySecret
                                ),
                                RC_BIND_ACCOUNT
                            )

                        }

                        is SignUpViewModel.RegisterResponse.OnNewAppleUser -> {
                            // An empty Apple token cannot continue the sign-up, so it is reported
                            // as a login failure instead of opening the dialog.
                            if(it.appleToken.isNotEmpty()) {
                                SignUpWithAppleDialogFragment.show(
                                    supportFragmentManager,
                                    it.appleToken
                                )
                            } else {
                                Toast.makeText(
                                    this,
                                    R.string.kdan_cloud_module_login_login_failed,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        is SignUpViewModel.RegisterResponse.OnEmailExisted -> {
                            Toast.makeText(
                                this,
                                R.string.kdan_cloud_module_register_email_existed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is SignUpViewModel.RegisterResponse.OnEmailInvalidDomain -> {
                            Toast.makeText(
                                this,
                                R.string.kdan_cloud_module_register_email_domain_invalid,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is SignUpViewModel.RegisterResponse.OnPasswordNotSafe -> {
                            Toast.makeText(
                                this,
                                R.string.kdan_cloud_module_register_password_not_safe,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is SignUpViewModel.RegisterResponse.OnFbLoginFailed -> {
                            Toast.makeText(
                                this,
                                R.string.kdan_cloud_module_facebook_login_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        else -> {
                            dismissLoadingMessage()
                        }
                    }
                    // Runs for every non-null event, including those handled by else, so the view
                    // model can mark the event as handled.
                    signUpViewModel.onEventConsumed(it)
                }
            })
        }

        /**************************** Methods end ****************************/

        //back btn, hide input and on back pressed.
        btn_signUp_back.setOnClickListener(onClickSignUpBack)

        //set terms
        setTerms()

        // Login btn , to login activity.
        btn_signUp_alreadyHaveID.setOnClickListener(onClickLoginBtn)

        //Facebook login.
        btn_signUp_facebook.setOnClickListener(onFacebookLoginBtnClick)

        //Google login
        btn_signUp_google.setOnClickListener(onGoogleLoginBtnClick)

        //More Options
        btn_signUp_moreOptions.apply {
            // INVISIBLE rather than GONE keeps the button's space in the layout when every
            // provider is excluded.
            visibility = if (useFirebase3rdPtySignUp()) View.VISIBLE
            else View.INVISIBLE
            setOnClickListener(onMoreOptionsClick)
        }

        //viewModel get response
        observeEvent()

        // check input correct or being empty.
        val emailEmptyMsg = getString(R.string.kdan_cloud_module_email_empty)
        // The messages are read once here and reused on each submit click.
        val nameEmptyMsg = getString(R.string.kdan_cloud_module_name_empty)
        val pwdEmptyMsg = getString(R.string.kdan_cloud_module_password_empty)
        val inValidEmailMsg = getString(R.string.kdan_cloud_module_email_invalid)
        // Each field gets a watcher that clears its layout's error as soon as the text changes.
        checkInputAndClearError(et_signUp_name, viewGroup_signup_name)
        checkInputAndClearError(et_signUp_password, viewGroup_signup_password)
        checkInputAndClearError(et_signUp_email, viewGroup_signup_email)

        // Validation checks the password, then the email, then the name, without stopping early,
        // so every field can show its own error in a single click.
        btn_signUp_submit.setOnClickListener {
            val name = et_signUp_name.text.toString()
            val email = et_signUp_email.text.toString()
            val password = et_signUp_password.text.toString()
            // The format check uses Android's built-in email address pattern.
            val isEmailVerify = Patterns.EMAIL_ADDRESS.matcher(email).matches()

            // Only the first failing password rule is shown. For example, "abc" gets the
            // minimum-length message only, and "abcdefgh" passes the length check but gets the
            // missing-digit message.
            if (password.length < 8) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error =
                    getString(R.string.kdan_cloud_module_register_input_hint_password_minimum_chars)
            } else if (password.length > 128) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error =
                    getString(R.string.kdan_cloud_module_register_maximum_of_128_characters)
            } else if (!Regex("[0-9]").containsMatchIn(password)) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error =
                    getString(R.string.kdan_cloud_module_register_contain_at_least_one_digit)
            } else if (!Regex("[a-z]").containsMatchIn(password)) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error =
                    getString(R.string.kdan_cloud_module_register_contain_at_least_one_lower_case_letter)
            } else if (!Regex("[A-Z]").containsMatchIn(password)) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error =
                    getString(R.string.kdan_cloud_module_register_contain_at_least_one_upper_case_letter)
            } else if (password.isEmpty()) {
                viewGroup_signup_password.error = null
                viewGroup_signup_password.error = pwdEmptyMsg
            }

            // Check email
            when {
                // An empty email is reported before the format check, so it shows the empty
                // message rather than the invalid-format one.
                email.isEmpty() -> {
                    viewGroup_signup_email.error = null
                    viewGroup_signup_email.error = emailEmptyMsg
                }
                !isEmailVerify -> {
                    viewGroup_signup_email.error = null
                    viewGroup_signup_email.error = inValidEmailMsg
                }
            }

            // Check name
            if (name.isEmpty()) {
                viewGroup_signup_name.error = null
                viewGroup_signup_name.error = nameEmptyMsg
            }

            // Trigger signUp request.
            if (password.length in 8..64 && Regex("[0-9]").containsMatchIn(password) && Regex("[a-z]").containsMatchIn(password) && Regex("[A-Z]").containsMatchIn(password) && name.isNotEmpty() && email.isNotEmpty() && isEmailVerify) {
                signUpViewModel.onClickSubmitBtn(name, email, password)
            }
        }
    }

    private fun checkInputAndClearError(editText: EditText, parentLayout: TextInputLayout) {
        // A new watcher is added on each call, and onCreate calls this exactly once per field.
        editText.addTextChangedListener(ClearErrorTextWatcher(parentLayout))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager gets the first chance to handle the result. If it handles
        // it, neither the branches below nor super run.
        val isHandledByCallbackManager = signUpViewModel.fbCallbackManager
            .onActivityResult(requestCode, resultCode, data)

        if (!isHandledByCallbackManager) {
            // A Google result is processed only when it is RESULT_OK. A canceled Google result
            // falls through to super.
            if (requestCode == RC_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
                val result: GoogleSignInResult? = if (data != null)
                    Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                else
                    null
                if (result != null && result.isSuccess) {
                    // Google Sign In was successful
                    val account = result.signInAccount
                    // If the account has no ID token, the method returns without a toast or a
                    // view-model call.
                    val googleToken = account?.idToken ?: return
                    signUpViewModel.onGoogleLogIn(googleToken)
                } else {
                    Toast.makeText(
                        this,
                        R.string.kdan_cloud_module_google_login_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Returning here skips super for every OK Google result, whether it succeeded or
                // failed.
                return
            } else if (requestCode == RC_BIND_ACCOUNT && resultCode == Activity.RESULT_OK){
                // The binding screen finished with success, so this screen closes too, and super
                // still runs afterwards.
                finish()
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun loginMoreOptListener(optSelected: FirebaseAuthLogin) {
        // The option's oauthUrl is used as the provider ID for Firebase's generic OAuth provider.
        val builder = OAuthProvider.newBuilder(optSelected.oauthUrl)

        // Firebase opens the provider's web sign-in flow. A success is handled by
        // LoginMoreOptListenerSuccess with the chosen option and this activity, while a failure
        // only prints its stack trace.
        auth?.startActivityForSignInWithProvider(this, builder.build())
            ?.addOnSuccessListener(LoginMoreOptListenerSuccess(optSelected, this))
            ?.addOnFailureListener { exception ->
                exception.printStackTrace()
            }
    }

    /**
     * Called by the Apple sign-up dialog and ends the screen in the same way as OnRegisterSuc.
     */
    override fun signUpAppleSuccess() {
        Toast.makeText(this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show()
        onSignUpSuccess()
        finish()
    }

    /**
     * A subclass hook that runs just before finish on every successful sign-up. It does nothing by
     * default.
     */
    protected open fun onSignUpSuccess() {}
}
