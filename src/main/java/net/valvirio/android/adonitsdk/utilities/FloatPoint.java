/*
 * Holds a mutable float x, y pair that callers get only through the static factories, since both
 * constructors are private.
 */
package net.valvirio.android.adonitsdk.utilities;

/**
 * A mutable 2D point with float coordinates.
 */
public class FloatPoint {

    private static FloatPoint ORIGIN = zero();

    private FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private FloatPoint() {
        this(0f, 0f);
    }

    /**
     * Each call returns a new instance, so callers can change it without affecting any other
     * point.
     */
    public static FloatPoint zero() {
        return new FloatPoint(0f, 0f);
    }

    public static FloatPoint create(float x, float y) {
        return new FloatPoint(x, y);
    }

    @Override
    public String toString() {

        return "<" + x + ", " + y + ">";
    }

    public float x;

    public float y;
}
