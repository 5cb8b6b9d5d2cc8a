/*
 * Base activity that sets the screen orientation, exposes the "info" shared preferences and a
 * device type read from resources, and wraps API calls with a progress dialog and toasts.
 * sendApiRequest shows the dialog, checks connectivity, hands the builder to ApiRequester and
 * routes a non-null response to receiveApiRespond, which subclasses override; the base version
 * only dismisses the dialog. The dialog and toast helpers post to the UI thread, so the request
 * callback can call them from any thread. The preferences and the device type are set only once
 * onCreate has run.
 */
package com.briribex.android.noteledge.screen.filemanager.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.tool.Utilities;

public class BaseActivity extends AppCompatActivity {
    public final static int PHONE_TYPE = 0;
    public final static int TABLET_TYPE = 1;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;
    /**
     * Read from R.integer.device_type in onCreate, so it is 0 until then.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the rest of setup; when the portrait_only resource is false the requested
        // orientation is left as it was.
        initScreenOrientation();
        sharedPreferences = getSharedPreferences("info", MODE_PRIVATE);
        deviceType = getResources().getInteger(R.integer.device_type);
    }

    private void initScreenOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // use portrait only
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public SharedPreferences getInfoSharedPrefs() {
        return sharedPreferences;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * A null progressMessage skips the dialog. On a null response or no network the dialog is
     * dismissed and a toast shown; dismissing with no dialog open does nothing, because
     * dismissProgressDialog checks for null and isShowing.
     */
    public void sendApiRequest(BaseKdanRequestBuilder requestBuilder, String progressMessage) {
        if (progressMessage != null) {
            showProgressDialog(progressMessage);
        }
        // check network connecting
        if (Utilities.isNetworkConnected(BaseActivity.this)) {
            ApiRequester.request(requestBuilder, response -> {
                if (response == null) {
                    dismissProgressDialog();
                    showToast("");
                } else {
                    receiveApiRespond(requestBuilder, response);
                }
            });
        } else {
            dismissProgressDialog();
            showToast("");
        }
    }

    /**
     * Same flow as the two-argument form, but the note is carried through to the three-argument
     * receiveApiRespond.
     */
    public void sendApiRequest(BaseKdanRequestBuilder requestBuilder, String progressMessage, final KMNote note) {
        if (progressMessage != null) {
            showProgressDialog(progressMessage);
        }
        // check network connecting
        if (Utilities.isNetworkConnected(BaseActivity.this)) {
            ApiRequester.request(requestBuilder, response -> {
                if (response == null) {
                    dismissProgressDialog();
                    showToast("");
                } else {
                    receiveApiRespond(requestBuilder, response, note);
                }
            });
        } else {
            dismissProgressDialog();
            showToast("");
        }
    }


    /**
     * Default handling only closes the dialog, so an override that still wants the dialog closed
     * must call super or dismiss it itself.
     */
    public void receiveApiRespond(BaseKdanRequestBuilder requestBuilder, Object respond) {
        dismissProgressDialog();
    }

    /**
     * Falls back to the two-argument form, so a subclass that overrides only that one still
     * receives responses sent with a note.
     */
    public void receiveApiRespond(BaseKdanRequestBuilder requestBuilder, Object respond, final KMNote note) {
        receiveApiRespond(requestBuilder, respond);
    }

    public void showProgressDialog(String progressMessage) {
        runOnUiThread(() -> {
            // Closing any earlier dialog first keeps at most one progress dialog open; both steps
            // run in the same UI-thread task, so they cannot be reordered.
            dismissProgressDialog();
            progressDialog = ProgressDialog.show(BaseActivity.this, "", progressMessage);
            progressDialog.setCanceledOnTouchOutside(true);
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void showToast(String message) {
        runOnUiThread(() -> Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show());
    }

    /**
     * True only when the "access_token" entry exists and is not the empty string.
     */
    public Boolean isKdanCloudLogin() {
        String accessToken = getInfoSharedPrefs().getString("access_token", null);
        return accessToken != null && !accessToken.equals("");
    }

    public String getVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails; getVersionCode below does the same.
        return null;
    }

    public String getVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so runOnUiThread performs the dismissal at once, before
        // super.onDestroy tears the window down.
        dismissProgressDialog();
        super.onDestroy();
    }
}
