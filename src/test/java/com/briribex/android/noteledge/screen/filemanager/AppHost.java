package com.briribex.android.noteledge.screen.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the system does for the app's screens and Robolectric does not: create Picasso's manifest
 * provider (which gives Picasso.get() its context) and hand MainActivity's bindService the binder
 * of DataSyncService.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        DataSyncService service = Robolectric.buildService(DataSyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataSyncService.class), service.onBind(null));
    }
}
