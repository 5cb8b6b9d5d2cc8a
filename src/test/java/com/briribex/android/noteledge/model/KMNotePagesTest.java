/*
 * Tests check the page commands that KMNote offers, run under Robolectric. Each test starts from a
 * note parsed from the bundled new-note template, with its path set to a fresh temporary folder,
 * so the thumbnail, picture and video files the model writes land there. The tests build pages and
 * objects through the model's setters and call the note's add, copy, move, delete, clear and turn
 * methods. They then check page numbers, the current page index and which files exist on disk. One
 * test parses an inline XML string instead, to show that reading continues past a table cell with
 * an empty font element.
 */
package com.briribex.android.noteledge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

/**
 * Page commands on a note made from the new-note template, as the editor and the page manager
 * call them on KMNote.
 */
@RunWith(RobolectricTestRunner.class)
public class KMNotePagesTest {
    /**
     * TemporaryFolder gives every test its own directory and deletes it afterwards; setUp creates
     * the note's folder inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private KMNote note;

    @Before
    public void setUp() throws Exception {
        note = new KMNote();
        // The template comes from the application's assets through Robolectric, so the asset must
        // be packaged with the test resources.
        InputStream template = RuntimeEnvironment.getApplication().getAssets().open("Note.nl/noteledge.xml");
        note.parseNote(template);
        template.close();
        // The path is set after parsing; files the tests check, such as picture images, are looked
        // up under getNotePath().
        note.setNotePath(folder.newFolder("Trip.nl").getPath());
    }

    /**
     * Builds a tiny bitmap filled with one solid colour, enough to act as a thumbnail or picture
     * image.
     */
    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void templateHoldsOnePage() {
        assertEquals(1, note.getPages().size());
        assertEquals(1, note.getPages().get(0).getPageNum());
        assertEquals("cover.png", note.getCoverName());
        assertEquals(KMNote.DEVICETYPE_ANDROIDPAD, note.getDeviceType());
    }

