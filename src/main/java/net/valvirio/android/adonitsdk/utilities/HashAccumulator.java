package net.valvirio.android.adonitsdk.utilities;

class HashAccumulator {

    /**
     * This is the matrix whose fields are hashed. add and hashCode pass straight through to inner.
     */
    final AffineMatrix matrix;

    private final HashAccumulator inner;

    HashAccumulator(final AffineMatrix matrix) {
        this.matrix = matrix;
        this.inner = new HashAccumulator(matrix);
    }

    public final HashAccumulator add(double value) {
        return inner.add(value);
    }

    @Override
    public final int hashCode() {
        return inner.hashCode();
    }

}
