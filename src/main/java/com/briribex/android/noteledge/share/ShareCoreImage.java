/*
 * Saves the page image into the device's picture store in a single call made from startShare. It
 * then reports success or error and releases the core right away.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * Stores the page image in the device's picture album; no authorization is needed.
 */
public class ShareCoreImage extends ShareCore {

	public ShareCoreImage(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences) {
		super(oshareController, oactivity, osavePreferences);
		coreType = CoreType.STORE_IMAGE;
	}

	@Override
	public void startShare() {
		isWorking = true;
		// imageByteArray must be set before startShare, since its length is read here.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
		// insertImage returns the new entry's address, or null when storing fails, and that choice
		// picks the reported result.
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, PHOTO_NAME, null);
		isWorking = false;
		showResoult(uri != null ? ResoultType.SUCCESS : ResoultType.ERROR);
		release();
	}

	/** No other activity is started, so no result comes back. */
	@Override
	public void onActivityResoultCallback() {
	}
}
