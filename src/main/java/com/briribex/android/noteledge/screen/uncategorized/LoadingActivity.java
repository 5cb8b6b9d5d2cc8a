/*
 * Start-up screen that makes sure external storage read/write access is granted before it hands
 * the launch intent to the presenter's loading task. If the user refuses, a dialog that cannot be
 * cancelled offers app settings or exit. A return from settings is noticed in `onResume` and the
 * check runs again. `launchNextActivity` opens the main screen with a jump-to-editor flag and
 * finishes this one. The presenter is attached in `onCreate` and released in `onDestroy`.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.briribex.android.noteledge.PermissionUtil;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.LoadingContract;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter;
import com.briribex.android.noteledge.screen.uncategorized.service.SecondVerificationService;

import org.koin.java.KoinJavaComponent;

public class LoadingActivity extends BaseActivity implements LoadingContract.LoadingView {
    private static final String TAG = LoadingActivity.class.getSimpleName();

    /**
     * Request code passed with the storage permission request.
     */
    private static final int RC_REQUEST_EXT_STORAGE_PERMISSION = 5566;

    @BindView(R.id.loading_image)
    protected ImageView loadingIcon;

    LoadingPresenter loadingPresenter;
    private AlertDialog rationaleDialog;
    private boolean isRequestingPermission = false;
    /**
     * Set when the user leaves for app settings from the dialog. `onResume` consumes it, so the
     * permission is checked again on return.
     */
    private boolean isOpeningAppSettings = false;

    /**
     * The presenter is resolved through Koin when the activity is constructed. It is attached to
     * this view only later, in `onCreate`.
     */
    public LoadingActivity() {
        loadingPresenter = KoinJavaComponent.get(LoadingPresenter.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        loadingPresenter.attach(this);

        // The dialog is built after this call. That still works because the permission result
        // arrives later, by callback, after `onCreate` has finished.
        askPermission();
        //Create alert dialog for showing after you denying permission
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoadingActivity.this);
        dialogBuilder.setMessage(R.string.permission_request_access);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isOpeningAppSettings = true;
                PermissionUtils.launchAppDetailsSettings();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //User deny permission, Exit directly
                finish();
            }
        });
        // Back and outside taps cannot dismiss the dialog. The user must choose between settings
        // and exit.
        dialogBuilder.setCancelable(false);
        rationaleDialog = dialogBuilder.create();
    }

    @Override
    public void startSecondVerification() {
        Intent secondVerificationIntent = new Intent(LoadingActivity.this, SecondVerificationService.class);
        startService(secondVerificationIntent);
    }

    @Override
    public void askPermission() {
        // Either starts the system permission request or, when access is already granted, runs the
        // loading task with this activity's launch intent.
        isRequestingPermission = false;
        if (!PermissionUtil.hasGrantedReadWriteExternalStorage(this)) {
            PermissionUtil.requestReadWriteExternalStorage(this, RC_REQUEST_EXT_STORAGE_PERMISSION);
            isRequestingPermission = true;
        } else {
            loadingPresenter.executeLoadingTask(getIntent());
        }
    }

    @Override
    public void launchNextActivity(boolean jumpToEditor) {
        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
        intent.putExtra(MainActivity.TAG_JUMP_TO_EDITOR, jumpToEditor);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpeningAppSettings) {
            // Cleared before re-asking, so later resumes that don't come from settings don't
            // repeat the check.
            isOpeningAppSettings = false;
            askPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (an interrupted request) is treated the same as a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            tryToShowRationaleDialog();
        }

        // After a grant, the dialog is not showing, so `askPermission` runs again and this time
        // starts the loading task. After a denial, the dialog is up and nothing more happens until
        // the user picks a button.
        if (rationaleDialog != null && !rationaleDialog.isShowing()) {
            askPermission();
        }
    }

    private void tryToShowRationaleDialog() {
        // The dialog appears only while permission is still missing; when the rationale check is
        // false the denial is permanent and app settings are the only way on.
        if (!PermissionUtil.hasGrantedReadWriteExternalStorage(this)) {

            if (rationaleDialog != null && !rationaleDialog.isShowing()) {
                rationaleDialog.show();
                isRequestingPermission = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity tears down.
        loadingPresenter.dispatch();
        super.onDestroy();
    }
}
