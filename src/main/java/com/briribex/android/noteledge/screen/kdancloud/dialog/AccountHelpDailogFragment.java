/*
 * Dialog that lets a signed-in user change the email on their account. The view is inflated and
 * bound with ButterKnife, and the confirm button reads the typed address, checks it, and hands an
 * update request to the hosting activity. The stored access token and old email both come from the
 * activity's info shared preferences, so the dialog must be hosted by a KdanCloudBaseActivity or
 * the casts fail.
 */
package com.briribex.android.noteledge.screen.kdancloud.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.kdancloud.activity.KdanCloudBaseActivity;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostUpdateMemberInfoBuilder;
import com.briribex.cloud.tool.Utilities;

/**
 * 這是一個 AccountHelpDailogFragment Dialog
 *
 * 使用時:
 *
 * AccountHelpDailogFragment f = AccountHelpDailogFragment.newInstance();
 * f.show(getSupportFragmentManager(), "account_help");
 *
 */
public class AccountHelpDailogFragment extends DialogFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView; it is null until then.
     */
    @BindView(R.id.account_help_edit_account)
    protected EditText editAccount;

    public AccountHelpDailogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AccountHelpDailogFragment.
     */
    public static AccountHelpDailogFragment newInstance() {
        return new AccountHelpDailogFragment();
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_help_dailog, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 這個方法會拿掉 title bar
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requesting the no-title feature has to happen before the dialog's content is shown, so
        // it is done here as the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @OnClick(R.id.account_help_confirm)
    protected void confirm() {
        String toEmail = editAccount.getText().toString();
        // With no stored token the lookup yields null, and the request below is skipped.
        String accessToken = ((KdanCloudBaseActivity) getActivity()).getInfoSharedPrefs()
                .getString("access_token", null);

        if (isEmailLegal(toEmail)) {
            // When the email passes but no token is stored, nothing is sent, no message is shown
            // and the dialog stays open.
            if (accessToken != null) {
                PostUpdateMemberInfoBuilder builder = new PostUpdateMemberInfoBuilder(accessToken, null, toEmail);
                ((KdanCloudBaseActivity) getActivity()).sendApiRequest(builder, getString(R.string.setNick_processing));
                // The dialog closes right after the request is handed off, without waiting for a
                // reply.
                dismiss();
            }
        }
    }

    @OnClick(R.id.account_help_cancel)
    protected void cancel() {
        dismiss();
    }

    /**
     * Runs both checks without returning early, so one input can raise two toasts; for example, an
     * empty entry with no stored email ("" by default) fails the format check and also equals the
     * old value.
     */
    private Boolean isEmailLegal(String toEmail) {
        Boolean isEmailLegal = true;

        // 註冊用的正則匹配
        if (toEmail == null || toEmail.length() < 1 || (! Utilities.isEmail(toEmail))) {
            isEmailLegal = false;
            ((KdanCloudBaseActivity) getActivity()).showToast(getString(R.string.errorEmail));
        }

        // The default of "" means an account with no stored email only rejects an empty entry
        // here.
        String oldEmail = ((KdanCloudBaseActivity) getActivity()).getInfoSharedPrefs()
                .getString("email", "");
        // 如果信箱跟之前一樣
        if (oldEmail.equals(toEmail)) {
            isEmailLegal = false;
            ((KdanCloudBaseActivity) getActivity()).showToast(getString(R.string.changeEmail_error));
        }

        // True only when the address is non-empty, is a valid email and differs from the stored
        // one.
        return isEmailLegal;
    }
}
