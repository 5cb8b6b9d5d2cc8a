/*
 * Keeps at most one loading dialog, found again by its tag, which subclasses show and dismiss
 * around their requests.
 */
package com.briribex.cloud.screen

import androidx.appcompat.app.AppCompatActivity
import com.briribex.cloud.screen.fragment.LoadingDialogFragment

/**
 * Base of the cloud library's account screens: one loading dialog, shown while a request runs.
 */
abstract class KdanCloudBaseActivity : AppCompatActivity() {

    fun showLoadingMessage() {
        // The tag check prevents a second dialog. Nothing is shown once state is saved, where
        // committing would throw, and showNow commits at once so a repeated call finds the dialog.
        if (supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) == null && !supportFragmentManager.isStateSaved) {
            LoadingDialogFragment().showNow(supportFragmentManager, LOADING_DIALOG_TAG)
        }
    }

    fun dismissLoadingMessage() {
        (supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) as? LoadingDialogFragment)?.dismissAllowingStateLoss()
    }

    companion object {
        private const val LOADING_DIALOG_TAG = "kdan_cloud_loading_dialog"
    }
}
