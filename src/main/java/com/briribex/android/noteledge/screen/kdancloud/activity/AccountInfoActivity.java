/*
 * Shows the signed-in account page on top of a shared base activity, answering its click hooks for
 * logout, subscriptions, terms, help, feedback and saving the profile. Subscription clicks go to
 * the presenter, and the open...Page methods it can call start the subscribe activities under one
 * request code, so a RESULT_OK coming back makes the presenter fetch account info again. The
 * presenter is attached in onCreate and released in onDestroy, and an intent extra can open the
 * profile settings tab directly.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briribex.android.noteledge.MyApplication;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.contract.AccountInfoContract;
import com.briribex.android.noteledge.screen.kdancloud.dialog.AccountHelpDailogFragment;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter;
import com.briribex.cloud.activity.BaseAccountInfoActivity;
import com.briribex.cloud.model.UpdateMemberInfoBean;
import com.briribex.cloud.view.ProfileSettingView;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

import org.koin.java.KoinJavaComponent;

public class AccountInfoActivity extends BaseAccountInfoActivity implements AccountInfoContract.AccountInfoView {
    /**
     * Tag used to find and replace a help dialog that is already showing.
     */
    public static final String ACCOUNT_HELP_FRAGMENT_TAG = "account_help_fragment";
    /**
     * Request code shared by both subscribe pages; onActivityResult refreshes account info only
     * for this code.
     */
    private static final int BACK_REFRESH_ACCOUNT_INFO = 11001;

    AccountInfoPresenter accountInfoPresenter = KoinJavaComponent.get(AccountInfoPresenter.class);

    /**
     * Holds the most recently shown help dialog.
     */
    private DialogFragment accountHelpDialogFragment;

    //region [Activity Lifecycle]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.cloud_manager, getClass().getSimpleName());
        // Window features must be requested before content is added, so this call stays ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        accountInfoPresenter.attach(this);

        // The extra is compared with ProfileSettingView's simple class name; a missing or
        // different value leaves the default tab.
        if (getIntent().getStringExtra("Tab") != null &&
                getIntent().getStringExtra("Tab").equals(ProfileSettingView.class.getSimpleName())) {
            switchProfileSettingTab();
        }
    }

    /**
     * Method Protocol from {@link AccountInfoContract.AccountInfoView}
     * <p>
     * These following method for AccountInfoPresenter call AccountInfoView.
     */
    @Override
    public void closeAccountInfoPage() {
        finish();
    }

    @Override
    protected void clickLogoutButton(View logoutButton) {
        ((MyApplication) getApplication()).sendPlayTokenToMsgServer();
        // Logout runs after the play token is sent; the toast is queued before finish, so it still
        // shows once the page has closed.
        accountInfoPresenter.logout();
        Toast.makeText(this, getString(R.string.logout_notify), Toast.LENGTH_LONG).show();
        closeAccountInfoPage();
    }

    @Override
    protected void clickCreative365Subscribe() {
        accountInfoPresenter.openC365SubscribePage();
    }

    @Override
    protected void clickCloudSpaceSubscribe() {
        accountInfoPresenter.openCloudSpaceSubscribePage();
    }

    @Override
    protected void clickServiceTerm() {
        SimpleWebViewActivity.launch(this, "https://www.vendor.example/terms_of_service");
    }

    @Override
    protected void clickPrivacyPolicy() {
        SimpleWebViewActivity.launch(this, "https://www.vendor.example/privacy_policy");
    }

    @Override
    protected void clickAccountHelp() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any existing help dialog is removed in the same transaction, so only one copy is on
        // screen.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(ACCOUNT_HELP_FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets Back dismiss the dialog by popping this transaction.
        ft.addToBackStack(null);

        accountHelpDialogFragment = AccountHelpDailogFragment.newInstance();
        // show commits the transaction built above, including the removal.
        accountHelpDialogFragment.show(ft, ACCOUNT_HELP_FRAGMENT_TAG);
    }

    @Override
    protected void clickProblemFeedback() {
        ContactZendeskActivity.startActivity(this, accountInfoPresenter.getZendeskFeedbackConfiguration());
    }

    @Override
    protected void clickSaveButton(UpdateMemberInfoBean updateMemberInfoBean) {
        accountInfoPresenter.sendSaveProfileInfoRequest(updateMemberInfoBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BACK_REFRESH_ACCOUNT_INFO: {
                // Other result codes, such as a subscribe page left with Back, skip the refresh.
                if (resultCode == RESULT_OK) {
                    accountInfoPresenter.sendGetAccountInfoRequest();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        accountInfoPresenter.dispatch();
        super.onDestroy();
    }

    @Override
    public void openC365SubscribePage() {
        // Creative365SubscribeActivity sets RESULT_OK in closeC365SubscribePage, which triggers
        // the refresh in onActivityResult.
        startActivityForResult(new Intent(this, Creative365SubscribeActivity.class), BACK_REFRESH_ACCOUNT_INFO);
    }

    @Override
    public void openCloudSpaceSubscribePage() {
        startActivityForResult(new Intent(this, SpaceSubscribeActivity.class), BACK_REFRESH_ACCOUNT_INFO);
    }

    @Override
    public void openBroswerC365SubscribePage() {
        // Opens the store subscription page in an in-app web view instead of the native subscribe
        // activity.
        SimpleWebViewActivity.launch(this,
                "https://store.vendor.example/subscription/creativity365?utm_source=App&utm_campaign=App_Huawei_NL_C365&utm_medium=Huawei_NL");
    }
}
