/*
 * Checks whether Google Play services is usable on the device; servicesOK is true only when the
 * status equals ConnectionResult.SUCCESS.
 */
package com.briribex.android.noteledge.utils.iaputil;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class IabUtils {

	public static boolean servicesOK(Context ctx) {
		int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		return isAvailable == ConnectionResult.SUCCESS;
	}
}
