package net.valvirio.android.adonitsdk.utilities;

class HashAccumulator {

    /**
     * This is the matrix whose fields are hashed. add folds each value into hash.
     */
    final AffineMatrix matrix;

    private int hash = 17;

    HashAccumulator(final AffineMatrix matrix) {
        this.matrix = matrix;
    }

    public final HashAccumulator add(double value) {
        // Adding 0.0 turns -0.0 into 0.0, which AffineMatrix.equals counts as equal.
        hash = 31 * hash + Double.hashCode(value + 0.0);
        return this;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

}
