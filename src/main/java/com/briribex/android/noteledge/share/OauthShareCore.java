/*
 * Shares the page image to a service that needs a sign-in. startShare either reuses a saved token
 * or opens the sign-in page. onActivityResoultCallback then reads the token from the returned
 * address, saves it and uploads. Every ending clears isWorking, calls showResoult and then
 * release. A 401 answer deletes the saved token, so the next share signs in again.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A service reached by OAuth in ShareWebviewActivity: the authorize page returns to the callback
 * address with an access_token, which is kept in the preferences under the core's name; the image
 * is then posted to the service's upload address with that token. The addresses are settings
 * (string resources).
 */
abstract class OauthShareCore extends ShareCore {

	/** Result code ShareWebviewActivity returns when the callback address was reached. */
	private static final int WEBVIEW_CALLBACK_RESULT = 10;

	private final int requestCode;
	private final String authorizeUrl;
	private final String callbackUrl;
	private final String uploadUrl;

	OauthShareCore(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences,
			CoreType type, int requestCode, int authorizeUrlId, int callbackUrlId, int uploadUrlId) {
		super(oshareController, oactivity, osavePreferences);
		coreType = type;
		this.requestCode = requestCode;
		// The addresses are read once here, so each id must name a string resource.
		authorizeUrl = oactivity.getString(authorizeUrlId);
		callbackUrl = oactivity.getString(callbackUrlId);
		uploadUrl = oactivity.getString(uploadUrlId);
	}

	private String tokenKey() {
		// One key per service, e.g. CoreType.SINA gives "SINA_access_token", so every service
		// keeps its own token in the same preferences.
		return coreType.name() + "_access_token";
	}

	@Override
	public void startShare() {
		isWorking = true;
		String token = savePreferences.getString(tokenKey(), null);
		if (token != null) {
			isOauthGeted = true;
			upload(token);
			return;
		}
		// No saved authorization: the service's sign-in page comes first, its result comes back
		// through ShareController.onActivityResoultCallback.
		Intent intent = new Intent(activity, ShareWebviewActivity.class);
		intent.putExtra("URL", authorizeUrl);
		intent.putExtra("CALLBACKURL", callbackUrl);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResoultCallback() {
		// The token stays null unless the web view finished with WEBVIEW_CALLBACK_RESULT and
		// returned an address, so backing out of the sign-in page is reported as an error.
		String token = null;
		if (activityResoultResultCode == WEBVIEW_CALLBACK_RESULT && activityResoultdata != null
				&& activityResoultdata.getData() != null) {
			token = accessToken(activityResoultdata.getData());
		}
		// Without a token or an image nothing can be posted, so the share ends with ERROR and no
		// token is saved.
		if (token == null || imageByteArray == null) {
			isWorking = false;
			showResoult(ResoultType.ERROR);
			release();
			return;
		}
		// commit writes at once, so the token is stored before the upload begins.
		savePreferences.edit().putString(tokenKey(), token).commit();
		isOauthGeted = true;
		upload(token);
	}

	/** The access_token of the callback address, in its fragment or its query. */
	private static String accessToken(Uri callback) {
		String fragment = callback.getEncodedFragment();
		if (fragment != null) {
			// Prefixing "?" lets Uri read the fragment as a query:
			// "#access_token=abc&expires_in=60" yields "abc". A fragment without the key falls
			// back to the query.
			String token = Uri.parse("?" + fragment).getQueryParameter("access_token");
			if (token != null) {
				return token;
			}
		}
		return callback.getQueryParameter("access_token");
	}

	/** Posts the image as multipart form data; a 2xx answer is success. */
	private void upload(String token) {
		// Each part opens with "--" plus the boundary, and the body closes with "--" plus the
		// boundary plus "--".
		String boundary = "----noteledge" + System.currentTimeMillis();
		HttpURLConnection connection = null;
		ResoultType result;
		try {
			connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Authorization", "Bearer " + token);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"message\"\r\n\r\n" + PHOTO_NAME + "\r\n");
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"source\"; filename=\"noteledge.png\"\r\n");
			out.writeBytes("Content-Type: image/png\r\n\r\n");
			out.write(imageByteArray);
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			// Reading the code completes the request; the response body is never read.
			int code = connection.getResponseCode();
			// A 401 answer means the saved token is refused, so it is removed and isOauthGeted is
			// cleared; this share is still reported as RESPONSE_ERROR.
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				savePreferences.edit().remove(tokenKey()).commit();
				isOauthGeted = false;
			}
			result = (code >= 200 && code < 300) ? ResoultType.SUCCESS : ResoultType.RESPONSE_ERROR;
		} catch (IOException e) {
			Log.d("gsx", "OauthShareCore.upload() " + e);
			result = ResoultType.ERROR;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached on every path, including the IOException path, so the core always reports once
		// and is released afterwards.
		isWorking = false;
		showResoult(result);
		release();
	}
}
