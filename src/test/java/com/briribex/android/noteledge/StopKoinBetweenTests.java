package com.briribex.android.noteledge;

import org.koin.core.context.GlobalContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * On a device each process creates the Application once, and MyApplication starts Koin there.
 * Robolectric creates an Application for every test in one JVM, where Koin's global context
 * outlives it: before each test's Application is set up, the Koin of the test before is stopped.
 * Registered in META-INF/services.
 */
public class StopKoinBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (GlobalContext.INSTANCE.getOrNull() != null) {
            GlobalContext.INSTANCE.stopKoin();
        }
    }
}
