/*
 * Test-side setup of the device environment the app expects. startDevice gives a network and
 * WorkManager. prepare, run before each test, resets the note folder and Picasso and wires the
 * data sync service for binding.
 */
package com.briribex.android.noteledge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * What the device does for the program and Robolectric leaves out: the manifest's content
 * providers are created (Picasso's gives Picasso.get() its context), and a bound service's binder
 * comes from the service's own onBind, as the system would hand it to MainActivity's connection.
 */
public final class AppHost {
    /**
     * Only static helpers; never instantiated.
     */
    private AppHost() {
    }

    /**
     * What a device has before the app runs and Robolectric does not: a connected, validated
     * network (work that needs one runs), and WorkManager started (what the manifest's startup
     * provider does; it stays set up across tests).
     */
    public static void startDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are set on whatever network Robolectric reports as active, so
        // connectivity checks see internet and validation.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // getInstance throws IllegalStateException until WorkManager is initialized; initializing
        // only then avoids the exception a second initialize would raise in a later test.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh device: the note folder's path is fixed for the process, so clear what an earlier
        // test left there.
        File notes = FileUtils.Companion.getNEW_PROJECT_FOLDER();
        // Null means there is no folder to clear.
        if (notes != null) {
            com.briribex.android.noteledge.model.FileUtils.clearDir(notes);
        }
        // The authority is the package name plus the suffix that Picasso's provider is registered
        // under.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // A new process has a new Picasso: the previous test's image loads may still be running,
        // and Robolectric drops what they queued for Picasso's statistics thread between tests.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        Intent intent = new Intent(app, DataSyncService.class);
        // A created service whose onBind binder is registered for this intent, so bindService from
        // the app connects to it instead of finding nothing.
        DataSyncService service = Robolectric.setupService(DataSyncService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, DataSyncService.class), service.onBind(intent));
    }
}
