/*
 * Holds configuration values that Gson maps from JSON: a list of bend values, a weight, and eight
 * floats named by screen orientation, each orientation with a positive and a negative value, all
 * exposed only through getters. The nine floats can also travel through an Android Parcel.
 * writeToParcel writes them in a fixed sequence, and both the protected constructor and
 * readFromParcel read them back in that exact sequence.
 */
package net.valvirio.android.adonitsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigurationModel implements Parcelable {

    /**
     * Gson fills this from the JSON key "b", while every other field uses a key equal to its own
     * name.
     */
    @SerializedName("b")
    private List<Float> bends;

    @SerializedName("weight")
    private float weight;
    @SerializedName("soPortraitNegative")
    private float soPortraitNegative;
    @SerializedName("soPortraitUpsideDownPositive")
    private float soPortraitUpsideDownPositive;
    @SerializedName("soPortraitUpsideDownNegative")
    private float soPortraitUpsideDownNegative;
    @SerializedName("soLandscapeLeftPositive")
    private float soLandscapeLeftPositive;
    @SerializedName("soPortraitPositive")
    private float soPortraitPositive;
    @SerializedName("soLandscapeRightNegative")
    private float soLandscapeRightNegative;
    @SerializedName("soLandscapeLeftNegative")
    private float soLandscapeLeftNegative;
    @SerializedName("soLandscapeRightPositive")
    private float soLandscapeRightPositive;



    /**
     * Reads the nine floats in writeToParcel order: weight, then portrait negative, upside-down
     * positive, upside-down negative, landscape left positive, portrait positive, landscape right
     * negative, landscape left negative, landscape right positive.
     */
    protected ConfigurationModel(Parcel in) {
        weight = in.readFloat();
        soPortraitNegative = in.readFloat();
        soPortraitUpsideDownPositive = in.readFloat();
        soPortraitUpsideDownNegative = in.readFloat();
        soLandscapeLeftPositive = in.readFloat();
        soPortraitPositive = in.readFloat();
        soLandscapeRightNegative = in.readFloat();
        soLandscapeLeftNegative = in.readFloat();
        soLandscapeRightPositive = in.readFloat();
    }

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<ConfigurationModel> CREATOR = new ConfigurationModelCreator();

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this model.
     */
    public List<Float> getBends() {
        return bends;
    }
    public float getSoLandscapeLeftNegative() {
        return soLandscapeLeftNegative;
    }
    public float getSoLandscapeLeftPositive() {
        return soLandscapeLeftPositive;
    }
    public float getSoLandscapeRightNegative() {
        return soLandscapeRightNegative;
    }
    public float getSoLandscapeRightPositive() {
        return soLandscapeRightPositive;
    }
    public float getSoPortraitNegative() {
        return soPortraitNegative;
    }
    public float getSoPortraitPositive() {
        return soPortraitPositive;
    }
    public float getSoPortraitUpsideDownPositive() {
        return soPortraitUpsideDownPositive;
    }
    public float getSoPortraitUpsideDownNegative() {
        return soPortraitUpsideDownNegative;
    }
    public float getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the format; the constructor and readFromParcel must read in the same
        // sequence, or values land in the wrong fields.
        dest.writeFloat(weight);
        dest.writeFloat(soPortraitNegative);
        dest.writeFloat(soPortraitUpsideDownPositive);
        dest.writeFloat(soPortraitUpsideDownNegative);
        dest.writeFloat(soLandscapeLeftPositive);
        dest.writeFloat(soPortraitPositive);
        dest.writeFloat(soLandscapeRightNegative);
        dest.writeFloat(soLandscapeLeftNegative);
        dest.writeFloat(soLandscapeRightPositive);
    }

    /**
     * Overwrites the nine floats of an existing instance, repeating the constructor's read order,
     * and leaves the list of bends as it was.
     */
    public void readFromParcel(Parcel in) {
        weight = in.readFloat();
        soPortraitNegative = in.readFloat();
        soPortraitUpsideDownPositive = in.readFloat();
        soPortraitUpsideDownNegative = in.readFloat();
        soLandscapeLeftPositive = in.readFloat();
        soPortraitPositive = in.readFloat();
        soLandscapeRightNegative = in.readFloat();
        soLandscapeLeftNegative = in.readFloat();
        soLandscapeRightPositive = in.readFloat();
    }
}
