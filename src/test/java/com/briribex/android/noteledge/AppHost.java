package com.briribex.android.noteledge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * What the device does for the program and Robolectric leaves out: the manifest's content
 * providers are created (Picasso's gives Picasso.get() its context), and a bound service's binder
 * comes from the service's own onBind, as the system would hand it to MainActivity's connection.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh device: the note folder's path is fixed for the process, so clear what an earlier
        // test left there.
        File notes = FileUtils.Companion.getNEW_PROJECT_FOLDER();
        if (notes != null) {
            com.briribex.android.noteledge.model.FileUtils.clearDir(notes);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Intent intent = new Intent(app, DataSyncService.class);
        DataSyncService service = Robolectric.setupService(DataSyncService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, DataSyncService.class), service.onBind(intent));
    }
}
