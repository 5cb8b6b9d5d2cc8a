/*
 * Lets a user finish a third-party sign-in in one of two ways: register a new account with an
 * email, or bind the third-party credentials to an existing email and password account. The
 * provider, token and optional secret arrive as intent extras written by createIntent and are read
 * lazily on first use. onCreate checks the provider, wires both forms to the view model and
 * observes its event stream. Each event is handled in onEvent and then reported back as consumed.
 * Subclasses supply recovery navigation and may add a success hook, and a successful bind ends the
 * screen with RESULT_OK.
 */
package com.briribex.cloud.screen.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.briribex.cloud.R
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.KdanCloudBaseActivity
import com.briribex.cloud.screen.util.EditTextHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class SignUpWithThirdPtyActivity: KdanCloudBaseActivity() {

    /**
     * The provider is found by comparing the extra with each ThirdPty's provider string. When no
     * entry matches, the result is null, and onCreate shows an error and leaves.
     */
    private val thirdPty by lazy { ThirdPty.values().firstOrNull { it.provider == intent.getStringExtra(KEY_THIRD_PTY_PROVIDER).orEmpty() } }
    /**
     * Absent token or secret extras become empty strings. The secret is optional in createIntent,
     * so it may be empty here and is passed on as it is.
     */
    private val thirdPtyToken by lazy { intent.getStringExtra(KEY_THIRD_PRY_TOKEN).orEmpty() }
    private val thirdPtySecret by lazy { intent.getStringExtra(KEY_THIRD_PRY_SECRET).orEmpty() }

    private val viewModel: SignUpWithThirdPtyViewModel by viewModel()

    private val tv_registerThirdPty_title by lazy { findViewById<TextView>(R.id.tv_registerThirdPty_title) }
    private val tv_registerThirdPty_connectTitle by lazy { findViewById<TextView>(R.id.tv_registerThirdPty_connectTitle) }
    private val btn_registerThirdPty_back by lazy { findViewById<Button>(R.id.btn_registerThirdPty_back) }
    private val btn_registerThirdPty_submit by lazy { findViewById<Button>(R.id.btn_registerThirdPty_submit) }
    private val btn_registerThirdPty_connect by lazy { findViewById<Button>(R.id.btn_registerThirdPty_connect) }
    private val et_registerThirdPty_newEmail by lazy { findViewById<EditText>(R.id.et_registerThirdPty_newEmail) }
    private val et_registerThirdPty_oldEmail by lazy { findViewById<EditText>(R.id.et_registerThirdPty_oldEmail) }
    private val et_registerThirdPty_password by lazy { findViewById<EditText>(R.id.et_registerThirdPty_password) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kdancloud_register_thirdpty)

        // Copying the lazy value into a local lets the null check smart-cast it, so the click
        // lambdas below can pass a non-null ThirdPty.
        val pty = thirdPty
        if (pty == null) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            // The return keeps an unknown provider from wiring any views or observers.
            onBackPressed()
            return
        }

        val providerName = getString(pty.appNameRes)
        // Both titles use the same format string, filled with the provider's app name.
        tv_registerThirdPty_title.text = getString(R.string.kdan_cloud_module_bind_already_have_title, providerName)
        tv_registerThirdPty_connectTitle.text = getString(R.string.kdan_cloud_module_bind_already_have_title, providerName)

        btn_registerThirdPty_back.setOnClickListener { onBackPressed() }

        // Both buttons start disabled and unclickable. The helper calls below receive the fields
        // each button's form reads.
        btn_registerThirdPty_submit.apply {
            isClickable = false
            isEnabled = false
        }
        btn_registerThirdPty_connect.apply {
            isClickable = false
            isEnabled = false
        }

        EditTextHelper.checkNullableAndEnableBtn(arrayOf(et_registerThirdPty_newEmail), btn_registerThirdPty_submit, applicationContext)
        EditTextHelper.checkNullableAndEnableBtn(arrayOf(et_registerThirdPty_oldEmail, et_registerThirdPty_password), btn_registerThirdPty_connect, applicationContext)

        btn_registerThirdPty_submit.run {
            setOnClickListener {
                val email = et_registerThirdPty_newEmail.text.toString()

                // The token is checked at click time, not in onCreate, so an empty token still
                // opens the screen and shows an error toast on each press. The secret is never
                // checked.
                if (TextUtils.isEmpty(thirdPtyToken)) {
                    Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                viewModel.signUpWith3rdPtyAndEmail(pty, thirdPtyToken, thirdPtySecret, email)
            }
        }

        btn_registerThirdPty_connect.run {
            setOnClickListener {
                // The check runs before the fields are read, so an empty token never reaches the
                // view model.
                if (TextUtils.isEmpty(thirdPtyToken)) {
                    Toast.makeText(applicationContext, getString(R.string.error), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val email = et_registerThirdPty_oldEmail.text.toString()
                val password = et_registerThirdPty_password.text.toString()

                viewModel.bind3rdPtyToExistingAccount(pty, thirdPtyToken, thirdPtySecret, email, password)
            }
        }

        // Null values are dropped, and each non-null event goes to onEvent.
        viewModel.eventLiveData.observe(this) {
            if (it == null) return@observe
            onEvent(it)
        }
    }

    /**
     * onEventConsumed is called after every event, including success, where finish has already
     * been requested.
     */
    private fun onEvent(event: SignUpWithThirdPtyViewModel.Event) {
        when (event) {
            SignUpWithThirdPtyViewModel.Event.OnBindStart -> showLoadingMessage()
            SignUpWithThirdPtyViewModel.Event.OnBindFinish -> dismissLoadingMessage()
            SignUpWithThirdPtyViewModel.Event.OnBindSuc -> {
                // The result is set before finish, so the caller sees RESULT_OK. onBindSuccess
                // runs between the two calls.
                setResult(Activity.RESULT_OK)
                onBindSuccess()
                finish()
            }
            SignUpWithThirdPtyViewModel.Event.OnBindFailed -> Toast.makeText(this, getString(R.string.kdan_cloud_module_bind_fail), Toast.LENGTH_SHORT).show()
            SignUpWithThirdPtyViewModel.Event.OnEmailExisted -> Toast.makeText(this, getString(R.string.kdan_cloud_module_register_email_existed), Toast.LENGTH_SHORT).show()
            SignUpWithThirdPtyViewModel.Event.OnAccountDeactivated -> openRecoveryAccount()
        }
        viewModel.onEventConsumed(event)
    }

    /**
     * This is a no-op unless a subclass overrides it.
     */
    protected open fun onBindSuccess() {}

    /**
     * Called when the view model reports OnAccountDeactivated, with no toast or result set here.
     */
    protected abstract fun openRecoveryAccount()

    companion object {
        // These keys are shared by createIntent and the lazy reads above, so renaming one side
        // breaks the lookup.
        private const val KEY_THIRD_PRY_TOKEN = "thirdPtyToken"
        private const val KEY_THIRD_PRY_SECRET = "thirdPtySecret"
        private const val KEY_THIRD_PTY_PROVIDER = "thirdPty"

        // Targets the given concrete subclass, since this class is abstract. The secret extra is
        // written only when non-null.
        fun createIntent(context: Context,
                         signUpWithThirdPtyActivityClass: Class<out SignUpWithThirdPtyActivity>,
                         thirdPty: ThirdPty,
                         thirdPtyToken: String,
                         thirdPtySecret: String? = null) = Intent(context, signUpWithThirdPtyActivityClass).apply {
            putExtra(KEY_THIRD_PTY_PROVIDER, thirdPty.provider)
            putExtra(KEY_THIRD_PRY_TOKEN, thirdPtyToken)
            thirdPtySecret?.let { putExtra(KEY_THIRD_PRY_SECRET, it) }
        }

        // The requestCode is passed through unchanged, and the caller learns of a successful bind
        // through RESULT_OK for that code.
        fun startForResult(activity: Activity,
                           signUpWithThirdPtyActivityClass: Class<out SignUpWithThirdPtyActivity>,
                           thirdPty: ThirdPty,
                           thirdPtyToken: String,
                           thirdPtySecret: String? = null,
                           requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, signUpWithThirdPtyActivityClass, thirdPty, thirdPtyToken, thirdPtySecret), requestCode)
        }
    }
}
