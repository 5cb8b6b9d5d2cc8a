/*
 * A non-cancellable dialog that takes an Apple token from its arguments and sends it, with the
 * typed e-mail, to registerOrBindApple. Both create and bind check the e-mail first. Binding takes
 * two steps: the first APPLE_SIGN_IN_BIND_OTP answer reveals the code field and relabels the
 * button, and the next press sends the code. Only one request runs at a time, since a new one
 * disposes the previous and destroying the view disposes it too.
 */
package com.briribex.cloud.screen.signup

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import com.briribex.cloud.R
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * An Apple ID the member centre does not know yet (Apple may hide the e-mail): create a new account
 * with it for the e-mail given, or bind it to the existing account of that e-mail (then the
 * one-time code mailed there). On success the host
 * activity's [SignUpWithAppleCallback] is told.
 */
class SignUpWithAppleDialogFragment : DialogFragment() {

    /**
     * The host activity implements this to hear about success. If it does not, a successful
     * request still dismisses the dialog, just without telling anyone.
     */
    interface SignUpWithAppleCallback {
        fun signUpAppleSuccess()
    }

    private val kdanCloudUser: KdanCloudUser by inject()
    /**
     * Read on first use from the arguments set by show(). A missing argument becomes an empty
     * string.
     */
    private val appleToken: String by lazy { arguments?.getString(KEY_APPLE_TOKEN).orEmpty() }
    /**
     * The request in flight, if any. It is replaced by each new request and disposed with the
     * view.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With this set, back and outside taps do nothing. Only the cancel button or a successful
        // request closes the dialog.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_kdancloud_signup_apple, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailEditText = view.findViewById<EditText>(R.id.et_signUpApple_email)
        val emailLayout = view.findViewById<TextInputLayout>(R.id.viewGroup_signUpApple_email)
        val otpEditText = view.findViewById<EditText>(R.id.et_signUpApple_otp)
        val otpLayout = view.findViewById<TextInputLayout>(R.id.viewGroup_signUpApple_otp)
        val bindButton = view.findViewById<Button>(R.id.btn_signUpApple_bind)

        view.findViewById<View>(R.id.btn_signUpApple_cancel).setOnClickListener { dismissAllowingStateLoss() }

        view.findViewById<View>(R.id.btn_signUpApple_create).setOnClickListener {
            val email = emailEditText.text.toString().trim()
            // The address is trimmed before matching, so trailing spaces do not make a valid
            // address fail.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailLayout.error = getString(R.string.kdan_cloud_module_email_invalid)
                return@setOnClickListener
            }
            emailLayout.error = null
            // Creating needs no code, so it is sent as an empty string. Any answer other than
            // SUCCESS shows the register-failed toast.
            request(createNewUser = true, email = email, otpCode = "") { response ->
                if (response != UserDataStore.Response.SUCCESS) {
                    Toast.makeText(requireContext(), R.string.kdan_cloud_module_register_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }

        bindButton.setOnClickListener {
            val email = emailEditText.text.toString().trim()
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailLayout.error = getString(R.string.kdan_cloud_module_email_invalid)
                return@setOnClickListener
            }
            emailLayout.error = null
            // The code is sent only once its field is visible, so the first bind press always
            // sends an empty code.
            val otpCode = if (otpLayout.visibility == View.VISIBLE) otpEditText.text.toString().trim() else ""
            request(createNewUser = false, email = email, otpCode = otpCode) { response ->
                when (response) {
                    UserDataStore.Response.APPLE_SIGN_IN_BIND_OTP -> {
                        // The code was mailed to the account: ask for it next.
                        otpLayout.visibility = View.VISIBLE
                        // The same button now confirms the bind with the code.
                        bindButton.setText(R.string.kdan_cloud_module_apple_bind_confirm)
                    }
                    // The code field stays visible with the error, so the member can retype the
                    // code and press again.
                    UserDataStore.Response.APPLE_SIGN_IN_OTP_INVALID ->
                        otpLayout.error = getString(R.string.kdan_cloud_module_apple_otp_invalid)
                    else -> Toast.makeText(requireContext(), R.string.kdan_cloud_module_bind_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun request(createNewUser: Boolean, email: String, otpCode: String, onOtherResponse: (UserDataStore.Response) -> Unit) {
        // Disposing the previous request first means a double tap delivers only the newest result.
        disposable?.dispose()
        disposable = kdanCloudUser.registerOrBindApple(appleToken, createNewUser, email, otpCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response == UserDataStore.Response.SUCCESS) {
                    (activity as? SignUpWithAppleCallback)?.signUpAppleSuccess()
                    // Allowing state loss avoids the exception dismiss would throw if the result
                    // arrives after the activity saved its state.
                    dismissAllowingStateLoss()
                } else {
                    onOtherResponse(response)
                }
            }, {
                // A failed request only shows the generic toast and leaves the dialog open.
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroyView() {
        // Stops result delivery once the views are gone, so callbacks never touch a destroyed
        // layout.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "sign_up_with_apple_dialog"
        private const val KEY_APPLE_TOKEN = "apple_token"

        /**
         * Creates the dialog with the token in its arguments, so appleToken can read it. TAG names
         * the dialog in the fragment manager.
         */
        fun show(fragmentManager: FragmentManager, appleToken: String) {
            SignUpWithAppleDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_APPLE_TOKEN, appleToken) }
            }.show(fragmentManager, TAG)
        }
    }
}
