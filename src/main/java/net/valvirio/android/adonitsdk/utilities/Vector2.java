/*
 * Plain holder of two public float coordinates; make(1.5f, 2f) prints as "<1.5, 2.0>", since
 * toString concatenates the floats.
 */
package net.valvirio.android.adonitsdk.utilities;

/**
 * A mutable 2D vector with float coordinates.
 */
public class Vector2 {

    public float x;

    public float y;

    public static Vector2 make(float x, float y) {
        Vector2 v = new Vector2();
        v.x = x;
        v.y = y;
        return v;
    }

    @Override
    public String toString() {
        return "<" + x + ", " + y + ">";
    }
}
