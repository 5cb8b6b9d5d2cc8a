/*
 * Starts the editor activity on a wiped project folder and an emptied shared note store, then
 * checks what the first launch shows and that an audio object survives a recording stopped at
 * once. Both tests go through startOnAnEmptyStore, which has to run before any activity is built:
 * it swaps the AsyncTask executor and clears the singleton store's note list, so notes left by
 * earlier tests in the same process can't change the counts.
 */
package com.briribex.android.noteledge.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.edit.EditAudioView;
import com.briribex.android.noteledge.edit.InsertObject;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The other version's editor panel (EditPanel with its edit and preview fragments).
 */
@RunWith(RobolectricTestRunner.class)
public class EditPanelTest {

    /** Opens the panel on an empty note store, as on the app's first start. */
    private static EditPanel startOnAnEmptyStore() throws Exception {
        // With AsyncTask work run inline, background loading finishes at once, so the looper idle
        // at the end sees its results.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        // The project folder must exist before it is cleared and before the cover folder is set
        // up; the assertion stops the test early if the folder can't be made.
        assertTrue(com.briribex.android.noteledge.utils.FileUtils.Companion.tryToCreateProjectFolder());
        FileUtils.clearDir(com.briribex.android.noteledge.utils.FileUtils.Companion.getNEW_PROJECT_FOLDER());
        NoteCoverStore.getInstance(context).createNoteCoverFolder();
        // getKMNoteStore hands back the same store to every caller, so this clear is what removes
        // notes created by earlier tests.
        KMNoteStore.getKMNoteStore().getAllNotes().clear();
        EditPanel panel = Robolectric.buildActivity(EditPanel.class).setup().get();
        // Runs the main-thread work posted during setup, so callbacks queued by the activity have
        // finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** On its first start (no version stored yet) the panel opens a new note from the template. */
    @Test
    public void firstStartOpensANewNote() throws Exception {
        EditPanel panel = startOnAnEmptyStore();

        KMNoteStore store = KMNoteStore.getKMNoteStore();
        KMNote note = store.getCurrentNote();
        assertNotNull(note);
        // One note only: the store was emptied, so this is the note the panel made from the
        // template.
        assertEquals(1, store.getAllNotes().size());
        assertTrue(new File(note.getNotePath(), "noteledge.xml").exists());
        assertNotNull(panel.findViewById(R.id.editfragment_drawview));
        // The indicator reads current page number over page count, e.g. "1/1" for the one-page
        // template.
        assertEquals("1/" + note.getPages().size(),
                ((TextView) panel.findViewById(R.id.showCurrentIndex)).getText().toString());
    }

    /** A recording stopped at once has nothing to play: play does nothing instead of crashing. */
    @Test
    public void playingARecordingStoppedAtOnce() throws Exception {
        EditPanel panel = startOnAnEmptyStore();

        InsertObject insert = panel.findViewById(R.id.edit_insertView);
        insert.addAudioView(100, 100);
        // The audio view just added is taken as the last child of the insert view.
        EditAudioView audio = (EditAudioView) insert.getChildAt(insert.getChildCount() - 1);
        audio.findViewById(R.id.recordButton).performClick();   // stops the recording
        audio.findViewById(R.id.recordButton).performClick();   // play

        // A count above zero shows the audio object is still on the current page after the play
        // click.
        assertTrue(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().getObjects().size() > 0);
    }
}
