/*
 * Password-reset dialog built on the framework DialogFragment: the user types an email and the
 * send button asks the server to mail a reset link. Send trims and checks the address, hides the
 * keyboard, shows a progress dialog and, when a network is connected, passes the request to
 * ApiRequester with a callback. The callback handles a null reply with an error toast and routes
 * any other reply by builder type to receiveForgetPasswordData, which closes the progress dialog,
 * shows a success toast only when the status matches the builder's success code, and then closes
 * this dialog. The progress dialog field is the state shared across these steps, so each exit path
 * dismisses it.
 */
package com.briribex.android.noteledge.screen.kdancloud.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostForgotPasswordBuilder;
import com.briribex.cloud.apirequester.responses.membercenter.PostForgotPasswordData;
import com.briribex.cloud.tool.Utilities;

public class ResetPwdDialog extends DialogFragment {
    @BindView(R.id.resetPwdEmail)
    protected EditText resendEmail;
    /**
     * Set by showProgressDialog on each send and dismissed on every exit path, both offline and
     * after a reply.
     */
    private ProgressDialog progressDialog;

    public ResetPwdDialog() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ResetPwdDialog.
     */
    public static ResetPwdDialog newInstance() {
        return new ResetPwdDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.ResetPwdDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_reset_pwd, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 開啟 dialog 時顯示鍵盤
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @OnClick(R.id.resetPwdSend)
    protected void sendEmail() {
        String toEmail = resendEmail.getText().toString().trim();
        if (isEmailLegal(toEmail)) {

            // 收鍵盤
            Utilities.hideInput(getActivity());

            // Shown before the network check, so the offline branch below must dismiss it again.
            showProgressDialog(getString(R.string.resetPwd_sending));

            PostForgotPasswordBuilder builder = new PostForgotPasswordBuilder(toEmail);
            int[] errorHttpList = builder.getPossibleErrorHttpCodeList();
            // The success code is carried through the callback chain and compared with the status
            // of the reply.
            int successHttp = builder.getSuccessHttpCode();

            if (Utilities.isNetworkConnected(getActivity())) {
                sendApiRequest(builder, successHttp, errorHttpList);
            } else {
                // With no connection no request is made; the dialog stays open so the user can
                // retry.
                dismissProgressDialog();
                showMessage(getString(R.string.error_1001));
            }
        }
    }

    @OnClick(R.id.resetPwdCancel)
    protected void cancelResetPwd() {
        // 收鍵盤
        Utilities.hideInput(getActivity());

        dismiss();
    }

    /**
     * True only for a non-empty string that passes the email format check; otherwise an error
     * toast is shown.
     */
    private Boolean isEmailLegal(String toEmail) {
        Boolean isLegal = true;

        if (toEmail == null || toEmail.length() < 1 || (! Utilities.isEmail(toEmail))) {
            isLegal = false;
            showMessage(getString(R.string.errorEmail));
        }

        return isLegal;
    }

    private void showProgressDialog(String message) {
        // Each call replaces the stored reference, so only the most recent progress dialog can be
        // dismissed later.
        progressDialog = ProgressDialog.show(getActivity(), "", message);
    }

    private void dismissProgressDialog() {
        // Guards against being called before any send or after the dialog was already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // api request
    private void sendApiRequest(final BaseKdanRequestBuilder baseKdanRequestBuilder, final int apiResponseSuccessCode, final int[] apiResponseErrorList) {
        ApiRequester.request(baseKdanRequestBuilder, new DoNextCallback() {

            @Override
            public void doAfterTaskFinish(Object apiResponse) {
                // A null reply is treated as a failed request: the progress dialog is dismissed,
                // an error toast is shown and this dialog stays open.
                if (apiResponse == null) {
                    dismissProgressDialog();
                    showMessage(getString(R.string.errorData));
                } else {
                    receiveApiRespond(baseKdanRequestBuilder, apiResponseSuccessCode, apiResponseErrorList, apiResponse);
                }
            }
        });
    }

    private void receiveApiRespond(BaseKdanRequestBuilder baseKdanRequestBuilder, final int apiResponseSuccessCode, final int[] apiResponseErrorList, Object apiResponse) {
        // Replies are routed by the type of the builder that made them; a reply from any other
        // builder type is ignored and the progress dialog stays up.
        if (baseKdanRequestBuilder instanceof PostForgotPasswordBuilder) {
            receiveForgetPasswordData(apiResponseSuccessCode, apiResponse);
        }
    }

    private void receiveForgetPasswordData(int apiResponseSuccessCode, Object apiResponse) {
        dismissProgressDialog();
        // The cast relies on the routing above: a forgot-password builder is expected to yield
        // PostForgotPasswordData.
        PostForgotPasswordData forgotPasswordData = (PostForgotPasswordData) apiResponse;
        // 寄信成功
        if (forgotPasswordData.getApiStatus() == apiResponseSuccessCode) {
            showMessage(getString(R.string.resetPwd_success));
        }
        // The dialog closes whether or not the status matched, so a non-matching status closes it
        // without any message.
        dismiss();
    }
}
