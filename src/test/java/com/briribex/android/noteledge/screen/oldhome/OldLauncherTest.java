/*
 * Runs LoadingActivity with and without storage permission, and checks the two buttons of
 * PermissionExplanationActivity. AppHost.prepare runs before each test. With permission granted,
 * loading finishes on an io thread before starting the main screen, so nextStarted polls the
 * application's started-activity queue while idling the main looper, and the loaded note count is
 * then read from MyAppModel through Koin.
 */
package com.briribex.android.noteledge.screen.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.uncategorized.LoadingActivity;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.screen.uncategorized.PermissionExplanationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's launcher: storage permission, loading the notes, on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OldLauncherTest {
    /**
     * Activities started from any context are recorded on this application's shadow, where the
     * tests look for them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** The main screen's intent, once the loading task (on an io thread) has handed it on. */
    private Intent nextStarted() throws InterruptedException {
        // Up to 750 rounds of idling and a 20 ms sleep, about 15 seconds, so work the io thread
        // posts to the main thread gets to run; null means no screen was started in that time.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loading_withStorageGranted_loadsTheNotesAndOpensTheMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra(MainActivity.TAG_JUMP_TO_EDITOR, true));
        assertTrue(loading.isFinishing());
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        // After loading, the model holds exactly one note.
        assertEquals(1, appModel.getNoteAmount());
    }

    @Test
    public void loading_withoutStorage_asksForIt() {
        // Without granted permissions the screen requests them on creation; write storage must be
        // among them and the screen must stay open.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        String[] asked = shadowOf(loading).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(loading.isFinishing());
    }

    @Test
    public void permissionExplanation_settingsOpensTheAppDetailsAndExitCloses() throws Exception {
        // The device's settings app, which shows an app's details page.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        // Robolectric's package manager knows no settings activity, so one is registered with the
        // action, default category and package scheme of an app-details intent, letting the
        // screen's intent resolve to an activity.
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
        PermissionExplanationActivity screen = Robolectric.buildActivity(PermissionExplanationActivity.class).setup().get();

        screen.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Runs anything the settings tap posted before the exit button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.exit).performClick();
        assertTrue(screen.isFinishing());
    }
}
