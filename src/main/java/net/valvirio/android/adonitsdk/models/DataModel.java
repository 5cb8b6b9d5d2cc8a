/*
 * Holds one element of BandingModel's data list: receiver gain, transmitter power, a
 * second-transmitter flag, a nested ConfigurationModel, a description, points per inch, and lists
 * of platform names and model numbers. Keys absent from the JSON leave their field at 0 or null.
 * The fields can be written to a Parcel and read back in the same order.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model Class for use in receiving JSON data
 */

public class DataModel implements Parcelable {

    @SerializedName("receiverGain")
    private int receiverGain = 0;

    @SerializedName("configuration")
    private ConfigurationModel configuration = null;

    @SerializedName("secondTransmitterEnabled")
    private int secondTransmitterEnabled = 0;

    @SerializedName("description")
    private String description = null;

    @SerializedName("transmitterPower")
    private int transmitterPower = 0;

    @SerializedName("pointsPerInch")
    private float pointsPerInch = 0;

    @SerializedName("platforms")
    private List<String> platforms = null;

    @SerializedName("models")
    private List<Integer> models = null;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected DataModel(Parcel in) {
        receiverGain = in.readInt();
        // readParcelable needs a class loader to rebuild the nested ConfigurationModel from the
        // class name that writeParcelable stores, and it returns null if null was written.
        configuration = in.readParcelable(ConfigurationModel.class.getClassLoader());
        secondTransmitterEnabled = in.readInt();
        description = in.readString();
        transmitterPower = in.readInt();
        pointsPerInch = in.readFloat();
        platforms = in.createStringArrayList();
    }

    public static final Creator<DataModel> CREATOR = new DataModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public ConfigurationModel getConfigurations() {
        return configuration;
    }

    public String getDescription() {
        return description;
    }

    public List<Integer> getModels() {
        return models;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public float getPointsPerInch() {
        return pointsPerInch;
    }

    public int getReceiverGain() {
        return receiverGain;
    }

    public int getSecondTransmitterEnabled() {
        return secondTransmitterEnabled;
    }

    public int getTransmitterPower() {
        return transmitterPower;
    }

    /**
     * Refills an existing object using the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        receiverGain = source.readInt();
        configuration = source.readParcelable(ConfigurationModel.class.getClassLoader());
        secondTransmitterEnabled = source.readInt();
        description = source.readString();
        transmitterPower = source.readInt();
        pointsPerInch = source.readFloat();
        platforms = source.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(receiverGain);
        dest.writeParcelable(configuration, flags);
        dest.writeInt(secondTransmitterEnabled);
        dest.writeString(description);
        dest.writeInt(transmitterPower);
        dest.writeFloat(pointsPerInch);
        // Paired with createStringArrayList on the read side; a null list comes back as null.
        dest.writeStringList(platforms);
    }
}
