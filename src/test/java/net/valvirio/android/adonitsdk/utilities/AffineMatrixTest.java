package net.valvirio.android.adonitsdk.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stylus SDK's transform as a hash key: equal transforms hash alike.
 */
public class AffineMatrixTest {
    @Test
    public void equalTransformsHaveEqualHashes() {
        AffineMatrix flip = new AffineMatrix(-1, 0, 0, 1, 0.0, 0);
        AffineMatrix same = new AffineMatrix(-1, 0, 0, 1, -0.0, 0);
        assertEquals(flip, same);
        assertEquals(flip.hashCode(), same.hashCode());
    }
}
