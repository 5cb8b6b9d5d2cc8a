/*
 * Lets a user link a Facebook login to a cloud member account, either by creating a new account or
 * by signing in to an existing one with email and password. Button taps, wired through the
 * generated binding class, pass the typed input and the current Facebook access token to the
 * presenter, which answers through the AccountBindView methods here to show progress, messages or
 * the mailbox notice. The presenter is attached in onCreate and released in onDestroy, and closing
 * through the back button or the notice dialog returns RESULT_OK.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.briribex.android.noteledge.MyApplication;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.contract.AccountBindContract;
import com.briribex.android.noteledge.screen.kdancloud.activity.facebook.FacebookBaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter;

import org.koin.java.KoinJavaComponent;

public class AccountBindActivity extends FacebookBaseActivity implements AccountBindContract.AccountBindView {
    private static final String TAG = AccountBindActivity.class.getName();

    @BindView(R.id.bt_accountBind_back)
    protected Button btBack;
    @BindView(R.id.bt_accountBind_create)
    protected Button btCreate;
    @BindView(R.id.bt_accountBind_connect)
    protected Button btConnect;

    @BindView(R.id.et_accountBind_email)
    protected EditText etEmail;
    @BindView(R.id.et_accountBind_pwd)
    protected EditText etPwd;

    /**
     * Resolved from Koin when the activity object is constructed, before onCreate runs.
     */
    protected AccountBindPresenter accountBindPresenter = KoinJavaComponent.get(AccountBindPresenter.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.cloud_manager, getClass().getSimpleName());

        // Attach MVP style AccountBindView, so Presenter can calls AccountBindView's method.
        accountBindPresenter.attach(this);

        // The presenter is already attached at this point, but the @BindView fields stay null
        // until ButterKnife.bind runs on the next step.
        setContentView(R.layout.account_bind);

        ButterKnife.bind(this);
    }



    /**
     * Method Protocol from {@link AccountBindContract.AccountBindView}
     * <p>
     * These following method for AccountBindPresenter call AccountBindView.
     */

    @Override
    public void loginFacebookWithReadPermissions() {
        // Logging out first drops any cached Facebook session so the read-permission login starts
        // anew; null passes no permission list.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, null);
    }

    @Override
    @OnClick(R.id.bt_accountBind_back)
    public void closeAccountBindPage() {
        // An empty result intent with RESULT_OK is sent both when the back button is tapped and
        // when the notice dialog closes the page.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @OnClick(R.id.bt_accountBind_create)
    public void clickRegisterAccountForBind() {
        // The current token is null when no Facebook session exists; it is passed to the presenter
        // as it stands.
        accountBindPresenter.sendFacebookSignUpRequest(AccessToken.getCurrentAccessToken());
    }


    @Override
    @OnClick(R.id.bt_accountBind_connect)
    public void clickSignInMemberForBind() {
        // Both fields are trimmed, so leading or trailing spaces in the email or password are not
        // sent.
        String account = etEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        accountBindPresenter.sendMemberBindRequest(account, pwd, AccessToken.getCurrentAccessToken());
    }


    @Override
    public void showNotifyConfirmMailGetSpaceMsg() {
        // The play token is sent before the dialog appears; cancelling the dialog and tapping OK
        // both close the page.
        MyApplication application = ((MyApplication) getApplication());
        application.sendPlayTokenToMsgServer();
        new MaterialDialog.Builder(this)
                .content(R.string.notify_check_mailbox)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.colorAccent2)
                .cancelListener(dialogInterface -> closeAccountBindPage())
                .onPositive((dialog, which) -> closeAccountBindPage())
                .show();
    }

    @Override
    public void showAccountBindProgressDialog() {
        // Reuses the sending label string as the progress dialog text.
        showProgressDialog(getString(R.string.resetPwd_sending));
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, mirroring the attach near the start of
        // onCreate.
        accountBindPresenter.dispatch();
        super.onDestroy();
    }
}
