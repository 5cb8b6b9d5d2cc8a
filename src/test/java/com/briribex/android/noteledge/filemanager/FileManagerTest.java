/*
 * Checks the note-list activity against the shared note store: setUp wipes the project folder,
 * clears the store and writes two template notes, and each test then starts the activity and reads
 * the grid adapter and note counter. The copy test runs FileCopyAsyncTask on the first note and
 * checks that the grid and the store both gain the new note. The rotation test holds the
 * grid-loading task with a paused executor, recreates the activity, and checks that the new screen
 * still lists both notes. The store is process-wide, so the grid always sees exactly the notes
 * setUp created.
 */
package com.briribex.android.noteledge.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The other version's note list (FileManager) over the notes of the shared store.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * The shared store, kept to compare its list with what the grid shows.
     */
    private KMNoteStore store;
    /**
     * The first template note, used as the source of the copy.
     */
    private KMNote first;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(com.briribex.android.noteledge.utils.FileUtils.Companion.tryToCreateProjectFolder());
        FileUtils.clearDir(com.briribex.android.noteledge.utils.FileUtils.Companion.getNEW_PROJECT_FOLDER());
        NoteCoverStore covers = NoteCoverStore.getInstance(context);
        covers.createNoteCoverFolder();
        store = KMNoteStore.getKMNoteStore();
        store.getAllNotes().clear();
        // uniqueTitle is asked before each creation, so the two notes get different folders.
        first = store.createNoteWithTemplate(store.uniqueTitle(), covers.getDefaultNoteCover(context), context);
        store.createNoteWithTemplate(store.uniqueTitle(), covers.getDefaultNoteCover(context), context);
    }

    private FileManager start() {
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // Runs posted main-thread work so the grid has loaded before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return fileManager;
    }

    @Test
    public void listsTheNotesOfTheStore() {
        FileManager fileManager = start();

        assertEquals(2, ((GridView) fileManager.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("2", ((TextView) fileManager.findViewById(R.id.note_num)).getText().toString());
    }

    /** The store reports no copy: the task hands on the note the store appended for it. */
    @Test
    public void aCopiedNoteJoinsTheList() {
        FileManager fileManager = start();
        ArrayList<KMNote> chosen = new ArrayList<KMNote>();
        chosen.add(first);

        // The task runs inline under the executor set in setUp; idling the looper afterwards
        // delivers its result to the activity.
        new FileCopyAsyncTask(fileManager, chosen, 100, 100).execute();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = fileManager.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        KMNote copy = (KMNote) grid.getAdapter().getItem(2);
        // With Note.nl and Note1.nl taken by setUp, the copy lands in the next free folder,
        // Note2.nl, as the third grid item.
        assertEquals(store.getBasePath() + "/Note2.nl", copy.getNotePath());
        assertEquals(3, store.getAllNotes().size());
    }

    /** Turned before the note grid has loaded: the list is rebuilt on the new screen. */
    @Test
    public void turnedBeforeTheGridHasLoaded() {
        // A paused executor keeps the grid-loading task from running, so the activity is recreated
        // before its list has loaded.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityController<FileManager> controller = Robolectric.buildActivity(FileManager.class).setup();

        // Back to inline, so the recreated activity's own load runs to completion.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = controller.get().findViewById(R.id.gridView);
        // Two items show the new activity rebuilt the list from the store instead of waiting on
        // the held task.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
