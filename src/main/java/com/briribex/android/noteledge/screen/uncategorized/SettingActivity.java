/*
 * Settings screen that shows the app's version name and version code, and offers links to
 * subscription management, app sharing, rating, support and a website. Views are bound with
 * ButterKnife, then the presenter is attached. `initActionbar`, `initView` and the other
 * overridden methods implement the settings contract. The rate-us dialog hands its button results
 * back to the presenter, which can lead to the store page or to help and feedback. Support opens
 * with the logged-in user's name and email, or blank ones for guests. The presenter is released in
 * `onDestroy`.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.SettingContract;
import com.briribex.android.noteledge.model.ZendeskHelper;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.kdan_others_library_for_android.dialog.ZendeskLoginNotifyDialog;
import com.briribex.kdan_others_library_for_android.dialog.rateus.RateUsDialog;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;

import org.koin.java.KoinJavaComponent;

public class SettingActivity extends BaseActivity implements SettingContract.SettingView {
    /**
     * Request code for the Google Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @BindView(R.id.setting_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.setting_version)
    protected TextView version;

    @BindView(R.id.setting_version_code)
    protected TextView versionCode;

    /**
     * Resolved through Koin in the constructor. It is attached in `onCreate` after views are
     * bound, and released in `onDestroy`.
     */
    protected SettingPresenter settingPresenter;

    /**
     * Injected user object; its login state decides what contact details go to support.
     */
    public KdanCloudUser kdanCloudUser;


    public SettingActivity() {
        this.settingPresenter = KoinJavaComponent.get(SettingPresenter.class);
        this.kdanCloudUser = KoinJavaComponent.get(KdanCloudUser.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        this.settingPresenter.attach(this);
    }

    @Override
    public void initActionbar() {
        setSupportActionBar(toolbar);
        // `setSupportActionBar` has just been called, so `getSupportActionBar` returns the
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        PackageManager pinfo = getPackageManager();
        try {
            PackageInfo packageInfo = pinfo.getPackageInfo(getPackageName(),0);
            version.setText(packageInfo.versionName);
            // `versionCode` is an int, and `setText(int)` would treat it as a string resource ID.
            // Joining it with `""` makes a plain string, so for example 42 shows as "42".
            versionCode.setText("" + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPlayUnavailableDialog(GoogleApiAvailability googleAPI, int statusCode) {
        googleAPI.getErrorDialog(this, statusCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
    }

    @Override
    public void intentToNLPlayStore() {
        final String marketUrl = String.format("market://details?id=%s", getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showZendeskSupportActivity() {
        // Logged-in users are reported with their name and email. Guests are reported with empty
        // strings for both.
        if (kdanCloudUser.isLogin()) {
            ZendeskHelper.INSTANCE.reportUs(this, kdanCloudUser.getName(), kdanCloudUser.getEmail());
        }else {
            ZendeskHelper.INSTANCE.reportUs(this, "", "");
        }
    }

    @Override
    public void showZendeskSignInNotifyDialog() {
        // Sign-in opens the login screen. Guest visit goes straight to support, which then uses
        // the blank contact details.
        ZendeskLoginNotifyDialog dialog = new ZendeskLoginNotifyDialog(this, new ZendeskLoginNotifyDialog.ZendeskLoginNotifyDialogInterface() {
            @Override
            public void onSignInClick() {
                signIn();
            }

            @Override
            public void onGuestVisitClick() {
                showZendeskSupportActivity();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.setting_manage_subscription)
    protected void manageSubscription() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
        } catch (ActivityNotFoundException anf) {}
    }

    @OnClick(R.id.setting_share_people)
    protected void shareWithFriend() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share));
        // Always shows the chooser with its own title, even when the user has a default sharing
        // app.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(
                R.string.share_app_picker_title)));
    }

    @OnClick(R.id.setting_rate_us)
    protected void rateUs() {
        RateUsDialog rateUsDialog = new RateUsDialog(this);
        // Negative leads to help and feedback, positive to the presenter's Play Store attempt, and
        // dismiss is reported to the presenter.
        rateUsDialog.setOnNegative(() -> {
            settingPresenter.helpAndFeedback();
        }).setOnPositive(() -> {
            settingPresenter.tryIntentPlayStoreNLPage();
        }).setOnDismiss(() -> {
            settingPresenter.dismissRateUSDialog();
        }).show();
    }

    @OnClick(R.id.setting_briribex_url)
    protected void linkToKdanWeb() {
        // Opens the page in the in-app web view rather than an external browser.
        SimpleWebViewActivity.launch(this, "http://www.vendor.example/en");
    }

    private void signIn() {
        Intent intent = new Intent(this, LoginActivity2.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears down.
        this.settingPresenter.dispatch();
        super.onDestroy();
    }
}
