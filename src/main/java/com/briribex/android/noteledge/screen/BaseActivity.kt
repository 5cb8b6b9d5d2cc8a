/*
 * Gives screens a progress dialog and a one-shot event channel, both driven by a BaseViewModel.
 * onCreate builds a non-cancelable ProgressDialog. It then observes isProgressingLiveData to show
 * or dismiss the dialog, and observes baseEventLiveData to send each non-null event to onEvent
 * before reporting it consumed. Separately, a ProgressDialogFragment can be shown or dismissed by
 * tag without going through the view model.
 */
package com.briribex.android.noteledge.screen

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.briribex.android.noteledge.R

/**
 * Base for screens backed by a BaseViewModel. viewModel is read during onCreate, so
 * subclasses must have it ready by then.
 */
abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity() {

    private val currentApiVersion: Int = Build.VERSION.SDK_INT

    private lateinit var progressDialog: ProgressDialog

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is built before the observers are registered because the progress observer
        // uses the lateinit field. The view model starts at false, so the first delivery dismisses
        // a dialog that is not showing.
        setupProgressDialog()
        setupIsProgressingObserver()
        setupEventObserver()
    }

    @SuppressLint("NewApi")
    override fun getResources(): Resources {
        val resources = super.getResources()
        //Reset configuration
        val configuration = Configuration()
        configuration.setToDefaults()

        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    private fun setupProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
    }

    private fun setupIsProgressingObserver() {
        viewModel.isProgressingLiveData.observe(this, Observer { isProgressing ->
            when {
                // A null value leaves the dialog in whatever state it is in.
                isProgressing == null -> {
                    return@Observer
                }

                isProgressing -> {
                    progressDialog.show()
                }

                isProgressing.not() -> {
                    progressDialog.dismiss()
                }
            }
        })
    }

    private fun setupEventObserver() {
        viewModel.baseEventLiveData.observe(this, Observer { event ->
            if (event != null) {
                onEvent(event)
            }
            // The event is reported consumed only after onEvent has run.
            viewModel.consumeEvent(event)
        })
    }

    @CallSuper
    protected open fun onEvent(event: Int) {
        when (event) {
            BaseViewModel.OnNoNetwork -> showToast(R.string.network_activity_no_connectivity)
        }
    }

    protected abstract val viewModel: T

    protected fun showToast(msgId: Int) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true only when it adds a new fragment. showNow commits synchronously, so an
     * immediate second call finds the tag and returns false.
     */
    protected fun tryShowProgressDialogFragment(): Boolean {
        //Check whether the fragment has been added
        if (supportFragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG) == null) {
            ProgressDialogFragment().showNow(supportFragmentManager, TAG_PROGRESS_DIALOG)
            return true
        }

        return false
    }

    /**
     * Returns true whenever a fragment with the tag exists, even if it is not a DialogFragment and
     * so is not dismissed.
     */
    protected fun tryDismissProgressDialogFragment(): Boolean {
        supportFragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG)?.let {
            // It's OK to dismiss fragment with data loss, because we created the fragment by ourselves.
            (it as? DialogFragment)?.dismissAllowingStateLoss()
            return true
        }

        return false
    }

    companion object {
        private const val TAG_PROGRESS_DIALOG = "BaseActivityProgressDialogTag"
    }
}