    @Test
    public void addCopyMoveAndDeletePages() {
        // The template's only page, at current index 0.
        KMPage first = note.CurrentPage();
        first.setThumbnailImage(bitmap(Color.RED));
        KMPicture picture = new KMPicture();
        picture.setPage(first);
        picture.setType(KMObject.KMTypePicture);
        picture.setMatrix(new Matrix());
        picture.setFrame(new RectF(10, 20, 110, 70));
        picture.setImage(bitmap(Color.BLUE));
        first.addObject(picture);
        KMText text = new KMText();
        text.setPage(first);
        text.setType(KMObject.KMTypeText);
        text.setFontColor(255, 0, 0, 255);
        text.setText("hello");
        text.setFrame(new RectF(0, 0, 40, 20));
        first.addObject(text);

        // addPage appends and numbers pages from 1, so the page after the template's one is number
        // 2.
        KMPage second = note.addPage();
        assertEquals(2, second.getPageNum());

        // The copy goes to the end with its own thumbnail and picture files.
        KMPage copy = note.copyPage(first);
        // The copy goes after the second page, so it becomes number 3 of 3.
        assertEquals(3, copy.getPageNum());
        assertEquals(3, note.getPages().size());
        // New thumbnail and picture names let the original's files be deleted later without
        // touching the copy's.
        assertNotEquals(first.getThumbnailName(), copy.getThumbnailName());
        assertTrue(copy.getThumbnailFile().exists());
        assertEquals(2, copy.getObjects().size());
        KMPicture pictureCopy = (KMPicture) copy.getObjects().get(0);
        assertNotEquals(picture.getName(), pictureCopy.getName());
        assertTrue(new File(note.getNotePath(), pictureCopy.getName()).exists());
        assertEquals("hello", ((KMText) copy.getObjects().get(1)).getText());

        // Moving the copy to the front renumbers the pages in their new order.
        note.setCurrentpageIndex(0);
        // Moves index 2 to index 0, giving the order copy, first, second; the current page (first,
        // index 0) is pushed to index 1.
        note.movePage(2, 0);
        assertEquals(copy, note.getPages().get(0));
        assertEquals(first, note.getPages().get(1));
        assertEquals(second, note.getPages().get(2));
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, note.getPages().get(i).getPageNum());
        }
        // The current index follows the page rather than the position: first was at 0 and is now
        // at 1.
        assertEquals(1, note.getCurrentpageIndex());

        // Deleting the current page removes its files and makes the one before it current.
        File thumbnail = first.getThumbnailFile();
        // The file is captured before deletion, because the page and its objects go away.
        File image = new File(note.getNotePath(), picture.getName());
        // first is current at index 1; after deleting it the copy at index 0 becomes current, and
        // second is renumbered from 3 to 2.
        note.deleteCurrentPage(first);
        assertFalse(thumbnail.exists());
        assertFalse(image.exists());
        assertEquals(2, note.getPages().size());
        assertEquals(2, second.getPageNum());
        assertEquals(0, note.getCurrentpageIndex());
    }

    @Test
    public void turningPastTheLastPageAddsOne() {
        // With one page at index 0, turning forward appends page 2 and makes index 1 current.
        KMPage next = note.turnToNextPage();
        assertEquals(2, note.getPages().size());
        assertEquals(2, next.getPageNum());
        assertEquals(1, note.getCurrentpageIndex());
    }

    @Test
    public void clearingAPageKeepsItButDropsItsObjects() {
        KMPage page = note.CurrentPage();
        KMPicture picture = new KMPicture();
        picture.setPage(page);
        picture.setImage(bitmap(Color.GREEN));
        page.addObject(picture);
        // The picture's file is expected to exist once the picture is added to the page.
        File image = new File(note.getNotePath(), picture.getName());
        assertTrue(image.exists());

        // Clearing keeps the page but empties its objects, deletes their files and drops the
        // thumbnail bitmap.
        note.clearCurrentPage(page);
        assertEquals(1, note.getPages().size());
        assertTrue(page.getObjects().isEmpty());
        assertFalse(image.exists());
        assertNull(page.getThumbnailImage());
    }

    @Test
    public void deletingAPageBeforeTheCurrentOneKeepsTheCurrentPage() {
        KMPage second = note.addPage();
        KMPage third = note.addPage();
        note.setCurrentpageIndex(2);

        // second sits at index 1, before the current index 2; after removal the index must shift
        // to 1 so it still points at third.
        note.deleteCurrentPage(second);
        assertEquals(2, note.getPages().size());
        assertEquals(third, note.getPages().get(note.getCurrentpageIndex()));
    }

    @Test
    public void aTableCellWithAnEmptyFontKeepsTheRestOfTheNote() throws Exception {
        // A second page follows the table so the size check shows that parsing got past the cell's
        // empty font element.
        String xml = "<note><page><pagenum>1</pagenum><objects><object><type>4</type><rows>1</rows>"
                + "<columns>1</columns><cells><object><text>hi</text><font></font></object></cells></object>"
                + "</objects></page><page><pagenum>2</pagenum></page></note>";
        // No note path is set, because this test only parses and writes no files.
        KMNote read = new KMNote();
        read.parseNote(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));

        assertEquals(2, read.getPages().size());
        KMTable table = (KMTable) read.getPages().get(0).getObjects().get(0);
        assertEquals("hi", table.getCells().get(0).getText());
    }

    @Test
    public void aVideoCopiedToAnotherPageKeepsItsOwnFile() throws Exception {
        KMPage first = note.CurrentPage();
        KMPage second = note.addPage();
        KMVideo video = new KMVideo();
        // The page and name are set before getFullPath is called, because the video file is
        // written at that path.
        video.setPage(first);
        video.setName("clip.mp4");
        video.setFrame(new RectF(0, 0, 100, 80));
        java.nio.file.Files.write(new File(video.getFullPath()).toPath(), new byte[] {1, 2, 3});
        first.addObject(video);

        // Copied through its base type, as KMPage.copyObject does for any object.
        first.copyObject(video, second);
        // second starts empty, so the copy is its object at index 0.
        KMVideo copy = (KMVideo) second.getObjects().get(0);
        assertNotEquals(video, copy);
        // Copying leaves the original on its own page.
        assertEquals(first, video.getPage());
        assertNotEquals(video.getName(), copy.getName());
        File copied = new File(copy.getFullPath());
        // Polls up to 50 × 20 ms (about 1 s) in case the file copy finishes after copyObject
        // returns.
        for (int wait = 0; wait < 50 && copied.length() < 3; wait++) {
            Thread.sleep(20);
        }
        first.deleteObject(video);
        // Deleting the original must leave all 3 bytes of the copy's file.
        assertEquals(3, copied.length());
    }
}
