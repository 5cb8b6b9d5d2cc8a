/*
 * Sign-in screen that acts as the view for a SignInPresenter supplied by Koin. Clicks bound by
 * ButterKnife pass the typed email and password, or the current Facebook access token, to the
 * presenter. The presenter calls back into the view methods to show progress or messages, or to
 * move to account binding, nickname setup or success. It is attached after the views are bound in
 * onCreate and released with dispatch in onDestroy. Child screens report back through
 * onActivityResult using the request codes declared here, and a successful sign-in returns
 * SIGN_IN_SUC to the caller.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.briribex.android.noteledge.contract.SignInContract;
import com.briribex.android.noteledge.screen.kdancloud.activity.facebook.FacebookBaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.dialog.ResetPwdDialog;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter;

import org.koin.java.KoinJavaComponent;

public class SignInActivity extends FacebookBaseActivity implements SignInContract.SignInView {
	@BindView(R.id.bt_signIn_start)
	protected ImageButton btSkip;
	@BindView(R.id.et_signIn_address)
	protected EditText etEmail;
	@BindView(R.id.et_signIn_pwd)
	protected EditText etPwd;
	@BindView(R.id.bt_signIn_ok)
	protected Button btOk;
	@BindView(R.id.bt_signIn_fbok)
	protected Button btFbOk;
	@BindView(R.id.tv_signIn_help)
	protected TextView tvHelp;
	@BindView(R.id.iv_signIn_fbExplain)
	protected ImageView ivFbExplain;


	/**
	 * Resolved from the Koin container when the field is initialised, before onCreate runs.
	 */
	SignInPresenter signInPresenter = KoinJavaComponent.get(SignInPresenter.class);

	private static final String TAG = SignInActivity.class.getName();
	private static final String RESET_PASSWORD_DIALOG_TAG = "reset_password_dialog";

	/**
	 * Request codes for screens started from here. SIGN_IN_BACK is the request code used by
	 * launch, and SIGN_IN_SUC is used as a result code, not a request code.
	 */
	public static final int FACEBOOK_LOGIN_TO_BIND_KDAN_CLOUD_BACK = 51;
	public static final int SET_NICKNAME_BACK = 52;
	public static final int SIGN_IN_BACK = 53;
	public static final int SIGN_IN_SUC = 54;


	/**
	 * Started for result, so the caller can look for SIGN_IN_SUC under request code SIGN_IN_BACK
	 * in its onActivityResult.
	 */
	public static void launch(Activity activity) {
		activity.startActivityForResult(new Intent(activity, SignInActivity.class), SIGN_IN_BACK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.cloud_manager, getClass().getSimpleName());
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sign_in);
		ButterKnife.bind(this);

		// Attached only after ButterKnife.bind, so any view method the presenter calls from here
		// on finds the fields bound.
		signInPresenter.attach(this);
	}

	@Override
	public void loginFacebookWithReadPermissions() {
		// Logging out first clears any cached Facebook session, so the login flow starts fresh.
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this, null);
	}

	@Override
	public void signInSuccess() {
		((MyApplication) this.getApplication()).sendPlayTokenToMsgServer();
		showToast(getString(R.string.signIn_success));
		setResult(SIGN_IN_SUC, getIntent());
		closeSignInPage();
	}

	@Override
	public void switchAccountBindActivity() {
		startActivityForResult(new Intent(this, AccountBindActivity.class), FACEBOOK_LOGIN_TO_BIND_KDAN_CLOUD_BACK);
	}

	@Override
	public void switchSetNickNameActivity() {
		startActivityForResult(new Intent(this, SetNickActivity.class), SET_NICKNAME_BACK);
	}

	@Override
	@OnClick(R.id.bt_signIn_fbok)
	public void clickFacebookSignIn() {
		signInPresenter.sendFacebookSignInRequest(AccessToken.getCurrentAccessToken());
	}

	@Override
	@OnClick(R.id.bt_signIn_ok)
	public void clickMemberSignIn() {
		// Both fields are trimmed, so leading or trailing spaces never reach the presenter.
		signInPresenter.sendMemberSignInRequest(etEmail.getText().toString().trim(), etPwd.getText().toString().trim());
	}

	@Override
	@OnEditorAction(R.id.et_signIn_pwd)
	public boolean editorDoneMemberSignIn(int actionID) {
		if (actionID == EditorInfo.IME_ACTION_DONE) {
			clickMemberSignIn();
		}

		return false;
	}

	@Override
	public void setupResetPasswordText() {
		// The string resource holds HTML markup, rendered here into styled text.
		tvHelp.setText(Html.fromHtml(getResources().getString(R.string.signIn_pwdHelp)));
	}

	@Override
	@OnClick(R.id.tv_signIn_help)
	public void clickResetPassword() {
		// Removes any reset dialog still attached under the same tag, then adds the transaction to
		// the back stack. Repeated taps never stack two dialogs, and back closes the dialog.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(RESET_PASSWORD_DIALOG_TAG);
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);

		ResetPwdDialog d = ResetPwdDialog.newInstance();
		d.show(fragmentTransaction, RESET_PASSWORD_DIALOG_TAG);
	}

	@Override
	@OnClick(R.id.new_account)
	public void switchRegisterActivity() {
		// Finishes itself so backing out of sign-up does not return here; the caller then gets the
		// default canceled result rather than SIGN_IN_SUC.
		SignUpActivity.launch(this);
		finish();
	}

	@Override
	@OnClick(R.id.bt_signIn_start)
	public void closeSignInPage() {
		// Also bound to the skip button, so skipping closes the page without setting a result.
		finish();
	}

	@Override
	@OnClick(R.id.iv_signIn_fbExplain)
	public void showFacebookSignInExplainMsg() {
		// Info dialog with a single OK button whose handler does nothing, so tapping it only
		// closes the dialog.
		new MaterialDialog.Builder(this)
				.content(R.string.sign_fbExplain)
				.contentColorRes(R.color.colorSecondaryTextDark)
				.backgroundColor(Color.WHITE)
				.positiveText(R.string.ok)
				.positiveColorRes(R.color.colorAccent2)
				.onPositive((dialog, action) -> {
				})
				.show();
	}

	@Override
	public void showSignInProgressDialog() {
		showProgressDialog(getString(R.string.signIn_progressing));
	}

	@Override
	public void showMsg(String message) {
		showToast(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act. After account binding the presenter checks the user name,
		// and after nickname setup the page closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case FACEBOOK_LOGIN_TO_BIND_KDAN_CLOUD_BACK:
					signInPresenter.checkUserName();
					break;

				case SET_NICKNAME_BACK:
					closeSignInPage();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, pairing with the attach in onCreate.
		signInPresenter.dispatch();
		super.onDestroy();
	}
}
