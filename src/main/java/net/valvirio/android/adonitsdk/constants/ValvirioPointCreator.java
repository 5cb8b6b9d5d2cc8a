/*
 * Parcelable factory for ValvirioPoint: createFromParcel calls the protected Parcel constructor,
 * and newArray returns an array of nulls.
 */
package net.valvirio.android.adonitsdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

final class ValvirioPointCreator implements Parcelable.Creator<ValvirioPoint> {
	
	@Override
	public ValvirioPoint createFromParcel(Parcel source) {
		return new ValvirioPoint(source);
	}
	
	@Override
	public ValvirioPoint[] newArray(int size) {
		return new ValvirioPoint[size];
	}
	
	
}
