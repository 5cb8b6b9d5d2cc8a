/*
 * Exercises KMNoteStore, NoteCoverStore and ImportNLHelper on the real project folder: creating
 * notes from the template, saving page objects, renaming, copying, deleting, sorting, searching,
 * and exporting and importing .nl archives. setUp wipes the folder and builds fresh instances for
 * each test, registering a search observer that collects results into searched and a change
 * listener that keeps the last copied notes in copied. Most tests check persistence with reload,
 * which builds a second store and reads every note from disk, so those assertions see only what
 * was written to files, not in-memory state.
 */
package com.briribex.android.noteledge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.briribex.android.noteledge.utils.FileUtils;

import net.lingala.zip4j.exception.ZipException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The notes' data jobs through the store, the cover store and the .nl importer, called as
 * MyAppModel calls them (Koin builds each with its plain constructor).
 */
@RunWith(RobolectricTestRunner.class)
public class KMNoteStoreTest {
    private Context context;
    private KMNoteStore store;
    private NoteCoverStore coverStore;
    /**
     * Collects every search result; tests clear it themselves between searches.
     */
    private final ArrayList<KMNote> searched = new ArrayList<KMNote>();
    /**
     * Holds only the notes of the most recent copy, replaced by Listener.onNoteCopy.
     */
    private final ArrayList<KMNote> copied = new ArrayList<KMNote>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The project folder must exist before it is cleared and before the cover folder is made.
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        com.briribex.android.noteledge.model.FileUtils.clearDir(FileUtils.Companion.getNEW_PROJECT_FOLDER());
        coverStore = new NoteCoverStore(context);
        coverStore.createNoteCoverFolder();
        store = new KMNoteStore();
        // Each search result list is appended to searched.
        store.registerNoteSearchObserve(searched::addAll);
        store.registerNoteStoreChangedObserve(new Listener());
    }

    /**
     * Only onNoteCopy records anything; the other callbacks are left empty because no test checks
     * them.
     */
    private class Listener implements KMNoteStore.NoteStoreChangedListener {
        public void onNoteCreate() {}
        public void onNoteSortChanged() {}
        public void onNoteDelete() {}
        public void onNoteCopy(ArrayList<KMNote> newNotes) {
            copied.clear();
            copied.addAll(newNotes);
        }
        public void onNoteRename(KMNote note) {}
        public void onNoteCoverChange() {}
        public void onNoteUploadBegin() {}
        public void onNoteUploadRefresh(int progress) {}
        public void onNoteUploadFinish() {}
        public void onNoteUploadCancel(KMNote kmNote) {}
    }

    private KMNote createNote() throws Exception {
        // The first note created goes to Note.nl; after that uniqueTitle offers Note1, then later
        // free names.
        return store.createNoteWithTemplate(store.uniqueTitle(), coverStore.getDefaultNoteCover(context), context);
    }

    /** A fresh store that reads the notes from disk, as the app does at start. */
    private KMNoteStore reload() {
        KMNoteStore fresh = new KMNoteStore();
        // The count passed is 0, since the store was just built and its list is empty.
        fresh.readNoteFromFile(context, coverStore.getDefaultNoteCover(context), fresh.getAllNotes().size());
        return fresh;
    }

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Titles keep the .nl suffix, as the expected lists show.
     */
    private static List<String> titles(List<KMNote> notes) {
        ArrayList<String> titles = new ArrayList<String>();
        for (KMNote note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }

    @Test
    public void createNoteFromTemplateAndReadItBack() throws Exception {
        KMNote note = createNote();
        assertEquals(new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), "Note.nl").getPath(), note.getNotePath());
        assertTrue(note.getCoverImageFile().exists());
        // With Note.nl taken, the next free title is Note1.
        assertEquals("Note1", store.uniqueTitle());

        KMNoteStore fresh = reload();
        assertEquals(1, fresh.getAllNotes().size());
        KMNote read = fresh.getAllNotes().get(0);
        // Read from disk, the title is the folder name with its .nl suffix.
        assertEquals("Note.nl", read.getTitle());
        assertEquals(note.getProjectID(), read.getProjectID());
        assertEquals(NoteCoverStore.DEFAULT_COVER_NAME, read.getCoverName());
        assertNotNull(read.getCoverImage());
        assertEquals(1, read.getPages().size());
    }

    @Test
    public void savePageObjectsAndReadThemBack() throws Exception {
        KMNote note = createNote();
        KMPage page = note.CurrentPage();

        KMText text = new KMText();
        text.setPage(page);
        text.setType(KMObject.KMTypeText);
        // These color values must come back as Color.RED after the save and reload.
        text.setFontColor(255, 0, 0, 255);
        text.setfontName("serif");
        text.setFontSize(16);
        text.setText("Hello");
        text.setMatrix(new Matrix());
        text.setFrame(new RectF(300, 300, 700, 348));
        page.addObject(text);

        KMPicture picture = new KMPicture();
        picture.setPage(page);
        picture.setType(KMObject.KMTypePicture);
        Matrix rotation = new Matrix();
        // A 30-degree rotation checks that the matrix survives the round trip, within 0.01
        // degrees.
        rotation.setRotate(30);
        picture.setMatrix(rotation);
        picture.setImage(bitmap(Color.BLUE));
        picture.setFrame(new RectF(10, 20, 110, 70));
        page.addObject(picture);

        KMAudio audio = new KMAudio();
        audio.setPage(page);
        audio.setType(KMObject.KMTypeAudio);
        audio.setMatrix(new Matrix());
        audio.setFrame(new RectF(0, 0, 200, 200));
        page.addObject(audio);

        KMVideo video = new KMVideo();
        video.setPage(page);
        video.setType(KMObject.KMTypeVideo);
        video.setMatrix(new Matrix());
        video.setName(KMVideo.createNewFileName());
        video.setVideothumbname("thumb.png");
        video.setFrame(new RectF(50, 60, 250, 210));
        page.addObject(video);

        // Nothing is on disk until saveNote; reload reads only what it wrote.
        store.saveNote(note);

        ArrayList<KMObject> objects = reload().getAllNotes().get(0).getPages().get(0).getObjects();
        // Objects come back in the order they were added: text, picture, audio, video.
        assertEquals(4, objects.size());
        KMText readText = (KMText) objects.get(0);
        assertEquals("Hello", readText.getText());
        assertEquals(Color.RED, Cofig.colorFromString(readText.getFontColor()));
        assertEquals(new RectF(300, 300, 700, 348), readText.getFrame());
        KMPicture readPicture = (KMPicture) objects.get(1);
        assertEquals(picture.getName(), readPicture.getName());
        assertEquals(new RectF(10, 20, 110, 70), readPicture.getFrame());
        assertEquals(30f, com.briribex.android.noteledge.utils.utilities.BitmapUtil
                .getRotationAngleFromMatrix(readPicture.getMatrix()), 0.01f);
        assertNotNull(readPicture.getImage());
        KMAudio readAudio = (KMAudio) objects.get(2);
        assertEquals(audio.getName(), readAudio.getName());
        assertEquals(new RectF(0, 0, 200, 200), readAudio.getFrame());
        KMVideo readVideo = (KMVideo) objects.get(3);
        assertEquals(video.getName(), readVideo.getName());
        assertEquals("thumb.png", readVideo.getVideothumbname());
        assertEquals(new RectF(50, 60, 250, 210), readVideo.getFrame());
    }

    @Test
    public void renameRefusesInvalidAndTakenNames() throws Exception {
        KMNote note = createNote();
        KMNote other = createNote();
        File oldFolder = new File(note.getNotePath());

        // The main screen refuses a name the file system can't hold before asking the store.
        assertFalse(Cofig.isValidFileName("Trip/2024"));
        // A name of only a blank is refused as well as one with a slash.
        assertFalse(Cofig.isValidFileName(" "));
        assertTrue(Cofig.isValidFileName("Trip 2024"));

        // Renaming moves the folder: the old one is gone and the note file is in the new one.
        assertTrue(store.renameNoteTitle("Trip", note));
        assertEquals("Trip.nl", note.getTitle());
        assertFalse(oldFolder.exists());
        assertTrue(new File(note.getNotePath(), "noteledge.xml").exists());

        // Trip.nl is already taken, so the rename fails and other keeps its title.
        assertFalse(store.renameNoteTitle("Trip", other));
        assertEquals("Note1.nl", other.getTitle());
        // Sorted because the order in which reload reads the folders isn't fixed by the store.
        assertEquals(Arrays.asList("Note1.nl", "Trip.nl"), sorted(titles(reload().getAllNotes())));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list.
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void duplicateAndDelete() throws Exception {
        KMNote note = createNote();
        note.CurrentPage().setThumbnailImage(bitmap(Color.GREEN));
        // Saving first writes the thumbnail, so the copy has a file to duplicate.
        store.saveNote(note);

        // The new note is reported through onNoteCopy; it takes Note1.nl because Note.nl is in
        // use, and it gets its own project ID.
        store.copyNote(note);
        assertEquals(1, copied.size());
        KMNote copy = copied.get(0);
        assertEquals("Note1.nl", copy.getTitle());
        assertNotEquals(note.getProjectID(), copy.getProjectID());
        assertTrue(new File(copy.getNotePath(), note.CurrentPage().getThumbnailName()).exists());
        assertEquals(2, reload().getAllNotes().size());

        store.setCurrentNote(note);
        // Deleting the current note removes its folder and makes the remaining note, the copy,
        // current.
        store.deleteNote(note);
        assertFalse(new File(note.getNotePath()).exists());
        assertEquals(Arrays.asList("Note1.nl"), titles(store.getAllNotes()));
        assertEquals(copy, store.getCurrentNote());
        assertEquals(Arrays.asList("Note1.nl"), titles(reload().getAllNotes()));
    }

    @Test
    public void sortByTitleCreatedAndModifiedBothWays() throws Exception {
        KMNote b = createNote();
        KMNote a = createNote();
        KMNote c = createNote();
        store.renameNoteTitle("b", b);
        store.renameNoteTitle("a", a);
        store.renameNoteTitle("c", c);
        // Dates are chosen so each key gives a different order: created b, c, a and modified a, b,
        // c.
        a.setCreateDate(new Date(3000));
        b.setCreateDate(new Date(1000));
        c.setCreateDate(new Date(2000));
        a.setUpdateDate(new Date(1000));
        b.setUpdateDate(new Date(2000));
        c.setUpdateDate(new Date(3000));

        // The setters return the store, so method, order and sort chain in one line.
        store.setSortMethod(KMNoteStore.SORT_BY_TITLE).setSortOrder(KMNoteStore.SORT_ASCENDING).sort();
        assertEquals(Arrays.asList("a.nl", "b.nl", "c.nl"), titles(store.getAllNotes()));
        store.setSortOrder(KMNoteStore.SORT_DESCENDING).sort();
        assertEquals(Arrays.asList("c.nl", "b.nl", "a.nl"), titles(store.getAllNotes()));
        store.setSortMethod(KMNoteStore.SORT_BY_CREATED_DATE).setSortOrder(KMNoteStore.SORT_ASCENDING).sort();
        assertEquals(Arrays.asList("b.nl", "c.nl", "a.nl"), titles(store.getAllNotes()));
        store.setSortOrder(KMNoteStore.SORT_DESCENDING).sort();
        assertEquals(Arrays.asList("a.nl", "c.nl", "b.nl"), titles(store.getAllNotes()));
        store.setSortMethod(KMNoteStore.SORT_BY_MODIFIED_DATE).setSortOrder(KMNoteStore.SORT_ASCENDING).sort();
        assertEquals(Arrays.asList("a.nl", "b.nl", "c.nl"), titles(store.getAllNotes()));
        store.setSortOrder(KMNoteStore.SORT_DESCENDING).sort();
        assertEquals(Arrays.asList("c.nl", "b.nl", "a.nl"), titles(store.getAllNotes()));
    }

    @Test
    public void searchMatchesTitlesWithoutExtension() throws Exception {
        store.renameNoteTitle("Trip to Rome", createNote());
        store.renameNoteTitle("Shopping", createNote());

        // Matching ignores case, so "ROME" finds "Trip to Rome.nl".
        store.searchNote("ROME");
        assertEquals(Arrays.asList("Trip to Rome.nl"), titles(searched));
        searched.clear();
        // The .nl suffix is not searched, so "nl" matches nothing.
        store.searchNote("nl");
        assertTrue(searched.isEmpty());
        // An empty query matches both notes.
        store.searchNote("");
        assertEquals(2, searched.size());
    }

    @Test
    public void exportAndImportRoundTrip() throws Exception {
        KMNote note = createNote();
        store.renameNoteTitle("Trip", note);
        KMPicture picture = new KMPicture();
        picture.setPage(note.CurrentPage());
        picture.setType(KMObject.KMTypePicture);
        picture.setImage(bitmap(Color.RED));
        picture.setFrame(new RectF(1, 2, 3, 4));
        note.CurrentPage().addObject(picture);
        note.addPage();
        store.saveNote(note);

        // The archive is written into the cache folder and named after the note title.
        File exported = store.generateNLFiles(context.getCacheDir(), note.getTitle());
        assertEquals("Trip.nl", exported.getName());
        // The note is deleted so the import has to rebuild it in its original folder.
        store.deleteNote(note);

        final String[] imported = new String[1];
        ImportNLHelper importer = new ImportNLHelper();
        // The callback receives the title of the folder the import created.
        importer.importNLFile(exported, title -> imported[0] = title);
        assertEquals("Trip.nl", imported[0]);
        KMNote read = reload().findNoteByTitle("Trip.nl");
        // The imported note keeps the project ID, both pages and the picture file.
        assertEquals(note.getProjectID(), read.getProjectID());
        assertEquals(2, read.getPages().size());
        KMPicture readPicture = (KMPicture) read.getPages().get(0).getObjects().get(0);
        assertEquals(picture.getName(), readPicture.getName());
        assertNotNull(readPicture.getImage());

        // Imported again while the note is there, it goes to a new folder.
        importer.importNLFile(exported, title -> imported[0] = title);
        // Trip.nl exists now, so the second import goes to Trip_1.nl with its own note file and
        // picture.
        assertEquals("Trip_1.nl", imported[0]);
        File copy = new File(FileUtils.Companion.getNEW_PROJECT_FOLDER(), "Trip_1.nl");
        assertTrue(new File(copy, "noteledge.xml").exists());
        assertTrue(new File(copy, picture.getName()).exists());

        store.clearCacheFolder(context.getCacheDir());
        assertFalse(exported.exists());
    }

    @Test
    public void importRefusesAnEntryOutsideTheNoteFolder() throws Exception {
        // The archive holds a valid note entry and an entry whose path climbs out of the
        // extraction folder.
        File nl = new File(context.getCacheDir(), "Evil.nl");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(nl));
        zip.putNextEntry(new ZipEntry("Evil.nl/noteledge.xml"));
        zip.write("<note></note>".getBytes("UTF-8"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("../escaped.txt"));
        zip.write("x".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();

        try {
            // The callback fails the test if any note is reported; the import has to throw
            // ZipException instead.
            new ImportNLHelper().importNLFile(nl, title -> fail("imported " + title));
            fail("no ZipException");
        } catch (ZipException expected) {
        }
        File projects = FileUtils.Companion.getNEW_PROJECT_FOLDER();
        // Nothing is written beside the project folder, no Evil.nl folder is left behind, and no
        // note by that title is read back.
        assertFalse(new File(projects.getParentFile(), "escaped.txt").exists());
        assertFalse(new File(projects, "Evil.nl").exists());
        assertNull(reload().findNoteByTitle("Evil.nl"));
    }
}
