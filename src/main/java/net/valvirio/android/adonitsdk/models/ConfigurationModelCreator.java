/*
 * Lets Parcel recreate ConfigurationModel instances through their Parcel constructor, and allocate
 * typed arrays of them when unparcelling lists.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigurationModelCreator implements Parcelable.Creator<ConfigurationModel> {

	@Override
	public ConfigurationModel createFromParcel(Parcel source) {
		return new ConfigurationModel(source);
	}

	@Override
	public ConfigurationModel[] newArray(int size) {
		return new ConfigurationModel[size];
	}
}
