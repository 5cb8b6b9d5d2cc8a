/*
 * Holds one device's identity strings, battery level, signal strength and connection state as
 * public mutable fields, and lets the whole record be passed through an Android Parcel. Instances
 * start empty, from an advertised name and Bluetooth address, or from a Parcel through CREATOR.
 * writeToParcel and readFromParcel handle the eight strings and then the three ints in the same
 * order, because Parcel data carries no field names. setBatteryLevelFromRaw turns a raw device
 * reading into a coarse percentage, and getStateName turns the STATE_ constants into readable
 * text.
 */
package net.valvirio.android.adonitsdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

import net.valvirio.android.adonitsdk.utilities.Utils;

/**
 *
 * Device info class holding device properties
 *
 */
public class ValvirioDevice implements Parcelable {
  /* Device states */
  public static final int STATE_DISCONNECTED = 1;
  public static final int STATE_CONNECTED = 2;
  public static final int STATE_SCANNING = 3;
  public static final int STATE_CONNECTING = 4;
  public static final int STATE_DISCONNECTING = 5;
  public static final int STATE_SHUTDOWN = 6;
  public static final int STATE_NOT_INITIALIZED = 7;

  /* Discovery RSSI thresholds */
  public static final int DISCOVERY_DISTANCE_LENIANT = -90;
  public static final int DISCOVERY_DISTANCE_NORMAL = -70;
  public static final int DISCOVERY_DISTANCE_STRICT = -50;

  /** device properties */
  public String btAddress = null;
  public String advertiseName = null;
  public String modelName = null;
  public String friendlyName = null;
  public String serialNumber = null;
  public String manufactureDate = null;
  public String hardwareVersion = null;
  public String fwVersion = null;

  /* Battery level from (0 - 100), -1 if unknown */
  public int batteryLevel = -1;
  public int averageRSSI = 0;
  /**
   * The default of 0 matches none of the STATE_ constants, so getStateName returns "0" until a
   * state is assigned.
   */
  public int state = 0;

  public ValvirioDevice() {

  }

  public ValvirioDevice(Parcel in) {
    readFromParcel(in);
  }

  public ValvirioDevice(String advertiseName, String btAddress) {
    this.advertiseName = advertiseName;
    this.btAddress = btAddress;
  }

  /**
   * Maps the raw reading to steps of 100, 80, 60, 40, 20 or 10 percent; for example 24 falls in 23
   * to 25 and gives 60, and 18 or below gives 10. Devices whose advertised name starts with "XXX"
   * keep their current batteryLevel, and advertiseName must be set before the call because
   * startsWith is called on it.
   */
  public void setBatteryLevelFromRaw(int rawLevelValue) {
    /* Translate the raw value sent by the device to a battery percentage */
    /* Not done for XXX devices */

    if(advertiseName.startsWith("XXX")) {
      return;
    }

    if(rawLevelValue >= 28) {
      batteryLevel = 100;
    }
    else if(Utils.isBetweenInclusive(rawLevelValue, 26, 27)) {
      batteryLevel = 80;
    }
    else if(Utils.isBetweenInclusive(rawLevelValue, 23, 25)) {
      batteryLevel = 60;
    }
    else if(Utils.isBetweenInclusive(rawLevelValue, 21, 22)) {
      batteryLevel = 40;
    }
    else if(Utils.isBetweenInclusive(rawLevelValue, 19, 20)) {
      batteryLevel = 20;
    }
    else if(rawLevelValue <= 18) {
      batteryLevel = 10;
    }
    else {
      batteryLevel = 0;
    }
  }

  /**
   * Used to return device state names
   * @param state state value
   * @return state name as string
   */
  public static String getStateName(int state) {
    // Starts from the number as text, so any value without a case, such as 0, comes back as its
    // digits.
    String name = "" + state;

    switch(state) {
      case ValvirioDevice.STATE_CONNECTED:
        name = "connected";
        break;

      case ValvirioDevice.STATE_DISCONNECTED:
        name = "disconnected";
        break;

      case ValvirioDevice.STATE_SCANNING:
        name = "scanning";
        break;

      case ValvirioDevice.STATE_CONNECTING:
        name = "connecting";
        break;

      case ValvirioDevice.STATE_DISCONNECTING:
        name = "disconnecting";
        break;

      case ValvirioDevice.STATE_NOT_INITIALIZED:
        name = "!initialized";
        break;
    }

    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of these writes is the parcel format; readFromParcel reads the same fields in the
    // same order, so adding or moving a field means changing both methods together.
    dest.writeString(advertiseName);
    dest.writeString(btAddress);
    dest.writeString(modelName);
    dest.writeString(friendlyName);
    dest.writeString(serialNumber);
    dest.writeString(manufactureDate);
    dest.writeString(hardwareVersion);
    dest.writeString(fwVersion);

    dest.writeInt(batteryLevel);
    dest.writeInt(averageRSSI);
    dest.writeInt(state);
  }

  /**
   * Implement parcel creator
   */
  public static final Parcelable.Creator<ValvirioDevice> CREATOR = new Parcelable.Creator<ValvirioDevice>() {
    public ValvirioDevice createFromParcel(Parcel in) {
      // Delegates to the Parcel constructor, which reads the fields back in writeToParcel order.
      return new ValvirioDevice(in);
    }

    public ValvirioDevice[] newArray(int size) {
      return new ValvirioDevice[size];
    }
  };

  private void readFromParcel(Parcel in) {
    advertiseName = in.readString();
    btAddress = in.readString();
    modelName = in.readString();
    friendlyName = in.readString();
    serialNumber = in.readString();
    manufactureDate = in.readString();
    hardwareVersion = in.readString();
    fwVersion = in.readString();

    batteryLevel = in.readInt();
    averageRSSI = in.readInt();
    state = in.readInt();
  }
}
