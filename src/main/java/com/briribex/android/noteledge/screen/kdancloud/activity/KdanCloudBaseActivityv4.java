/*
 * Older base activity on the framework Activity. It combines the same portrait locking, "info"
 * preferences and progress-wrapped API calls as the newer base, plus Facebook login wiring.
 * onCreate registers a login callback with the shared LoginManager. onActivityResult forwards
 * every result to the callback manager, so a successful login reaches onFacebookSetupSuccess,
 * which subclasses override. The progress dialog helpers are private here, so subclasses reach
 * them only through sendApiRequest and receiveApiRespond.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.briribex.android.noteledge.R;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.tool.Utilities;

/**
 * Marked deprecated; KdanCloudBaseActivity offers the same request helpers on AppCompatActivity.
 */
@Deprecated
public class KdanCloudBaseActivityv4 extends Activity {
	public static final String FACEBOOK_ACCESS_TOKEN="facebook_access_token";
	public static final String FACEBOOK_TOKEN_EXPIRES="facebook_access_expires";

	private CallbackManager callbackManager;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;
	private static final String TAG=KdanCloudBaseActivityv4.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreenOrientation();

		sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		// Must run in onCreate, before any result arrives, because onActivityResult dereferences
		// callbackManager.
		callbackManager=setupFackbookCallBack();
	}

	private void initScreenOrientation() {
		boolean isOnlyPortrait = getResources().getBoolean(R.bool.portrait_only);
		if(isOnlyPortrait) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public SharedPreferences getInfoSharedPrefs() {
		return sharedPreferences;
	}

	/**
	 * Creates a callback manager and registers a login callback on the LoginManager singleton.
	 * Success is passed on to onFacebookSetupSuccess, while cancel and error are only logged.
	 */
	private CallbackManager setupFackbookCallBack(){
		CallbackManager callbackManager=CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						onFacebookSetupSuccess(loginResult);
					}

					@Override
					public void onCancel() {
						Log.v(TAG, "Facebook login was canceled.");
					}

					@Override
					public void onError(FacebookException exception) {
						Log.e(TAG, "Facebook login was failed.\n" + exception.getMessage());
					}
				});
		return callbackManager;
	}

	/**
	 * Same flow as the newer base: a null msg skips the dialog, no network or a null response
	 * shows a toast, and any other response goes to receiveApiRespond.
	 */
	public void sendApiRequest(final BaseKdanRequestBuilder requestBuilder, String msg) {
		if (msg != null) {
			showProgressDialog(msg);
		}

		if (Utilities.isNetworkConnected(this)) {
			ApiRequester.request(requestBuilder, new DoNextCallback() {

				@Override
				public void doAfterTaskFinish(Object object) {
					if (object == null) {
						dismissProgressDialog();
						showToast("");
					} else {
						receiveApiRespond(requestBuilder, object);
					}

				}
			});

		} else {
			dismissProgressDialog();
			showToast("");
		}
	}

	/**
	 * Override point for results; this default only closes the dialog.
	 */
	public void receiveApiRespond(BaseKdanRequestBuilder requestBuilder, Object object) {
		dismissProgressDialog();
	}

	private void showProgressDialog(String msg) {
		progressDialog = ProgressDialog.show(this, "", msg);
		progressDialog.setCanceledOnTouchOutside(true);
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to super first and then to the callback manager, which consumes the Facebook
		// login result and fires the registered callback.
		callbackManager.onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * Empty hook; subclasses override it to use the login result.
	 */
	public void onFacebookSetupSuccess(LoginResult loginResult) {}
}
