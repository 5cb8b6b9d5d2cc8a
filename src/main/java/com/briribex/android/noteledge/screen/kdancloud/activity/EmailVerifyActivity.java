/*
 * Shows on screen an e-mail confirmation that the presenter runs. onCreate attaches the view,
 * wires the back, resend and already-confirmed buttons, then asks the presenter for the member
 * info with false. The already-confirmed button asks again with true, so the flag tells the
 * opening load apart from the member's own check. Answers come back through the view methods as a
 * progress bar and short toasts, and only showConfirmSuccess ends the screen with a result.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.EmailVerifyContract;
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter;

import org.koin.java.KoinJavaComponent;

/**
 * Asks the member to confirm the e-mail of the account: it shows the address the confirmation mail
 * went to, sends the mail again on request, and checks with the member centre whether the address
 * is confirmed now. The presenter drives it through EmailVerifyView.
 */
public class EmailVerifyActivity extends AppCompatActivity implements EmailVerifyContract.EmailVerifyView {

    /**
     * Resolved from Koin when the activity object is built, before onCreate; this one instance is
     * attached in onCreate and released in onDestroy.
     */
    protected EmailVerifyPresenter presenter = KoinJavaComponent.get(EmailVerifyPresenter.class);

    private TextView contentTextView;
    private ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach(this);

        setContentView(R.layout.activity_email_verify);
        contentTextView = findViewById(R.id.tv_emailVerify_content);
        loadingProgressBar = findViewById(R.id.pb_emailVerify_loading);

        findViewById(R.id.iv_emailVerify_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_emailVerify_resend).setOnClickListener(view -> clickResendConfirmMail());
        findViewById(R.id.btn_emailVerify_alreadyConfirm).setOnClickListener(view -> clickAlreadyConfirm());

        // Sent last, after the fields above are set, since the view methods the presenter calls
        // use them.
        presenter.sendGetMemberInfoRequest(false);
    }

    @Override
    public void updateEmailContentView(String email) {
        contentTextView.setText(getString(R.string.email_verify_message, email));
    }

    @Override
    public void showLoadingEmailProgress() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingEmailProgress(boolean isGetUserInfoSuccess) {
        loadingProgressBar.setVisibility(View.GONE);
        // A failed request gets the generic error toast; a successful one shows nothing here.
        if (!isGetUserInfoSuccess) {
            showMsg(getString(R.string.error));
        }
    }

    @Override
    public void showNotYetConfirm() {
        showMsg(getString(R.string.email_verify_not_yet));
    }

    @Override
    public void showConfirmSuccess() {
        showMsg(getString(R.string.email_verify_success));
        // RESULT_OK is the only result this screen sets; leaving through the back arrow finishes
        // without one, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showResendMsg() {
        showMsg(getString(R.string.email_verify_resent));
    }

    @Override
    public void clickResendConfirmMail() {
        presenter.sendPostSendConfirmationRequest();
    }

    @Override
    public void clickAlreadyConfirm() {
        presenter.sendGetMemberInfoRequest(true);
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        presenter.dispatch();
        super.onDestroy();
    }
}
