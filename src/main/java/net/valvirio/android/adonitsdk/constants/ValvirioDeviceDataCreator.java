/*
 * Rebuilds ValvirioDeviceData from a Parcel through its Parcel constructor; newArray returns an
 * array whose slots are all null.
 */
package net.valvirio.android.adonitsdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

final class ValvirioDeviceDataCreator implements Parcelable.Creator<ValvirioDeviceData> {
	
	@Override
	public ValvirioDeviceData createFromParcel(Parcel source) {
		return new ValvirioDeviceData(source);
	}
	
	@Override
	public ValvirioDeviceData[] newArray(int size) {
		return new ValvirioDeviceData[size];
	}
}
