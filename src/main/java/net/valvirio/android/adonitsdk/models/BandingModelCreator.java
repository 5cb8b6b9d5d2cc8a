/*
 * Rebuilds BandingModel objects from a Parcel, and makes arrays of them, for the model's
 * Parcelable support.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BandingModelCreator implements Parcelable.Creator<BandingModel> {

	@Override
	public BandingModel createFromParcel(Parcel source) {
		return new BandingModel(source);
	}

	@Override
	public BandingModel[] newArray(int size) {
		return new BandingModel[size];
	}
}
