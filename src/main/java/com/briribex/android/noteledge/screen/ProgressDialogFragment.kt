/*
 * Wraps a ProgressDialog in a fragment so BaseActivity can find it by tag. The dialog is built in
 * onCreateDialog and is made non-cancelable in onCreateView.
 */
package com.briribex.android.noteledge.screen

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A progress dialog wrapped in a DialogFragment.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(context)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog cannot be cancelled by the user
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * This has an effect only once the dialog exists and is a ProgressDialog. Before that, the
     * message is silently dropped.
     */
    fun setMessage(message: String) {
        (dialog as? ProgressDialog)?.setMessage(message)
    }
}
