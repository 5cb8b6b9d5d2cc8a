/*
 * Converts radians to degrees in float arithmetic, using pi rounded to a float.
 */
package net.valvirio.android.adonitsdk.utilities;

public class AngleUtils {
	public static final float toDegrees(float radians) { return radians / 3.1415927F * 180; }
}
