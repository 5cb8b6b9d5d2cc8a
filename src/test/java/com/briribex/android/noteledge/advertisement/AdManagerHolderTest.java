/*
 * Checks that the holder reached through its companion is the same object Koin injects, and that
 * start-up initialized its ad manager.
 */
package com.briribex.android.noteledge.advertisement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The app starts the ad manager that the ad screens use. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerHolderTest {

    @Test
    public void theStartedAdManagerIsTheSharedOne() {
        AdManagerHolder holder = AdManagerHolder.Companion.getInstance();
        // assertSame checks identity, so two equal but separate holders would fail.
        assertSame(holder, KoinJavaComponent.get(AdManagerHolder.class));
        // The start-up's init made the per-format managers (the rewarded one serves the PDF
        // export); before it, this query would throw.
        assertFalse(holder.getAdManager().isRewardedAdLoaded("rewarded-pdf-export"));
    }
}
