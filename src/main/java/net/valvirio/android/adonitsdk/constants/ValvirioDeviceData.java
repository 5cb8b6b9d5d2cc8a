/*
 * Holds one device sample: pressure, three raw gravity readings, a timestamp and three on/off
 * flags. It is Parcelable: writeToParcel and readFromParcel handle the fields in the same fixed
 * order, and ValvirioDeviceDataCreator rebuilds instances through the Parcel constructor.
 * Orientation is computed on demand from the gravity readings.
 */
package net.valvirio.android.adonitsdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

import net.valvirio.android.adonitsdk.utilities.Utils;

public class ValvirioDeviceData implements Parcelable {
	/**
	 * Standard gravity in m/s², passed as the reference magnitude when computing orientation.
	 */
	public static final float GRAVITY_EARTH = 9.80665f;
	
    public static final Parcelable.Creator<ValvirioDeviceData> CREATOR = new ValvirioDeviceDataCreator();
	// buttons' value
	public boolean txState = false;
	public boolean btn1 = false;
	public boolean btn2 = false;
	public double pressure;
	public long timeStamp;
	// gravity samples
	private short mGravityX;
	private short mGravityY;
	private short mGravityZ;

	// filter
	private double filterConstant = 0.19999999999999998;

	public ValvirioDeviceData(double pressure, short gravityX, short gravityY, short gravityZ, long timeStamp, boolean btn1, boolean btn2, boolean txState){
		this.timeStamp = timeStamp;

		this.mGravityX = gravityX;
		this.mGravityY = gravityY;
		this.mGravityZ = gravityZ;

		this.pressure = pressure;

		this.txState = txState;
        this.btn1 = btn1;
        this.btn2 = btn2;
	}
	// Parcelable use to save instances
	public ValvirioDeviceData(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public float getFilterGravityY() {
		// Scales the raw value by 1/255; for example, 51 gives 0.2 and -255 gives -1.
		return mGravityY / 255f;
	}
	
	public short getGravityX() {
		return mGravityX;
	}
	
	public short getGravityY() {
		return mGravityY;
	}
	
	public short getGravityZ() {
		return mGravityZ;
	}
	
	// return orientation in integer
	public int getOrientation() {
		return Utils.getGravityAngle(mGravityX,
	                                mGravityY,
	                                mGravityZ,
	                                GRAVITY_EARTH);
	}
	
	private void readFromParcel(Parcel in) {
		timeStamp = in.readLong();
		// Gravity values are written as boxed Shorts with writeValue, so they are read back with
		// readValue and unboxed; this order must match writeToParcel.
		mGravityX = (Short) in.readValue(Short.class.getClassLoader());
		mGravityY = (Short) in.readValue(Short.class.getClassLoader());
		mGravityZ = (Short) in.readValue(Short.class.getClassLoader());
		pressure = in.readDouble();
        // Each flag travels as one byte; any nonzero byte reads as true.
        txState = in.readByte() != 0;
        btn1 = in.readByte() != 0;
        btn2 = in.readByte() != 0;
	}
	
	public void setGravityX(short x) {
		this.mGravityX = x;
	}
	
	public void setGravityY(short y) {
		this.mGravityY = y;
	}
	
	public void setGravityZ(short z) {
		this.mGravityZ = z;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is timestamp, gravity X, Y and Z, pressure, then the three flags;
		// readFromParcel relies on it.
		dest.writeLong(timeStamp);
		dest.writeValue(mGravityX);
		dest.writeValue(mGravityY);
		dest.writeValue(mGravityZ);
		dest.writeDouble(pressure);
        dest.writeByte((byte) (txState ? 1 : 0));
        dest.writeByte((byte) (btn1 ? 1 : 0));
        dest.writeByte((byte) (btn2 ? 1 : 0));
	}
}
