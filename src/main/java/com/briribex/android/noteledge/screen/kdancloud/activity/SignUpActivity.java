/*
 * Runs the account sign-up screen. It passes form input, Facebook sign-in and navigation taps to a
 * SignUpPresenter and carries out the presenter's view callbacks: progress dialogs, toasts and
 * launching follow-up screens. The presenter is resolved from Koin when the instance is created,
 * attached in onCreate and released through dispatch in onDestroy. Account binding and nickname
 * setup run as child activities under request codes 51 and 52. onActivityResult moves the flow on
 * when either of them returns RESULT_OK, and closeSignUpPage reports RESULT_OK to whoever started
 * this screen.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.briribex.android.noteledge.MyApplication;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.contract.SignUpContract;
import com.briribex.android.noteledge.screen.kdancloud.activity.facebook.FacebookBaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter;

import org.koin.java.KoinJavaComponent;

public class SignUpActivity extends FacebookBaseActivity implements SignUpContract.SignUpView {
    /**
     * Request codes for the two child screens, matched again in onActivityResult to tell their
     * results apart.
     */
    public static final int BIND_ACCOUNT_BACK = 51;
    public static final int SET_NICKNAME_BACK = 52;
    private static final String TAG = SignUpActivity.class.getName();
    /**
     * Koin resolves the presenter during field initialisation, before onCreate runs.
     */
    protected SignUpPresenter signUpPresenter = KoinJavaComponent.get(SignUpPresenter.class);
    @BindView(R.id.et_signUp_address)
    protected EditText etEmail;
    @BindView(R.id.et_signUp_name)
    protected EditText etName;
    @BindView(R.id.et_signUp_pwd)
    protected EditText etPwd;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the caller has to pass an Activity context; Android
     * rejects startActivity from other contexts without that flag.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.cloud_manager, getClass().getSimpleName());
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The presenter is attached before the layout is inflated and bound, so during attach it
        // must not touch etEmail, etName or etPwd.
        signUpPresenter.attach(this);
        setContentView(R.layout.sign_up);
        ButterKnife.bind(this);
        setupPrivatePolicyText();
    }

    @Override
    public void loginFacebookWithReadPermissions() {
        // Logging out first drops any cached Facebook session, so the read-permission login starts
        // from a clean state.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, null);
    }

    @Override
    public void signInSuccess() {
        ((MyApplication) getApplication()).sendPlayTokenToMsgServer();
        showToast(getString(R.string.signIn_success));
        closeSignUpPage();
    }

    @Override
    public void setupPrivatePolicyText() {
        String tos = "<a href=\"https://www.vendor.example/terms_of_service\">" + getResources().getString(R.string.signUp_dial_2) + "</a>";
        String policy = "<a href=\"https://www.vendor.example/privacy_policy\">" + getResources().getString(R.string.signUp_dial_4) + "</a>";
    }

    @OnClick(R.id.bt_signUp_fbok)
    public void clickFacebookSignUp() {
        // The current access token is passed as is and can be null when no Facebook session
        // exists; handling that is left to the presenter.
        signUpPresenter.sendFacebookSignInRequest(AccessToken.getCurrentAccessToken());
    }

    @OnClick(R.id.bt_signUp_ok)
    public void clickMemberSignUp() {
        signUpPresenter.sendMemberSignUpRequest(etName.getText().toString().trim(), etEmail.getText().toString().trim(), etPwd.getText().toString().trim());
    }

    @OnEditorAction(R.id.et_signUp_pwd)
    public boolean editorDoneMemberSignUp(int actionId) {
        // Only the Done key submits the form; for example IME_ACTION_NEXT falls through and does
        // nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clickMemberSignUp();
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after a Done submit.
        return false;
    }

    @OnClick(R.id.tv_signUp_hava_account)
    public void switchSignInActivity() {
        SignInActivity.launch(this);
        // finish removes this screen from the back stack, so Back from sign-in does not return to
        // sign-up.
        finish();
    }

    @Override
    public void switchAccountBindActivity() {
        // The result comes back under BIND_ACCOUNT_BACK; on RESULT_OK it leads to checkUserName.
        startActivityForResult(new Intent(this, AccountBindActivity.class), BIND_ACCOUNT_BACK);
    }

    @Override
    public void switchSetNickNameActivity() {
        startActivityForResult(new Intent(this, SetNickActivity.class), SET_NICKNAME_BACK);
    }

    @Override
    public void openEmailVerify() {
        // Started without a request code, so this screen gets no result from email verification.
        startActivity(new Intent(this, EmailVerifyActivity.class));
    }

    @OnClick(R.id.iv_signUp_fbExplain)
    public void showFacebookSignUpExplainMsg() {
        // Shows an explanation dialog with only an OK button; its positive handler does nothing
        // beyond closing the dialog.
        new MaterialDialog.Builder(this)
                .content(R.string.sign_fbExplain)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.colorAccent2)
                .onPositive((dialog, which) -> {
                })
                .show();
    }

    @OnClick(R.id.bt_signUp_start)
    public void closeSignUpPage() {
        // An empty intent is passed with RESULT_OK, so the caller only sees that the page finished
        // successfully.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showSignUnProgressDialog() {
        showProgressDialog(getString(R.string.signUp_progressing));
    }

    @Override
    public void showSignInProgressDialog() {
        showProgressDialog(getString(R.string.signIn_progressing));
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and request codes other than 51 and 52 fall
        // through the switch untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BIND_ACCOUNT_BACK:
                    signUpPresenter.checkUserName();
                    break;
                case SET_NICKNAME_BACK:
                    // Once the nickname is set, the whole sign-up flow closes and reports
                    // RESULT_OK to its own caller.
                    closeSignUpPage();
                    break;
            }
        }
    }

    @Override
    public void showPasswordHint(CharSequence s) {
        s.length();
    }

    @Override
    protected void onDestroy() {
        // dispatch runs before super.onDestroy, so the presenter is released while the activity is
        // still intact.
        signUpPresenter.dispatch();
        super.onDestroy();
    }
}
