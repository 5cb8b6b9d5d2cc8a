/*
 * Builds one button per FirebaseAuthLogin value when the view is created, skipping the values
 * named in the excluded argument. The show helper stores the exclusions as enum names in the
 * arguments Bundle, and the lazy field reads them back, so they survive the fragment being
 * recreated. A tap calls the host activity first and then dismisses; Cancel only dismisses.
 */
package com.briribex.cloud.screen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briribex.cloud.R
import com.briribex.cloud.model.FirebaseAuthLogin

/**
 * Lists the Firebase OAuth sign-in providers that the host has not excluded; a tap hands the
 * chosen one to the host activity's [LoginMoreOptListener].
 */
class MoreOptionsDialogFragment : DialogFragment() {

    interface LoginMoreOptListener {
        fun loginMoreOptListener(optSelected: FirebaseAuthLogin)
    }

    /**
     * Read from the arguments on first use; with no argument the list is empty and every provider
     * is shown. Names are compared as strings, so they must match the enum's name exactly.
     */
    private val excluded: List<String> by lazy {
        arguments?.getStringArrayList(KEY_EXCLUDED).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_kdancloud_more_options, container, false)
        val optionsLayout = view.findViewById<LinearLayout>(R.id.layout_moreOptions_options)
        FirebaseAuthLogin.values().filter { !excluded.contains(it.name) }.forEach { login ->
            val button = inflater.inflate(R.layout.item_kdancloud_more_option, optionsLayout, false) as Button
            // The label uses the enum name with only its first letter upper-case: a value named
            // APPLE would read Apple.
            button.text = getString(R.string.kdan_cloud_module_continue_with, login.name.lowercase().replaceFirstChar { it.uppercase() })
            button.setOnClickListener {
                (activity as? LoginMoreOptListener)?.loginMoreOptListener(login)
                dismissAllowingStateLoss()
            }
            optionsLayout.addView(button)
        }
        view.findViewById<View>(R.id.btn_moreOptions_cancel).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        private const val TAG = "more_options_dialog"
        private const val KEY_EXCLUDED = "excluded"

        fun show(fragmentManager: FragmentManager, excluded: List<FirebaseAuthLogin>) {
            MoreOptionsDialogFragment().apply {
                arguments = Bundle().apply { putStringArrayList(KEY_EXCLUDED, ArrayList(excluded.map { it.name })) }
            }.show(fragmentManager, TAG)
        }
    }
}
