/*
 * Binds the sign-in share flow to Twitter: TWITTER names the saved token, and its own request code
 * and three string resources give the sign-in, callback and upload addresses.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.R;

/**
 * Shares the page image to Twitter (addresses: the share_twitter_* settings).
 */
public class ShareCoreTwitter extends OauthShareCore {

	public ShareCoreTwitter(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences) {
		super(oshareController, oactivity, osavePreferences, CoreType.TWITTER, TWITTER_OAUTH_REQUESTCODE,
				R.string.share_twitter_authorize_url, R.string.share_twitter_callback_url, R.string.share_twitter_upload_url);
	}
}
