/*
 * Base activity for the cloud screens. It locks portrait orientation when the resources ask for
 * it, exposes the "info" shared preferences, and wraps API calls with a progress dialog and a
 * network check. sendApiRequest hands non-null responses to receiveApiRespond, which subclasses
 * override to handle results. The progress dialog is tracked in one field and is dismissed on
 * destroy.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briribex.android.noteledge.R;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.tool.Utilities;

public class KdanCloudBaseActivity extends AppCompatActivity {
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation request comes from a boolean resource, so only configurations that set
		// portrait_only are locked.
		initScreenOrientation();

		sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	private void initScreenOrientation() {
		boolean isOnlyPortrait = getResources().getBoolean(R.bool.portrait_only);
		if(isOnlyPortrait) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Returns null if called before onCreate, since the field is set there.
	 */
	public SharedPreferences getInfoSharedPrefs() {
		return sharedPreferences;
	}

	/**
	 * Removes any fragment already under the tag and adds the transaction to the back stack.
	 * Showing a dialog with it replaces an earlier copy, and back dismisses it. The caller must
	 * show or commit the transaction.
	 */
	public FragmentTransaction getFragmentTransaction(String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);
		return fragmentTransaction;
	}


	/**
	 * A null msg skips the progress dialog. A missing network and a null response both end with
	 * the dialog dismissed and a toast shown; any other response goes to receiveApiRespond.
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
	 * Default handling only closes the progress dialog; subclasses override it to read the
	 * response for the given request builder.
	 */
	public void receiveApiRespond(BaseKdanRequestBuilder requestBuilder, Object object) {
		dismissProgressDialog();
	}

	public void showProgressDialog(String msg) {
		// Closes any earlier dialog first, so the field never loses track of one still on screen.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, "", msg);
		progressDialog.setCanceledOnTouchOutside(true);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window is not left attached to a
		// destroyed activity.
		dismissProgressDialog();
		super.onDestroy();
	}
}
