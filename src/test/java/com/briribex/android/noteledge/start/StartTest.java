/*
 * Robolectric tests that launch the app through ProgramRun with different intents and check where
 * the run ends and what the app model then holds. They cover the launcher start reaching
 * MainActivity with the home fragment, switching screens from the drawer, reloading notes from
 * disk after a restart, importing .nl files from file and content URIs, a deep link reaching the
 * subscription page, and moving old project folders into the new one. Each test prepares the host
 * first. The app model is fetched from Koin on every use, so after a restart the new graph's
 * instance is the one read.
 */
package com.briribex.android.noteledge.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.briribex.android.noteledge.KoinHelper;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.cloud.cloudIntro.CloudIntroFragment2;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment;
import com.briribex.android.noteledge.screen.home.Home2Fragment;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.loading.MigrateManager;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The program's start: loading, migration, notes, .nl import, deep link, main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Prepares the host state through ProgramRun before each test, so every launch below
        // starts from it.
        ProgramRun.prepareHost();
    }


    /**
     * The intent a home-screen launcher sends, used for a plain start.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Looked up from Koin on every call rather than cached, so tests read the instance from the
     * current graph, which KoinHelper.start replaces.
     */
    private static MyAppModel appModel() {
        return KoinJavaComponent.get(MyAppModel.class);
    }

    @Test
    public void firstStart_endsOnTheMainScreenWithTheHomeCards() throws Exception {
        ProgramRun run = ProgramRun.start(launcher(), 3, null);

        MainActivity main = run.first(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Home2Fragment);
        assertEquals(main.getString(R.string.home), String.valueOf(((Toolbar) main.findViewById(R.id.home_toolbar)).getTitle()));
        // A first start leaves exactly one note, which later tests take as the note to copy.
        assertEquals(1, appModel().getNoteAmount());
    }

    @Test
    public void drawer_switchesBetweenHomeLocalNotesAndCloud() throws Exception {
        MainActivity main = ProgramRun.start(launcher(), 2, null).first(MainActivity.class);

        // Drawer position 2 shows the local note gallery, 3 the cloud intro and 1 home; each idle
        // lets the fragment transaction run before the container is checked.
        main.switchDrawerItem(2);
        ProgramRun.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof LocalProjectGalleryFragment);

        main.switchDrawerItem(3);
        ProgramRun.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof CloudIntroFragment2);

        main.switchDrawerItem(1);
        ProgramRun.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Home2Fragment);
    }

    @Test
    public void startWithNotesOnDisk_loadsThem() throws Exception {
        ProgramRun.start(launcher(), 2, null);
        // Remembers the only note's title so that it can be compared after the restart.
        String title = appModel().getLastOpenNoteTitle();

        // A new process: a fresh object graph that knows only what is on disk.
        ProgramRun.stopApp();
        // Builds a new Koin graph for the same application, so the second run knows only the notes
        // stored on disk.
        KoinHelper.start(RuntimeEnvironment.getApplication());
        ProgramRun.start(launcher(), 2, null);

        // Still one note with the same title: the second start loaded the saved note instead of
        // adding another.
        assertEquals(1, appModel().getNoteAmount());
        assertEquals(title, appModel().getAllNote().get(0).getTitle());
    }

    @Test
    public void nlFileByViewIntent_isImportedAndOpensTheEditor() throws Exception {
        ProgramRun.start(launcher(), 2, null);
        KMNote note = appModel().getAllNote().get(0);
        File nl = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.nl");
        // Copies the first note's .nl file to a plain file in the app's files folder, replacing
        // any earlier copy, to serve as the file to open.
        Files.copy(appModel().getNLFile(note).toPath(), nl.toPath(), StandardCopyOption.REPLACE_EXISTING);

        ProgramRun run = ProgramRun.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(nl)), 4, null);

        assertTrue(run.reached(EditorActivity.class));
        // The import adds the copy as a second note next to the one from the first start.
        assertEquals(2, appModel().getNoteAmount());
    }

    @Test
    public void nlFileByContentAddress_isImported() throws Exception {
        ProgramRun.start(launcher(), 2, null);
        KMNote note = appModel().getAllNote().get(0);
        Uri shared = Uri.parse("content://files.example/shared.nl");
        // Registers a stream for the content URI, so the app can read the note only through the
        // content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(shared, new FileInputStream(appModel().getNLFile(note)));

        ProgramRun run = ProgramRun.start(new Intent(Intent.ACTION_VIEW, shared), 4, null);

        assertTrue(run.reached(EditorActivity.class));
        assertEquals(2, appModel().getNoteAmount());
    }

    @Test
    public void deepLink_opensTheSubscriptionPage() throws Exception {
        ProgramRun run = ProgramRun.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.example/app/c365")), 2, null);

        assertTrue(run.reached(Creative365SubscribeActivity2.class));
        // The deep link must reach the subscription page without passing through the main screen.
        assertFalse(run.reached(MainActivity.class));
    }

    @Test
    public void oldProjects_areMovedIntoTheNewFolder() throws Exception {
        File oldProject = new File(FileUtils.Companion.getOLD_PROJECT_FOLDER(), "Trip");
        // Cofig.NoteFolder names the same old folder; both are read once per JVM, and under
        // Robolectric each test has its own storage, so they may have been read in different tests.
        for (File project : new File[]{oldProject, new File(Cofig.NoteFolder, "Trip")}) {
            // Writes a minimal project file holding only a project id into each old folder path.
            project.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(project, "noteledge.xml"))) {
                out.write("<note><projectID>trip-1</projectID></note>".getBytes("UTF-8"));
            }
        }
        // Creates the project folders before the migration check runs.
        FileUtils.Companion.tryToCreateProjectFolder();
        MigrateManager migrateManager = new MigrateManager();
        assertTrue(migrateManager.shouldMigrateOldProjects());

        // From Java, the progress callback must return kotlin.Unit; progress is ignored here.
        MigrateManager.Companion.convertAllOldProjects(progress -> kotlin.Unit.INSTANCE);

        // After conversion the project is in both the new and the backup folders, the old copy is
        // gone, and a second check finds nothing left to migrate.
        assertTrue(new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), "Trip/noteledge.xml").exists());
        assertTrue(new File(FileUtils.Companion.getBACKUP_PROJECT_FOLDER(), "Trip/noteledge.xml").exists());
        assertFalse(oldProject.exists());
        assertFalse(migrateManager.shouldMigrateOldProjects());
    }
}
