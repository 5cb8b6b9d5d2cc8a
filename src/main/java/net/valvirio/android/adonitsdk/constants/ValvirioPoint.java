/*
 * A drawing point carrying position, line width, velocity, pressure and time, which can be written
 * to and read from a Parcel. Each constructor stores the values it is given and sets velocity to
 * -1 and pressure to 0; time stays 0 unless set. Two speed helpers divide distance by the time
 * difference: velocity also stores its result, while velocityFrom does not.
 */
package net.valvirio.android.adonitsdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

import net.valvirio.android.adonitsdk.utilities.Vector2;

public class ValvirioPoint extends Vector2 implements Parcelable {
	
	public static final Parcelable.Creator<ValvirioPoint> CREATOR = new ValvirioPointCreator();
	private double pressure;
	private float y;
	private float x;
	private float width;

	private float velocity;
    private long time;

	public ValvirioPoint() {
		x = 0;
		y = 0;
		width = 0;
		velocity = -1;
		pressure = 0;
	}
	
	public ValvirioPoint(float pointX, float pointY) {
		x = pointX;
		y = pointY;
		width = 0;
		velocity = -1;
		pressure = 0;
	}
	
	public ValvirioPoint(float pointX, float pointY, float lineWidth) {
		x = pointX;
		y = pointY;
		width = lineWidth;
		velocity = -1;
		pressure = 0;
	}
	
	public ValvirioPoint(float pointX, float pointY, float lineWidth, float velocity) {
		x = pointX;
		y = pointY;
		width = lineWidth;
		this.velocity = velocity;
		pressure = 0;
	}

    protected ValvirioPoint(Parcel in) {
	    x = 0;
	    y = 0;
	    width = 0;
	    velocity = -1;
	    pressure = 0;
	    // Defaults are set first, then all six fields are overwritten from the parcel in the order
	    // writeToParcel uses.
	    readFromParcel(in);
    }

	private float distanceTo(ValvirioPoint destination){
		// Computed in double and then narrowed to float, unlike distance, which works in float
		// throughout.
		return (float)Math.sqrt(Math.pow(this.x - destination.getX(), 2) + Math.pow(this.y - destination.getY(), 2));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// measure distance to another point
	public float distance(ValvirioPoint point) {
		float distanceX = x - point.x;
		float distanceY = y - point.y;
		return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
	}
	
	public double getPressure() {
		return this.pressure;
	}
    public long getTime() {
        return time;
    }

	public float getVelocity() {
		return velocity;
	}
	
	public float getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void readFromParcel(Parcel in) {
		x = in.readFloat();
		y = in.readFloat();
		width = in.readFloat();
		velocity = in.readFloat();
		pressure = in.readDouble();
       	time = in.readLong();
	}
	
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

    public void setTime(long timeStamp) {
        this.time = timeStamp;
    }
	
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public float velocity(ValvirioPoint point) {
		// Uses the absolute time gap, so the order of the points does not matter: from (0,0) at
		// time 0 to (3,4) at time 10 gives 5/10 = 0.5. Equal times divide by zero, giving
		// Infinity, or NaN if the points also coincide.
		velocity = distance(point) / Math.abs(time - point.time);
		return velocity;
	}
	
	// velocity from the start point
	public float velocityFrom(ValvirioPoint start) {
		// Uses the signed time gap, so a start later than this point gives a negative result; the
		// value is not stored in velocity.
		return distanceTo(start) / (this.getTime() - start.getTime());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fixed order is x, y, width, velocity, pressure, time, matching readFromParcel.
		dest.writeFloat(this.x);
		dest.writeFloat(this.y);
		dest.writeFloat(this.width);
		dest.writeFloat(this.velocity);
		dest.writeDouble(this.pressure);
        dest.writeLong(this.time);
	}
}
