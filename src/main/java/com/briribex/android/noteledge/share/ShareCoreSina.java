/*
 * Binds the sign-in share flow to Sina: SINA names the saved token, and its own request code and
 * three string resources give the sign-in, callback and upload addresses.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.SharedPreferences;

import com.briribex.android.noteledge.R;

/**
 * Shares the page image to Sina (addresses: the share_sina_* settings).
 */
public class ShareCoreSina extends OauthShareCore {

	public ShareCoreSina(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences) {
		super(oshareController, oactivity, osavePreferences, CoreType.SINA, SINA_OAUTH_REQUESTCODE,
				R.string.share_sina_authorize_url, R.string.share_sina_callback_url, R.string.share_sina_upload_url);
	}
}
