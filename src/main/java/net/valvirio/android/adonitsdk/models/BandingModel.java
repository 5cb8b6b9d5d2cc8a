/*
 * Holds a version number and a list of DataModel entries read from the JSON keys "version" and
 * "data", and can be written to and rebuilt from a Parcel.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model Class for use in receiving JSON data
 */

public class BandingModel implements Parcelable {

    @SerializedName("version")
    private int version = 0;

    @SerializedName("data")
    private List<DataModel> datas = null;

    /**
     * Reads the int and then the typed list, matching the order writeToParcel uses; readFromParcel
     * repeats this on an existing object.
     */
    protected BandingModel(Parcel in) {
        version = in.readInt();
        datas = in.createTypedArrayList(DataModel.CREATOR);
    }

    public static final Creator<BandingModel> CREATOR = new BandingModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DataModel> getDatas() {
        return datas;
    }

    public int getVersion() {
        return version;
    }

    public void readFromParcel(Parcel source) {
        version = source.readInt();
        datas = source.createTypedArrayList(DataModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // A null list is written as a null marker that createTypedArrayList reads back as null.
        dest.writeTypedList(datas);
    }
}
