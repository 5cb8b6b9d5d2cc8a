/*
 * Registers one login callback per activity instance and forwards every activity result to its
 * CallbackManager, which is how the SDK learns how a login started from a subclass ended. The
 * callback itself only logs success, cancel, or error with the exception's message.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.briribex.android.noteledge.screen.kdancloud.activity.KdanCloudBaseActivity;

/**
 * Base of the cloud screens that sign in with Facebook: the helpers of KdanCloudBaseActivity, with
 * a Facebook login callback registered and the login screen's results forwarded to it, so the
 * SDK's current access token is set when a Facebook login started here completes.
 */
public class FacebookBaseActivity extends KdanCloudBaseActivity {
	private static final String TAG = FacebookBaseActivity.class.getName();
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because onActivityResult must hand results to the same manager the
		// callback was registered with.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.v(TAG, "Facebook login succeeded.");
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded whatever the request code is; the manager picks out its own, and the super
		// call before it keeps the normal result handling.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
