/*
 * Binds the sign-in share flow to Facebook: FACEBOOK names the saved token, and its own request
 * code and three string resources give the sign-in, callback and upload addresses.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.R;

/**
 * Shares the page image to Facebook (addresses: the share_facebook_* settings).
 */
public class ShareCoreFacebook extends OauthShareCore {

	public ShareCoreFacebook(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences) {
		super(oshareController, oactivity, osavePreferences, CoreType.FACEBOOK, FACEBOOK_OAUTH_REQUESTCODE,
				R.string.share_facebook_authorize_url, R.string.share_facebook_callback_url, R.string.share_facebook_upload_url);
	}
}
