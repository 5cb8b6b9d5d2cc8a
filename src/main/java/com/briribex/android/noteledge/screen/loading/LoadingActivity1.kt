/*
 * Gates entry to the app. On Android 6 to 9 it first obtains read/write storage permission; it
 * then creates the project folder, runs the view model's migration and, once that succeeds, starts
 * the screen chosen from the launch intent's link. Control runs askPermission, then
 * onCreateAfterPermissionCheck, then the migrate-state observer, then tryToLaunchNextActivity. A
 * denial brings up a non-cancelable dialog that sends the user to app settings, and
 * isOpeningAppSettings makes onResume ask again on return. A failed migration shows a storage
 * alert that finishes the activity whichever button is pressed.
 */
package com.briribex.android.noteledge.screen.loading

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.PermissionUtils
import com.briribex.android.noteledge.PermissionUtil
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.BaseActivity
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.android.noteledge.screen.uncategorized.MainActivity
import com.briribex.android.noteledge.utils.FileUtils
import com.briribex.common.deeplink.DeepLinkGATracker
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get

/**
 *  * 進到 NoteLedge 前會要求使用者授予相關權限
 *  * 如果權限允許即建立 Project 目錄
 */
class LoadingActivity1 : BaseActivity<LoadingViewModel>() {

    /**
     * Properties
     */
    override val viewModel: LoadingViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin on first access.
        get<LoadingViewModel>()
    }

    private var alertDialog: Dialog? = null
    /**
     * Dialog to show why we need the WRITE_EXTERNAL_STORAGE
     *
     * Reference to [PermissionUtils.launchAppDetailsSettings].
     */
    private var rationaleDialog: AlertDialog? = null
    /**
     * Set only when the rationale dialog sends the user to app settings, so onResume re-checks the
     * permission just once on return and not on every resume.
     */
    private var isOpeningAppSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)

        // Observing before askPermission means a migration started synchronously from that call is
        // still seen.
        viewModel.migrateStateLiveData.observe(this, Observer<LoadingViewModel.MigrateState?>(::onMigrateStateChanged))

        // This may finish its check before rationaleDialog is built below; the dialog is only
        // needed later, in onRequestPermissionsResult.
        askPermission()
        // Rationale Dialog
        rationaleDialog = AlertDialog.Builder(this).apply {
            setMessage(R.string.permission_request_access)
            setPositiveButton(R.string.ok) { _, _ ->
                isOpeningAppSettings = true
                PermissionUtils.launchAppDetailsSettings()
            }
            setNegativeButton(R.string.cancel) { _, _ -> finish() }
            // Non-cancelable so the user must choose settings or leave; the screen cannot sit
            // without the permission.
            setCancelable(false)
        }.create()
    }

    override fun onResume() {
        super.onResume()
        // Back from the app's settings, where the user may have granted the permission.
        if (isOpeningAppSettings) {
            isOpeningAppSettings = false
            askPermission()
        }
    }

    private fun askPermission() {
        // Only API 23 to 28 requests the permission. Both other branches go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29+ skips the storage permission check
            this.onCreateAfterPermissionCheck()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 檢查權限。
            // - 如果還沒有權限就 #requestReadWriteExternalStorage 去拿權限
            // - 如果已經有前進下一頁
            if (!PermissionUtil.hasGrantedReadWriteExternalStorage(this)) {
                // The answer arrives in onRequestPermissionsResult.
                PermissionUtil.requestReadWriteExternalStorage(this, PERMISSION_REQUEST_CODE)
            } else {
                onCreateAfterPermissionCheck()
            }
        } else {
            // 5 以下不用管權限
            onCreateAfterPermissionCheck()
        }
    }

    /**
     * The request code is not compared, so every permission result reaching this activity takes
     * this path.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            tryToShowRationaleDialog()
        }
        // After a grant no dialog is up, so askPermission re-checks and moves on. After a denial
        // the dialog is showing, and the flow waits for the user's choice there.
        if (rationaleDialog?.isShowing == false) {
            askPermission()
        }
    }

    private fun onMigrateStateChanged(migrateState: LoadingViewModel.MigrateState?) {
        // A null state carries nothing to act on and is ignored.
        if (migrateState == null) {
            return
        }
        when (migrateState) {
            LoadingViewModel.MigrateState.RUNNING -> {
                tryShowProgressDialogFragment()
            }
            LoadingViewModel.MigrateState.FAILED -> {
                tryDismissProgressDialogFragment()
                showDialogToShowAlert()
            }
            LoadingViewModel.MigrateState.SUCCESS -> {
                tryDismissProgressDialogFragment()
                tryToLaunchNextActivity()
            }
        }
    }

    private fun tryToShowRationaleDialog() {
        if (!PermissionUtil.hasGrantedReadWriteExternalStorage(this)) {
            // Shown whether or not the system says a rationale is due: after a don't-ask-again
            // denial a repeated request would be refused at once.
            if (rationaleDialog?.isShowing == false) {
                rationaleDialog?.show()
            }
        }
    }

    private fun tryToLaunchNextActivity() {
        // The emitted value becomes the jump-to-editor flag of the next screen's intent; this
        // activity then finishes so it leaves the back stack.
        viewModel.loadingTask(intent).subscribe {
            startActivity(createDeepLinkIntent(intent.data, it))
            finish()
        }
    }

    private fun showDialogToShowAlert() {
        // Built once and reused; onDestroy clears it when it is showing.
        if (alertDialog == null) {
            alertDialog = android.app.AlertDialog.Builder(this).apply {
                setTitle(android.R.string.dialog_alert_title)
                setMessage(R.string.storage_too_low)
                setCancelable(false)
                setPositiveButton(R.string.settings) { _, _ ->
                    val intent = Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
                    // Guards against devices with no storage settings screen. The activity
                    // finishes either way.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                    finish()
                }
                setNegativeButton(android.R.string.cancel) { _, _ ->
                    finish()
                }
            }.create()
        }
        alertDialog?.show()
    }

    /**
     * Create the project folder if it does not exist,
     * then start the migration.
     */
    private fun onCreateAfterPermissionCheck() {
        // Creating the folder is the precondition for migration. On failure a toast is shown and
        // the activity stays without moving on.
        val isSuccess = FileUtils.tryToCreateProjectFolder()
        if (isSuccess) {
            // create folder success
            // start migrate
            viewModel.startMigrateProgress()
        } else if (!isSuccess) {
            Toast.makeText(this, R.string.cancel, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog window does not outlive the activity.
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
            alertDialog = null
        }
        super.onDestroy()
    }

    /**
     * Picks the next screen from the launch URI. Null data or another host opens MainActivity with
     * the editor flag. On DEEP_LINK_HOST, path DEEP_LINK_ENTER_C365_PATH opens
     * Creative365SubscribeActivity2, and any other path opens MainActivity. Every branch sets
     * CLEAR_TASK with NEW_TASK so the new screen starts a fresh task. Only links on DEEP_LINK_HOST
     * are reported to DeepLinkGATracker.
     */
    private fun createDeepLinkIntent(intentData: Uri?, isJumpToEditor: Boolean?): Intent {
        // The host of Deep Link
        val intent = when {
            intentData == null -> {
                Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(MainActivity.TAG_JUMP_TO_EDITOR, isJumpToEditor)
                }
            }
            intentData.host == DEEP_LINK_HOST -> {
                when (intentData.path) {
                    DEEP_LINK_ENTER_C365_PATH -> {
                        Intent(application, Creative365SubscribeActivity2::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    }
                    else -> {
                        Intent(this, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(MainActivity.TAG_JUMP_TO_EDITOR, isJumpToEditor)
                        }
                    }
                }.also {
                    DeepLinkGATracker.track(applicationContext, intentData.toString(), DEEP_LINK_CN)
                }
            }
            else -> {
                Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(MainActivity.TAG_JUMP_TO_EDITOR, isJumpToEditor)
                }
            }
        }

        return intent
    }

    companion object {

        /**
         * Request codes of permissions
         */
        private const val PERMISSION_REQUEST_CODE = 5566

        private const val DEEP_LINK_HOST = "deeplink.example"
        private const val DEEP_LINK_ENTER_C365_PATH = "/app/c365"
        /**
         * Label sent to DeepLinkGATracker with each matching link.
         */
        private const val DEEP_LINK_CN = "AND_NL"
    }
}
