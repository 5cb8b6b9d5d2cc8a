/*
 * Parcelable creator for DataModel: createFromParcel defers to DataModel's Parcel constructor, and
 * newArray allocates arrays.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

final class DataModelCreator implements Parcelable.Creator<DataModel> {

	@Override
	public DataModel createFromParcel(Parcel source) {
		return new DataModel(source);
	}

	@Override
	public DataModel[] newArray(int size) {
		return new DataModel[size];
	}
}
