/*
 * Robolectric shadow that turns ProviderInstaller.installIfNeeded into a no-op for tests.
 */
package com.briribex.android.noteledge;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the part of Google Play services (a separate app of the device, which the
 * Robolectric host does not have) that updates the security provider: installIfNeeded succeeds as
 * on a device with Play services, the JVM's own security providers being in place. Active for
 * every run (robolectric.properties).
 */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    /**
     * The empty body returns normally and never throws, so callers take their success path.
     */
    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
