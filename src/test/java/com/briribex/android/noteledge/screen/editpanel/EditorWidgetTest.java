/*
 * Drives the note editor's picture and text widgets with synthetic touches on a 360x640dp xhdpi
 * screen, using native graphics so bitmaps hold real pixels. Before each test, setUp makes a note
 * in a temporary folder and opens the editor with one picked 360x270 picture, so image() can
 * demand exactly one ImageWidget. Gestures go through EditorRobot (touch, twoFingers, tapAt,
 * onPage). Each check compares what a widget shows with what its model records: the KMPicture or
 * KMText frame, the saved matrix, or the objects on the note's current page. Two tests close the
 * editor, read the note again and reopen it to check the saved pose.
 */
package com.briribex.android.noteledge.screen.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A widget on the page under the user's fingers: moved, pinched and turned; cut and pasted with a
 * long press, deleted; put under another in the layer panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorWidgetTest {
    /**
     * Gives each test a fresh root for its note, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so tests can count the objects on the current page, which is the model the editor saves
     * into.
     */
    private KMNote note;
    /**
     * Replaced when a test closes and reopens the editor.
     */
    private EditorRobot editor;

    @Before
    public void setUp() throws Exception {
        note = EditorRobot.newNote(folder.getRoot());
        // Every test starts with one single-colour 360x270 PNG added through the editor's own
        // image pick.
        editor = new EditorRobot().open().pickImage(EditorRobot.png(0xff2196f3, 360, 270));
    }

    /**
     * Fails at once if a cut, paste or delete left anything other than a single picture widget.
     */
    private ImageWidget image() {
        List<ImageWidget> images = editor.widgets(ImageWidget.class);
        assertEquals(1, images.size());
        return images.get(0);
    }

    @Test
    public void oneFingerMovesTwoFingersScaleAndTurnAndThePictureKeepsThePose() {
        ImageWidget widget = image();
        View picture = widget.findViewById(R.id.image);
        KMPicture kmPicture = widget.getKmPicture();
        // RectF copies the frame, so start keeps the pre-drag pose even if the model's frame
        // object is changed in place.
        RectF start = new RectF(kmPicture.getFrame());
        // The container's scale converts view pixels into screen pixels; the turn below uses it to
        // size the finger spacing.
        float scale = editor.activity.mediaViewContainer.getScaleX();

        PointF middle = editor.onPage(picture, 0.5f, 0.5f);
        long down = SystemClock.uptimeMillis();
        editor.touch(down, MotionEvent.ACTION_DOWN, middle);
        // Four steps of (20, 15) carry the finger to (80, 60) from the middle, where it is lifted.
        for (int step = 1; step <= 4; step++) {
            editor.touch(down, MotionEvent.ACTION_MOVE, new PointF(middle.x + 20 * step, middle.y + 15 * step));
        }
        editor.touch(down, MotionEvent.ACTION_UP, new PointF(middle.x + 80, middle.y + 60));
        EditorRobot.settle();
        // The picture goes the finger's way and the pose it saves is the one shown.
        assertTrue("moved to " + kmPicture.getFrame(), kmPicture.getFrame().left > start.left + 50
                && kmPicture.getFrame().top > start.top + 40);
        // The saved frame starts inside the widget's padding, so the widget position plus padding
        // must equal it to within a pixel.
        assertEquals(widget.getX() + widget.getPaddingLeft(), kmPicture.getFrame().left, 1f);
        assertEquals(widget.getY() + widget.getPaddingTop(), kmPicture.getFrame().top, 1f);

        // Two fingers on opposite corners spread apart along the diagonal.
        editor.twoFingers(editor.onPage(picture, 0.02f, 0.02f), editor.onPage(picture, 0.98f, 0.98f),
                editor.onPage(picture, -0.13f, -0.13f), editor.onPage(picture, 1.13f, 1.13f));
        // Finger spacing grows from 0.96 to 1.26 of the picture's size, about 1.31 times. The
        // checks ask only for growth past 380 shown and 370 saved pixels. The rotation stays near
        // zero because both fingers move along the same diagonal.
        assertTrue("width " + picture.getWidth(), picture.getWidth() > 380);
        assertTrue("saved width " + kmPicture.getFrame().width(), kmPicture.getFrame().width() > 370);
        assertEquals(0f, widget.getRotation(), 1f);

        // Two fingers across the middle turn by 30 degrees, clockwise.
        PointF c = editor.onPage(picture, 0.5f, 0.5f);
        // At 20% of the picture width, both fingers start inside the picture.
        float r = 0.2f * picture.getWidth() * scale;
        float cos = (float) Math.cos(Math.toRadians(30));
        float sin = (float) Math.sin(Math.toRadians(30));
        // Both fingers start on a horizontal line through c, 2r apart, and end turned 30 degrees
        // about c while staying 2r apart, so only the angle changes. Screen y grows downward, so
        // the right finger dropping by r*sin30 makes the turn clockwise.
        editor.twoFingers(new PointF(c.x - r, c.y), new PointF(c.x + r, c.y),
                new PointF(c.x - r * cos, c.y - r * sin), new PointF(c.x + r * cos, c.y + r * sin));
        // The 20 to 32 degree range leaves room for the part of the gesture spent before the turn
        // is recognised.
        assertTrue("turned " + widget.getRotation(), widget.getRotation() > 20f && widget.getRotation() < 32f);
        // The angle read back from the saved matrix must match the shown rotation to within a
        // degree.
        assertEquals(widget.getRotation(), BitmapUtil.getRotationAngleFromMatrix(kmPicture.getMatrix()), 1f);
    }

    @Test
    public void cutPastesWhereTheFingerIsHeldAndDeleteRemovesThePicture() {
        View picture = image().findViewById(R.id.image);
        editor.tapAt(editor.onPage(picture, 0.5f, 0.5f)).tapToolBarItem(R.string.editor_cut);
        // After the cut the widget is hidden, not removed, and the next line shows the page still
        // lists one object.
        assertEquals(View.INVISIBLE, image().getVisibility());
        assertEquals(1, note.CurrentPage().getObjects().size());

        // A finger held on an empty part of the page pastes the picture there.
        PointF held = new PointF(300, 500);
        long down = SystemClock.uptimeMillis();
        editor.touch(down, MotionEvent.ACTION_DOWN, held);
        // Advancing the main looper 1.5 s between down and up passes the long-press delay, so the
        // held finger triggers the paste at (300, 500).
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        editor.touch(down, MotionEvent.ACTION_UP, held);
        EditorRobot.settle();

        ImageWidget pasted = image();
        assertEquals(View.VISIBLE, pasted.getVisibility());
        // The frame is kept in page canvas coordinates, so the held screen point is converted
        // before the contains check.
        PointF at = editor.canvasPos(held.x, held.y);
        assertTrue("pasted " + pasted.getKmPicture().getFrame() + " at " + at, pasted.getKmPicture().getFrame().contains(at.x, at.y));
        // The paste brings the cut picture back rather than adding a second object.
        assertEquals(1, note.CurrentPage().getObjects().size());

        editor.tapAt(editor.onPage(pasted.findViewById(R.id.image), 0.5f, 0.5f)).tapToolBarItem(R.string.editor_delete);
        // Delete empties both the view container and the page model.
        assertEquals(0, editor.widgets(ImageWidget.class).size());
        assertEquals(0, note.CurrentPage().getObjects().size());
    }

    @Test
    public void layerPanelDragPutsTheTopPictureUnderTheOther() {
        ImageWidget first = image();
        // The second picture is added after the first, so widgets() lists it at index 1.
        editor.pickImage(EditorRobot.png(0xffe91e63, 360, 270));
        ImageWidget second = editor.widgets(ImageWidget.class).get(1);

        // The second picture lies on the first; its tool bar's "Layer" lists both, the top first.
        editor.tapAt(editor.onPage(second.findViewById(R.id.image), 0.5f, 0.5f)).tapToolBarItem(R.string.editor_layer);
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.layer_view).getVisibility());
        RecyclerView layers = editor.activity.findViewById(R.id.layer_recyclerview);
        // One row per picture on the page.
        assertEquals(2, layers.getAdapter().getItemCount());

        // A long press on the top row picks it up; dragged below the other row, it is dropped there.
        View top = layers.findViewHolderForAdapterPosition(0).itemView;
        // The press lands in the middle of the top row.
        float x = top.getWidth() / 2f;
        float y = top.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // While a row is dragged the panel checks for scrolling on every display frame, which
        // Robolectric's idling never gets past: the clock runs task by task to the long press, and
        // a few frames pass after each move.
        dispatch(layers, down, MotionEvent.ACTION_DOWN, x, y);
        // 760 ms after the down lies past the long-press delay, so the row is picked up before the
        // first move.
        while (SystemClock.uptimeMillis() < down + 760) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Eight moves of a quarter row each end two row heights below the start, past the middle
        // of the second row.
        for (int step = 1; step <= 8; step++) {
            dispatch(layers, down, MotionEvent.ACTION_MOVE, x, y + step * top.getHeight() * 0.25f);
        }
        dispatch(layers, down, MotionEvent.ACTION_UP, x, y + 2 * top.getHeight());
        EditorRobot.settle();

        List<ImageWidget> stack = editor.widgets(ImageWidget.class);
        assertEquals(second, stack.get(0));
        assertEquals(first, stack.get(1));
        // A container child at a higher index is drawn over lower ones, so first now covers
        // second.
        assertTrue(editor.activity.mediaViewContainer.indexOfChild(first)
                > editor.activity.mediaViewContainer.indexOfChild(second));

        // Saving numbers the layers from the new order.
        editor.controller.pause();
        EditorRobot.settle();
        assertTrue(first.getKmPicture().getLayerNumber() > second.getKmPicture().getLayerNumber());
    }

    @Test
    public void aTurnedPictureOpenedAgainTurnsOnFromItsSavedAngle() throws Exception {
        View picture = image().findViewById(R.id.image);
        PointF c = editor.onPage(picture, 0.5f, 0.5f);
        // Same 30-degree two-finger turn as in the first test, kept in a2 and b2 so it can be
        // repeated after reopening.
        float r = 0.2f * picture.getWidth() * editor.activity.mediaViewContainer.getScaleX();
        float cos = (float) Math.cos(Math.toRadians(30));
        float sin = (float) Math.sin(Math.toRadians(30));
        PointF a2 = new PointF(c.x - r * cos, c.y - r * sin);
        PointF b2 = new PointF(c.x + r * cos, c.y + r * sin);
        editor.twoFingers(new PointF(c.x - r, c.y), new PointF(c.x + r, c.y), a2, b2);
        assertEquals(30f, image().getRotation(), 10f);

        // Tears the editor down so the note is saved; the note read again is made current before a
        // new robot opens the editor.
        editor.controller.pause().stop().destroy();
        EditorRobot.settle();
        EditorRobot.store().setCurrentNote(EditorRobot.reread(note));
        editor = new EditorRobot().open();
        assertEquals(30f, image().getRotation(), 10f);
        // Repeating the same gesture must give 60 degrees, which shows the new turn adds to the
        // restored 30 instead of starting from zero.
        editor.twoFingers(new PointF(c.x - r, c.y), new PointF(c.x + r, c.y), a2, b2);
        assertEquals(60f, image().getRotation(), 10f);
    }

    @Test
    public void aTextBoxPinchedWiderKeepsItsWidthWhenOpenedAgain() throws Exception {
        // The attachment menu's text item starts an activity for a result; the next line answers
        // it with RESULT_OK and the text "Buy milk".
        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.text));
        shadowOf(editor.activity).receiveResult(shadowOf(editor.activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("text", "Buy milk"));
        EditorRobot.settle();
        View text = editor.widgets(TextWidget.class).get(0).findViewById(R.id.text);
        // A new text box is 400 pixels wide.
        assertEquals(400, text.getWidth());

        // Two fingers spread apart across the box, and are lifted without a drag after.
        editor.twoFingers(editor.onPage(text, 0.1f, 0.5f), editor.onPage(text, 0.9f, 0.5f),
                editor.onPage(text, -0.1f, 0.5f), editor.onPage(text, 1.1f, 0.5f));
        int width = text.getWidth();
        // The fingers go from 0.1 and 0.9 of the box to -0.1 and 1.1, spreading 1.5 times; the
        // check asks only for more than 450 of the starting 400.
        assertTrue("width " + width, width > 450);
        // The model's frame must record the width the view shows.
        assertEquals(width, editor.widgets(TextWidget.class).get(0).getKmText().getFrame().width(), 1f);

        editor.controller.pause().stop().destroy();
        EditorRobot.settle();
        EditorRobot.store().setCurrentNote(EditorRobot.reread(note));
        editor = new EditorRobot().open();
        // After the editor is reopened, the width is restored from the saved frame.
        assertEquals(width, editor.widgets(TextWidget.class).get(0).findViewById(R.id.text).getWidth());
    }

    /**
     * Each event shares the gesture's down time and carries the current clock as its event time.
     * The three main-looper tasks run after it stand for the display frames the row drag waits on.
     */
    private static void dispatch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
