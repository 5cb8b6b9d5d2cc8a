package net.valvirio.android.adonitsdk.utilities;

/**
 * A 2D affine transformation:
 * <pre>
 * x' = scaleX * x + shearX * y + translateX
 * y' = shearY * x + scaleY * y + translateY
 * </pre>
 */
public class AffineMatrix implements Cloneable {
    transient int hashCache;

    public double scaleX;

    public double shearX;

    public double translateX;

    public double shearY;

    public double scaleY;

    public double translateY;

    /**
     * Creates an identity transform.
     */
    public AffineMatrix() {
        hashCache = 0;
        scaleX = scaleY = 1;
        translateX = translateY = shearX = shearY = 0;
    }


    /**
     * Constructs a new AffineMatrix from its six coefficients.
     *
     * @param m00 scale in x
     * @param m10 shear in y
     * @param m01 shear in x
     * @param m11 scale in y
     * @param m02 translation in x
     * @param m12 translation in y
     */
    public AffineMatrix(double m00, double m10,
                        double m01, double m11,
                        double m02, double m12
    ) {

        hashCache = -1;

        // Arguments come column by column (m00, m10, m01, m11, m02, m12), as in
        // java.awt.geom.AffineTransform, so new AffineMatrix(a, b, c, d, e, f) means x' = a*x +
        // c*y + e and y' = b*x + d*y + f.
        scaleX = m00;
        shearY = m10;
        shearX = m01;
        scaleY = m11;
        translateX = m02;
        translateY = m12;
    }

    /**
     * Returns the determinant of the linear part of the transform.
     *
     * @return the determinant
     */
    public double determinant() {

        double det;

        // Zero means the transform flattens the plane and has no inverse. A negative value means
        // it mirrors. Scale 2 by 3 gives 6.
        det = scaleX * scaleY - shearX * shearY;

        return det;
    }

    /**
     * Returns a new Vector2 holding the transformed coordinates of v.
     *
     * @param v The vector to be transformed.
     * @return the transformed vector
     */
    public Vector2 transformPoint(Vector2 v) {

        // Builds a new vector and leaves v unchanged. The sums run in double and are narrowed to
        // float.
        Vector2 returnVal = Vector2.make(0f, 0f);
        float x = v.x, y = v.y;

        returnVal.x = (float) (x * scaleX + y * shearX + translateX);
        returnVal.y = (float) (x * shearY + y * scaleY + translateY);

        return returnVal;
    }

    /**
     * Returns the inverse transform, or this transform itself if its
     * determinant is (nearly) zero.
     *
     * @return the inverse transform
     */
    public AffineMatrix inverse() {

        double det;
        det = determinant();

        AffineMatrix result;

        // Below this threshold the same instance is returned, not a copy, so changes to the result
        // also change this matrix.
        if (Math.abs(det) < 1e-10)
            result = this;

        else
            result = new AffineMatrix(

                    scaleY / det, -shearY / det,
                    -shearX / det, scaleX / det,
                    (shearX * translateY - scaleY * translateX) / det,
                    (shearY * translateX - scaleX * translateY) / det
            );

        return result;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof AffineMatrix) {
            AffineMatrix a = (AffineMatrix) obj;

            // Exact double comparison: 0.0 equals -0.0, and a NaN field makes the matrix unequal
            // to any other instance with the same fields.
            return ((scaleX == a.scaleX) && (shearX == a.shearX) &&
                    (translateX == a.translateX) && (shearY == a.shearY) &&
                    (scaleY == a.scaleY) &&
                    (translateY == a.translateY));
        }

        return false;
    }

    @Override
    public int hashCode() {
        final HashAccumulator accumulator = new HashAccumulator(this);
        // Fields are added in the same order in which equals compares them.
        accumulator.add(scaleX);
        accumulator.add(shearX);
        accumulator.add(translateX);
        accumulator.add(shearY);
        accumulator.add(scaleY);
        accumulator.add(translateY);
        return accumulator.hashCode();
    }

    /**
     * Returns a <code>String</code> that represents the value
     * of this <code>Object</code>.
     *
     * @return a <code>String</code> representing this
     *           <code>Object</code>.
     */
    @Override
    public String toString() {
        // Prints the two rows of the class formula, not the constructor's argument order.
        return getClass().getName() +
                "[[" + scaleX + ", " + shearX + ", " + translateX + "], [" +
                shearY + ", " + scaleY + ", " + translateY + "]]";
    }
}
