package com.briribex.android.noteledge.advertisement;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The app starts the ad manager that the ad screens use. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerHolderTest {

    @Test
    public void theStartedAdManagerIsTheSharedOne() {
        shadowOf(Looper.getMainLooper()).idle();
        AdManagerHolder holder = AdManagerHolder.Companion.getInstance();
        assertSame(holder, KoinJavaComponent.get(AdManagerHolder.class));
        assertTrue(holder.getAdManager().isInitializedFlow().getValue());
    }
}
