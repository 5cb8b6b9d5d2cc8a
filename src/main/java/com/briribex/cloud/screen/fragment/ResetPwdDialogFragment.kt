/*
 * A dialog with an e-mail field and Send and Cancel buttons. Send trims the input and shows an
 * error on the field while it is empty or not shaped like an e-mail address. Otherwise it calls
 * the host activity's listener and closes. After an error the dialog stays open so the input can
 * be corrected.
 */
package com.briribex.cloud.screen.fragment

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import com.briribex.cloud.R

/**
 * Asks for the e-mail of a forgotten password and hands it to the host activity's
 * [EmailInputListener], which sends the reset mail.
 */
class ResetPwdDialogFragment : DialogFragment() {

    interface EmailInputListener {
        fun emailListener(email: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_kdancloud_reset_pwd, container, false)
        val emailEditText = view.findViewById<EditText>(R.id.et_resetPwd_email)
        val emailLayout = view.findViewById<TextInputLayout>(R.id.viewGroup_resetPwd_email)

        view.findViewById<View>(R.id.btn_resetPwd_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_resetPwd_send).setOnClickListener {
            val email = emailEditText.text.toString().trim()
            // The empty check comes first, so a blank field shows the empty message, not the
            // invalid one. Example: a@b has no dot after the @, so EMAIL_ADDRESS rejects it and
            // the invalid message is shown.
            when {
                email.isEmpty() -> emailLayout.error = getString(R.string.kdan_cloud_module_email_empty)
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> emailLayout.error = getString(R.string.kdan_cloud_module_email_invalid)
                else -> {
                    (activity as? EmailInputListener)?.emailListener(email)
                    dismissAllowingStateLoss()
                }
            }
        }
        return view
    }

    /**
     * Shows this instance under one fixed tag in the given manager.
     */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "reset_pwd_dialog"
    }
}
