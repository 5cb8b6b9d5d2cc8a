/*
 * Keeps the app's list of notes in memory, where each note is a folder ending in ".nl" under the
 * base path, with a noteledge.xml file that KMNote parses and writes. Notes are loaded by scanning
 * that folder, created or restored from a "Note.nl" template copied out of the app assets, and
 * copied, renamed, deleted, sorted, searched and zipped for export, all working on the shared
 * allNotes list and currentNote. Each change is broadcast through two copy-on-write listener
 * lists. Uploads and cancels are posted as messages to the sync service handler, and the service
 * later reports progress and completion through refreshUploadNoteProgress and uploadNoteFinish.
 * The list must be filled by readNoteFromFile before lookups, sorting or search find anything.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.briribex.android.noteledge.screen.stickerstore.tool.ComparatorKMNote;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.xmlpull.v1.XmlSerializer;

public class KMNoteStore {
    /**
     * Callbacks for changes to the store. The matching public onX methods below call each
     * registered listener in registration order.
     */
    public interface NoteStoreChangedListener {
        public abstract void onNoteCreate();

        public abstract void onNoteSortChanged();

        public abstract void onNoteDelete();
        
        public abstract void onNoteCopy(ArrayList<KMNote> newNotes);

        public abstract void onNoteRename(KMNote note);

        public abstract void onNoteCoverChange();

        public abstract void onNoteUploadBegin();

        public abstract void onNoteUploadRefresh(int progress);

        public abstract void onNoteUploadFinish();

        public abstract void onNoteUploadCancel(KMNote kmNote);
    }
    
    public interface NoteSearchListener{
        public abstract void onNoteSearch(ArrayList<KMNote> searchedNotes);
    }

    /**
     * Fixed drawer heights. Other classes can read them because they are public.
     */
    public static final float IPAD_DRAWER_HEIGHT = 865;

    public static final float ANDROID_DRAWER_HEIGHT = 1101;

    public static final int SORT_BY_TITLE = 0;

    public static final int SORT_BY_CREATED_DATE = 1;

    public static final int SORT_BY_MODIFIED_DATE = 2;

    public static final int SORT_DESCENDING = 11;

    public static final int SORT_ASCENDING = 10;

    /**
     * The shared store returned by getKMNoteStore, created on the first call.
     */
    private static KMNoteStore instance = null;

    /**
     * One of the SORT_BY_* values. sort() reads it together with sortOrder.
     */
    private int sortMethod = SORT_BY_TITLE;

    private int sortOrder = SORT_ASCENDING;

    /**
     * The live list of loaded notes. getAllNotes hands out this same object, so changes a caller
     * makes show up in the store.
     */
    private ArrayList<KMNote> allNotes = new ArrayList<KMNote>();

    /**
     * The note last opened. deleteNote moves it to a neighbouring note when the open note is
     * removed.
     */
    private KMNote currentNote;

    /**
     * The folder that holds every ".nl" note folder. It is set in the constructor from
     * NEW_PROJECT_FOLDER.
     */
    private String basePath;

    /**
     * Copy-on-write, so each loop below runs over a snapshot, and a listener may unregister itself
     * inside a callback without a ConcurrentModificationException.
     */
    private List<NoteStoreChangedListener> noteSortChangedListeners = new CopyOnWriteArrayList<NoteStoreChangedListener>();
    
    private List<NoteSearchListener> noteSearchListeners = new CopyOnWriteArrayList<NoteSearchListener>();

    public void registerNoteStoreChangedObserve(NoteStoreChangedListener l) {
        // A listener that is already registered is not added again, so each one gets a single
        // callback per event.
        if (!noteSortChangedListeners.contains(l)) {
            noteSortChangedListeners.add(l);
        }
    }

    public void unregisterNoteStoreChangedObserve(NoteStoreChangedListener l) {
        noteSortChangedListeners.remove(l);
    }
    
    public void registerNoteSearchObserve(NoteSearchListener l) {
        if (!noteSearchListeners.contains(l)) {
            noteSearchListeners.add(l);
        }
    }

    public void unregisterNoteSearchObserve(NoteSearchListener l) {
        noteSearchListeners.remove(l);
    }

    public void onNoteCreate() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteCreate();
        }
    }

    public void onNoteSortChanged() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteSortChanged();
        }
    }

    public void onNoteDelete() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteDelete();
        }
    }

    /**
     * Passes the same list to every listener. copyNote calls this once per copied note.
     */
    public void onNoteCopy(ArrayList<KMNote> copyNum) {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteCopy(copyNum);
        }
    }

    public void onNoteRename(KMNote note) {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteRename(note);
        }
    }
    
    /**
     * Search results go only to search listeners. searchNote returns nothing itself.
     */
    public void onNoteSearch(ArrayList<KMNote> searchedNotes){
        for(NoteSearchListener l: noteSearchListeners){
            l.onNoteSearch(searchedNotes);
        }
    }
    public void onNoteCoverChange() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteCoverChange();
        }
    }

    public void onNoteUploadBegin() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteUploadBegin();
        }
    }

    public void onNoteUploadRefresh(int progress) {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteUploadRefresh(progress);
        }
    }

    public void onNoteUploadFinish() {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteUploadFinish();
        }
    }

    public void onNoteUploadCancel(KMNote note) {
        for (NoteStoreChangedListener l : noteSortChangedListeners) {
            l.onNoteUploadCancel(note);
        }
    }

    /**
     * @return the allNotes
     */
    public ArrayList<KMNote> getAllNotes() {
        return allNotes;
    }

    /**
     * @return the currentNote
     */
    public KMNote getCurrentNote() {
        return currentNote;
    }

    /**
     * @param currentNote the currentNote to set
     */
    public void setCurrentNote(KMNote currentNote) {
        this.currentNote = currentNote;
    }

    /**
     * @return the basePath
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * @param basePath the basePath to set
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    // constructor
    public KMNoteStore() {
        allNotes = new ArrayList<KMNote>();
        setBasePath(com.briribex.android.noteledge.utils.FileUtils.Companion.getNEW_PROJECT_FOLDER().getAbsolutePath());
    }

    // instance method
    public static KMNoteStore getKMNoteStore() {
        if (instance == null) {
            instance = new KMNoteStore();
        }
        return instance;
    }

    // instance methods
    public InputStream getInputStream(String path) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Copies an asset, or an asset folder, into savePath. AssetManager.list returns an empty array
     * for a plain file, which is then copied directly. For a folder, savePath is created and each
     * child is copied through a recursive call. For example, ("", "Note.nl", X) lists "Note.nl",
     * and each child c is then opened as "Note.nl/c" and written to X/c. The recursion keeps
     * savePath unchanged, so children of nested folders also land directly in savePath.
     */
    private void copyFileOrDir(String path, String filename, String savePath, Context context) {
        AssetManager assetManager = context.getAssets();

        String assets[] = null;
        try {
            if (path.length() < 1)
                assets = assetManager.list(filename);
            else
                assets = assetManager.list(path + "/" + filename);
            if (assets.length == 0) {
                copyFile(path, filename, savePath, context);
            } else {
                File dir = new File(savePath);
                if (!dir.exists())
                    dir.mkdirs();
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDir(filename, assets[i], savePath, context);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Streams the asset path/filename into savePath/filename in 1 KB chunks, overwriting any file
     * with that name.
     */
    private void copyFile(String path, String filename, String savePath, Context context) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(path + "/" + filename);
            String newFileName = savePath + "/" + filename;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Creates a new note folder "<name>.nl" from the template, fills in fresh metadata, saves it,
     * adds it to the list, makes it current and notifies listeners. Returns null without touching
     * anything if that folder already exists. For example, name "Trip" gives basePath/Trip.nl.
     */
    public KMNote createNoteWithTemplate(String name, Bitmap img, Context context) throws InterruptedException, IOException {
        String newTitle = name + ".nl";
        KMNote newNote = null;

        String path = getBasePath() + "/" + newTitle;
        File noteFile = new File(path);

        if (noteFile.exists()) {
            return null;
        } else {
            copyFileOrDir("", "Note.nl", path, context);// copy nl file with template
        }

        // Up to three parse attempts, half a second apart. InterruptedException from the sleep
        // goes to the caller.
        int retry = 0;
        while (retry < 3) {
            try {
                newNote = new KMNote();
                newNote.parseNote(getInputStream(path + "/noteledge.xml"));
                break;
            } catch (Exception e) {
                e.printStackTrace();
                Thread.sleep(500);
                retry++;
            }
        }

        if (newNote == null) {
            throw new IOException();
        }

        // Size, a new project ID, both dates set to now and the default cover replace whatever the
        // template's XML held. saveNote then writes them back to the folder.
        newNote.setNotePath(path);
        FileUtils filesize = new FileUtils();
        newNote.setNoteSize(filesize.getFileSize(new File(newNote.getNotePath())));
        newNote.setProjectID(ProjectIDCreate.getProjectID());
        newNote.setCreateDate(new Date());
        newNote.setUpdateDate(new Date());
        newNote.setCoverName(NoteCoverStore.DEFAULT_COVER_NAME);
        newNote.setCoverImage(img);

        // The order matters here. The note is saved after it is in the list, and it is made
        // current before listeners hear of the creation.
        getAllNotes().add(newNote);
        saveNote(newNote);
        setCurrentNote(newNote);
        onNoteCreate();

        return newNote;
    }

    /**
     * 將筆記中各物件的座標依原裝置類型轉為雲端格式
     */

    public KMNote transNote(KMNote note) {
        if (note.getPages() != null) {
            for (KMPage page : note.getPages()) {
                if (page.getObjects() != null) {
                    for (KMObject object : page.getObjects()) {
                        RectF f = object.getFrame();
                        switch (note.getDeviceType()) {
                            case 1:
                                Model.shareModel().VersionWidth = 690;
                                f = new RectF((float) (f.left * 1.5956521739130434),
                                        (float) (f.top * 1.5956521739130434),
                                        (float) (f.right * 1.5956521739130434),
                                        (float) (f.bottom * 1.5956521739130434));
                                break;
                            case 0:
                                Model.shareModel().VersionWidth = 463;
                                f = new RectF((float) (f.left * 2.5252293577981653),
                                        (float) (f.top * 2.5252293577981653),
                                        (float) (f.right * 2.5252293577981653),
                                        (float) (f.bottom * 2.5252293577981653));
                                break;
                            case 5:
                                Model.shareModel().VersionWidth = 865;
                                f = new RectF((float) (f.left * 1.2728323699421966),
                                        (float) (f.top * 1.2728323699421966),
                                        (float) (f.right * 1.2728323699421966),
                                        (float) (f.bottom * 1.2728323699421966));
                                break;
                            case 2:
                                Model.shareModel().VersionWidth = 490;
                                f = new RectF((float) (f.left * 2.246938775510204),
                                        (float) (f.top * 2.246938775510204),
                                        (float) (f.right * 2.246938775510204),
                                        (float) (f.bottom * 2.246938775510204));

                                break;
                            default:
                                break;
                        }
                        object.setFrame(f);
                    }
                }
            }
        }

        // Set even when no case matched. Callers check this type before calling again, so a frame
        // is not scaled twice.
        note.setDeviceType(KMNote.DEVICETYPE_ANDROIDPAD);

        return note;
    }

    /**
     * Rebuilds allNotes from every ".nl" folder under the base path and returns whether at least
     * one note was loaded. lastFileCount acts as a cheap change check: when the folder holds
     * exactly that many entries, or none, the method returns false and leaves the current list
     * alone. Each note is then parsed, given defaults for missing dates, project ID and cover,
     * converted to the Android layout when needed, and added unless a note with the same project
     * ID is already in the list.
     */
    public boolean readNoteFromFile(Context context, Bitmap bg, int lastFileCount) {
        FileUtils fu = new FileUtils();
        if (!fu.isFileExist(getBasePath())) {

            fu.creatDir(getBasePath());
        }
        // Makes sure a ".nomedia" marker file exists in the notes folder. A failure to create it
        // is ignored.
        File mediaFile = new File(getBasePath() + "/.nomedia");
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
            }
        }

        File files[] = new File(getBasePath()).listFiles();
        if (files == null || files.length < 1 || files.length == lastFileCount) {
            return false;
        } else {

            // The list is cleared only after the change check passes, so a false return for an
            // unchanged folder keeps the old notes.
            if (getAllNotes().size() > 0) {
                getAllNotes().clear();
            }
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // The text after the last dot, lowercased. For example ".../Trip.NL" gives "nl", so
            // the match does not depend on case.
            String ext = file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length()).toLowerCase();
            if (ext.equals("nl")) {
                String fileName = file.getName();
                KMNote kmNote = new KMNote();
                int j = 0;
                j = file.listFiles().length;
                // A folder with no entries is refilled from the template before it is parsed, so
                // its title comes from the folder name and the rest of its content from the
                // template.
                if (j == 0) {
                    // empty note folder: restore it from the template
                    String path = getBasePath() + "/" + fileName;
                    copyFileOrDir("", "Note.nl", path, context);
                    try {
                        kmNote.parseNote(getInputStream(path + "/noteledge.xml"));
                        kmNote.setNotePath(path);
                        FileUtils filesize = new FileUtils();
                        kmNote.setNoteSize(filesize.getFileSize(new File(path)));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        kmNote = null;
                    }
                } else {
                    try {
                        kmNote.parseNote(getInputStream(file.getPath() + "/noteledge.xml"));
                        kmNote.setNotePath(file.getPath());

                        kmNote.setNoteSize(fu.getFileSize(file));

                    } catch (IOException e1) {
                        e1.printStackTrace();
                        kmNote = null;
                    }
                }
                if (kmNote != null) {
                    kmNote.setProjectType(KMNote.PROJECT_TYPE_NOTE);
                    // The title is the folder name, extension included. For example "Trip.nl"
                    // becomes the title "Trip.nl".
                    kmNote.setTitle(fileName);
                    if (kmNote.getCreateDate() == null) {
                        Date timeStamp = new Date();
                        kmNote.setCreateDate(timeStamp);
                    }
                    if (kmNote.getUpdateDate() == null) {
                        Date timeStamp = new Date();
                        kmNote.setUpdateDate(timeStamp);

                    }
                    if (kmNote.getDeviceType() != KMNote.DEVICETYPE_ANDROIDPAD) {
                        kmNote = transNote(kmNote);
                    }
                    // A missing project ID is generated and saved to disk at once, so it stays the
                    // same on the next load and the duplicate check below works.
                    if (kmNote.getProjectID() == null) {
                        kmNote.setProjectID(ProjectIDCreate.getProjectID());
                        saveNote(kmNote);
                    }
                    if (kmNote.getCoverImage() == null) {
                        kmNote.setCoverName(NoteCoverStore.DEFAULT_COVER_NAME);
                        kmNote.setCoverImage(bg);
                        saveNote(kmNote);
                    }
                    // Duplicate check by project ID. The first folder read with a given ID wins,
                    // and later folders with the same ID are skipped.
                    ArrayList<String> temp = new ArrayList<String>();
                    for (KMNote note : getAllNotes()) {
                        temp.add(note.getProjectID());
                    }
                    if (!temp.contains(kmNote.getProjectID())) {
                        getAllNotes().add(kmNote);
                    }
                }
            }
        }
        if (getAllNotes().size() >= 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reloads one note from the folder named by its title and puts it in the list in place of the
     * entry with the same project ID, or appends it. Nothing happens when that folder does not
     * exist or does not end in "nl". Parse errors are thrown to the caller.
     */
    public void readNoteFromFile(Bitmap bg, KMNote Note) throws IOException {
        FileUtils fu = new FileUtils();
        if (!fu.isFileExist(getBasePath())) {

            fu.creatDir(getBasePath());
        }

        File file = new File(getBasePath() + "/" + Note.getTitle());

        if (file.exists()) {
            String ext = file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length()).toLowerCase();
            if (ext.equals("nl")) {
                // The cloud version is read before parsing and set back afterwards, so whatever
                // the XML holds does not replace the value the caller set.
                double cloudVersion = Note.getCloudVersion();
                Note.parseNote(getInputStream(file.getPath() + "/noteledge.xml"));
                Note.setNotePath(file.getPath());

                FileUtils filesize = new FileUtils();

                Note.setNoteSize(filesize.getFileSize(file));

                if (Note.getCoverImage() == null) {
                    Note.setCoverName(NoteCoverStore.DEFAULT_COVER_NAME);
                    Note.setCoverImage(bg);
                    saveNote(Note);
                }
                Note.setCloudVersion(cloudVersion);

                // temp is built in the same order as allNotes, so its index is also the note's
                // position in allNotes.
                ArrayList<String> temp = new ArrayList<String>();
                for (KMNote note : getAllNotes()) {
                    temp.add(note.getProjectID());
                }
                if (temp.contains(Note.getProjectID())) {
                    int index = temp.indexOf(Note.getProjectID());
                    getAllNotes().set(index, Note);

                } else {
                    getAllNotes().add(Note);

                }

            }

        }

    }

    /**
     * Creates or overwrites the file with the string encoded in the platform default charset.
     * Errors are printed and not passed on.
     */
    void stringWritefile(String str, String path) {
        String content = str;
        try {
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the note's XML to noteledge.xml inside its folder. The size is measured before the
     * write, so it reflects the folder as it was before this save.
     */
    public void saveNote(KMNote note) {
        Log.d("devlog", "save sucessfully");

        FileUtils filesize = new FileUtils();
        note.setNoteSize(filesize.getFileSize(new File(note.getNotePath())));

        // The XML is built in memory first, so noteledge.xml is written only after serializing
        // succeeds.
        XmlSerializer noteSer = Xml.newSerializer();
        try {
            StringWriter buffer = new StringWriter();
            noteSer.setOutput(buffer);
            noteSer.startDocument("UTF-8", null);
            note.noteToXML(noteSer);
            noteSer.endDocument();
            stringWritefile(buffer.toString(), note.getNotePath() + "/noteledge.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an existing note folder at path, saves it, adds it to the list and returns it. It does
     * not notify listeners. Any failure returns null, and the note is then not added.
     */
    public KMNote addNote(String path) {

        FileUtils filesize = new FileUtils();
        try {

            KMNote addNote = new KMNote();

            addNote.parseNote(getInputStream(path + "/noteledge.xml"));
            addNote.setNotePath(path);
            addNote.setNoteSize(filesize.getFileSize(new File(path)));
            if (addNote.getProjectID() != null) {
                addNote.setProjectID(ProjectIDCreate.getProjectID());
            }
            addNote.cloudState = 9;

            saveNote(addNote);
            getAllNotes().add(addNote);

            System.out.println("note" + addNote);

            return addNote;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Compares full titles, which include the ".nl" extension, and returns the first match or
     * null.
     */
    public KMNote findNoteByTitle(String title) {
        for (KMNote note : this.getAllNotes()) {
            if (note.getTitle().equals(title)) {
                return note;
            }
        }
        return null;
    }

    public void openNote(KMNote note) {

        setCurrentNote(note);

    }

    /**
     * Picks a note next to the given one: the following note, or the previous one when the given
     * note is last. For example, with three notes and the note at index 2, index 1 is returned.
     * Returns null when the list holds fewer than two notes.
     */
    public KMNote findNextNote(KMNote note) {
        int count = this.getAllNotes().size();
        if (count > 1) {
            int i = 0;
            for (int j = 0; j < count; j++) {
                if (this.getAllNotes().get(j).equals(note)) {
                    i = j;
                    break;
                }
            }
            if (i == count - 1) {
                return this.getAllNotes().get(i - 1);
            } else {
                return this.getAllNotes().get(i + 1);
            }
        }
        return null;
    }

    public void deleteNote(KMNote note) {
        ArrayList<KMNote> list = new ArrayList<KMNote>();
        list.add(note);
        deleteNote(list);
    }

    /**
     * For each note, deletes its folder, moves the current note to a neighbour when the current
     * one is being deleted, then drops it from the list. The neighbour is found before removal
     * because findNextNote needs the note still in the list. When the last remaining note is
     * deleted, currentNote becomes null. Listeners get a single onNoteDelete after the whole list
     * is done.
     */
    public void deleteNote(ArrayList<KMNote> list) {
        FileUtils fileUtils = new FileUtils();
        for (KMNote note : list) {
            fileUtils.delDir(new File(note.getNotePath()));
            if (note.equals(currentNote)) {
                openNote(findNextNote(note));
            }
            getAllNotes().remove(note);
        }
        onNoteDelete();

    }

    public void copyNote(KMNote note) {

        ArrayList<KMNote> list = new ArrayList<KMNote>();
        list.add(note);

        copyNote(list);

    }

    /**
     * 拷貝多個筆記
     * 
     * @param list 待拷貝的筆記
     */
    public void copyNote(ArrayList<KMNote> list) {
        // Collects each copied note, and listeners are handed this growing list after every note.
        ArrayList<KMNote> copyNum = new ArrayList<KMNote>();

        FileUtils fu = new FileUtils();
        for (KMNote note : list) {
            String srcPath = note.getNotePath(); // old folder
            // Drops the last three characters of the title, ".nl", and probes "<name>1.nl",
            // "<name>2.nl" and so on until a free folder name is found. For example "Trip.nl" is
            // copied to Trip1.nl, or to Trip2.nl if Trip1.nl already exists.
            int namelen = note.getTitle().length();
            String release = note.getTitle().substring(0, namelen - 3); // get title string
            String distPath = this.basePath + "/" + release + "1.nl";
            int i = 1;
            File count = new File(distPath);
            while (count.exists()) {
                i++;
                distPath = this.basePath + "/" + release + i + ".nl";
                count = new File(distPath);
            }
            try {
                File destFolder = new File(distPath); // new folder
                destFolder.mkdirs();
                fu.copyFilesTo(new File(srcPath), destFolder);
                // addNote parses the copied XML and adds the copy to allNotes.
                copyNum.add(addNote(distPath));

            } catch (IOException e) {
                e.printStackTrace();
            }
            onNoteCopy(copyNum);
        }

    }

    /**
     * Returns a note name without extension that is not yet used on disk: "Note", then "Note1",
     * "Note2" and so on. For example, if Note.nl and Note1.nl exist, it returns "Note2".
     */
    public String uniqueTitle() {
        String title = "Note";
        int i = 0;
        String path = this.basePath + "/" + title + ".nl";
        File count = new File(path);
        while (count.exists()) {
            i++;
            path = this.basePath + "/" + title + i + ".nl";
            count = new File(path);
        }
        if (i > 0) {
            title += i;
        }
        return title;
    }

    /**
     * Moves the note's file or folder to a new name, in the base path as ".nl" for notes or in the
     * PDF folder as ".pdf" for other project types. Returns false without changing the note when
     * the target already exists or the rename fails. On success the path and title, including the
     * extension, are updated and listeners are told.
     */
    public boolean renameNoteTitle(String name, KMNote note) {

        String path = "";
        if (note.getProjectType() == KMNote.PROJECT_TYPE_NOTE) {
            path = basePath + "/" + name + ".nl";
        } else {
            path = Cofig.PdfFolder + "/" + name + ".pdf";
        }

        File oldFile = new File(note.getNotePath());
        File newFile = new File(path);
        if (!newFile.exists()) {
            if (!oldFile.renameTo(newFile)) {
                return false;
            }
            note.setNotePath(path);
            String lastStr = newFile.getName();
            note.setTitle(lastStr);
            onNoteRename(note);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Notifies listeners with the note as it is and always reports false.
     */
    public boolean renameNoteTitleFail(KMNote note) {
        onNoteRename(note);
        return false;

    }

    public void setNoteCover(KMNote note, Bitmap img) {
        note.setCoverImage(img);
        onNoteCoverChange();
    }
    
    /**
     * Case-insensitive substring match on each title with its extension removed. For example, hint
     * "rip" matches "Trip.nl". An empty hint matches every note. The results are passed to the
     * search listeners.
     */
    public void searchNote(String hint) {
        ArrayList<KMNote> list = new ArrayList<KMNote>();
        hint = hint.toLowerCase();
        for (KMNote note : getAllNotes()) {
            String title = FileUtils.removeExtension(note.getTitle());
            if (title.toLowerCase().contains(hint)) {
                list.add(note);
            }
        }
        onNoteSearch(list);
    }

    /**
     * Zips the folder NEW_PROJECT_FOLDER/fileName into destFolder/TempExportFolder/fileName, using
     * deflate at normal level, and returns the zip file. The same fileName names both the source
     * folder and the archive. Returns null if zip4j throws.
     */
    public File generateNLFiles(File destFolder, String fileName) {
        try {
            String path = com.briribex.android.noteledge.utils.FileUtils.Companion.getNEW_PROJECT_FOLDER().getAbsolutePath() + "/" + fileName;

            String destPath = destFolder + "/TempExportFolder";
            File exportTempFolder = new File(destPath);

            if (!exportTempFolder.exists()) {
                exportTempFolder.mkdirs();
            }

            String zipPath = destPath + "/" + fileName;
            ZipFile zipFile = new ZipFile(zipPath);

            ZipParameters params = new ZipParameters();
            params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

            params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            params.setPassword("YOUR_EXPORT_PASSWORD");

            zipFile.addFolder(path, params);

            return zipFile.getFile();

        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empties the given folder through FileUtils.clearDir.
     */
    public void clearCacheFolder(File cacheFolder) {
        FileUtils.clearDir(cacheFolder);
    }

    /**
     * Set the sort method, one of the SORT_BY_* values
     * 
     * @param sortMethod the sortMethod
     */
    public KMNoteStore setSortMethod(int sortMethod) {
        this.sortMethod = sortMethod;
        return this;
    }

    /**
     * Set the sort order, {@link #SORT_ASCENDING} or {@link #SORT_DESCENDING}
     * 
     * @param sortOrder the sortOrder
     */
    public KMNoteStore setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public int getSortMethod() {
        return sortMethod;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sorts allNotes in place by the chosen field: comparator mode 1 for title, 4 for creation
     * date and 3 for modification date, with mode 1 when sortMethod is unknown. Descending order
     * is the ascending sort reversed. An unknown sortOrder leaves the list unsorted, but listeners
     * are still told that the sort changed.
     */
    public void sort() {

        ComparatorKMNote comparator = new ComparatorKMNote(1);

        switch (sortMethod) {
        case SORT_BY_TITLE:
            comparator = new ComparatorKMNote(1);
            break;
        case SORT_BY_CREATED_DATE:
            comparator = new ComparatorKMNote(4);
            break;
        case SORT_BY_MODIFIED_DATE:
            comparator = new ComparatorKMNote(3);
            break;
        default:
            break;
        }

        switch (sortOrder) {
        case SORT_ASCENDING:
            Collections.sort(getAllNotes(), comparator);
            break;
        case SORT_DESCENDING:
            Collections.sort(getAllNotes(), comparator);
            Collections.reverse(getAllNotes());
            break;
        default:
            break;
        }

        onNoteSortChanged();
    }

    /**
     * Reads the layer number from the four object types that have one. Any other object counts as
     * layer 1.
     */
    public static int getKMObjectLayer(KMObject object) {
        if (object instanceof KMText) {
            return ((KMText) object).getLayerNumber();
        } else if (object instanceof KMAudio) {
            return ((KMAudio) object).getLayerNumber();
        } else if (object instanceof KMPicture) {
            return ((KMPicture) object).getLayerNumber();
        } else if (object instanceof KMVideo) {
            return ((KMVideo) object).getLayerNumber();
        }

        return 1;
    }

    public void uploadNote(KMNote note, String userName) {
        ArrayList<KMNote> list = new ArrayList<KMNote>();
        list.add(note);
        uploadNote(list, userName);
    }

    /**
     * 上傳多個筆記
     * 
     * @param notes 待上傳的筆記s
     */
    public void uploadNote(ArrayList<KMNote> notes, String userName) {
        for (KMNote note : notes) {
            if (note.getProjectID() != null) {
                if (note.getDeviceType() != KMNote.DEVICETYPE_IPAD) {
                    note.transNoteToCloudFormat();
                }
                DataSyncService.ServiceHandler serviceHandler = MainActivity.serviceHandler;
                note.setTransmissionState(KMNote.TRANSMISSION_STATE_UPLOAD);  // 正在上傳
                Message msg = serviceHandler.obtainMessage(DataSyncService.MSG_UPLOAD_PROJECT_START);
                Bundle b = new Bundle();
                b.putString("projectName", note.getTitle());
                b.putString("projectId", note.getProjectID());
                b.putDouble("projectCloudVersion", note.getCloudVersion());
                b.putString("userFolderName", userName);
                msg.setData(b);
                serviceHandler.sendMessage(msg);
            }
        }

        onNoteUploadBegin();
    }

    /**
     * Listeners are told right after MSG_PROJECT_CANCEL is posted, not when the service has actually
     * stopped the upload.
     */
    public void cancelUploadNote(KMNote note) {
        DataSyncService.ServiceHandler serviceHandler = MainActivity.serviceHandler;
        Message msg = serviceHandler.obtainMessage(DataSyncService.MSG_PROJECT_CANCEL);
        Bundle b = new Bundle();
        b.putString("projectName", note.getTitle());
        b.putString("projectId", note.getProjectID());
        msg.setData(b);
        serviceHandler.sendMessage(msg);
        onNoteUploadCancel(note);
    }

    /**
     * Updates the progress of every note whose project ID matches and fires onNoteUploadRefresh
     * once per match. It assumes each note in the list has a project ID.
     */
    public void refreshUploadNoteProgress(String projectId, int progress) {
        for (KMNote note : allNotes) {
            if (note.getProjectID().equals(projectId)) {
                note.setTransmissionProgress(progress);
                onNoteUploadRefresh(progress);
            }
        }
    }

    /**
     * Handles only matching notes that are not already in the normal state, so a repeated finish
     * for the same ID does nothing. Each one has its state and progress reset, is passed through
     * transNote again when its device type is not ANDROIDPAD, and fires onNoteUploadFinish.
     */
    public void uploadNoteFinish(String projectId) {
        for (KMNote note : allNotes) {
            if (note.getProjectID().equals(projectId) && note.getTransmissionState() != KMNote.TRANSMISSION_STATE_NORMAL) {
                note.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL);
                note.setTransmissionProgress(0);
                if ( note.getDeviceType() != KMNote.DEVICETYPE_ANDROIDPAD ){
                    transNote(note);
                }
                onNoteUploadFinish();
            }
        }
    }
}
