/*
 * Shows why storage access is needed and offers two buttons: one opens the app's system details
 * page, where the permission can be granted, and the other closes this screen.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;

/**
 * Tells why the app needs storage access: Settings opens the app's details page, where the
 * permission is granted; Exit closes the screen.
 */
public class PermissionExplanationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_explanation);
        // Binding after setContentView wires the @OnClick methods below to the settings and exit
        // views of the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.settings)
    protected void onGrant() {
        PermissionUtils.launchAppDetailsSettings();
    }

    @OnClick(R.id.exit)
    protected void onExit() {
        finish();
    }
}
