/*
 * Robolectric tests of the editor activity, driven through EditorRobot, which opens the editor on
 * a note made in a temporary folder and offers taps, strokes, drags and slider moves. Native
 * graphics mode gives bitmaps real pixels, so ink is checked by the alpha at a point. The fixed
 * qualifiers pin the screen, so screen points map to the same canvas positions on every run. setUp
 * makes a new note and editor per test. Tests then check the dirty flag, the note's pages and
 * saved files, and the intents the editor started.
 */
package com.briribex.android.noteledge.screen.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.Paper;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.pagemanager.PageManagerActivity;
import com.briribex.android.noteledge.widget.draw.color.HSLColor;
import com.briribex.kdanbrushlib.brush.DefaultEraser;
import com.briribex.kdanbrushlib.brush.FountainPenBrush;
import com.briribex.kdanbrushlib.brush.PencilBrush;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.widget.DrawView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The editor's jobs from opening a note to saving it, driven through its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorActivityTest {
    /**
     * Each test gets its own root for the new note, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The model the editor works on; tests read its pages and files to see what the editor did.
     */
    private KMNote note;
    private EditorRobot editor;

    @Before
    public void setUp() throws Exception {
        note = EditorRobot.newNote(folder.getRoot());
        editor = new EditorRobot().open();
    }

    /**
     * Reads the pixel's alpha, truncating the coordinates to ints; 0 means nothing is drawn there.
     */
    private static int alpha(Bitmap bitmap, PointF p) {
        return Color.alpha(bitmap.getPixel((int) p.x, (int) p.y));
    }

    @Test
    public void drawingIsSavedOnPauseAndShownWhenTheNoteIsOpenedAgain() throws Exception {
        // The ink is later checked at screen point 350, 300, which this stroke has to cover.
        editor.tap(R.id.show_brush_list).stroke(100, 600, 300);
        // Taken while the editor is still open, so the saved sketch can be sampled at the same
        // canvas point after the editor is gone.
        PointF inked = editor.canvasPos(350, 300);
        assertTrue(editor.activity.isDirty());

        // Pausing is what saves the page; stopping and destroying end the first editor, so the
        // reopened one is built from scratch.
        editor.controller.pause().stop().destroy();
        EditorRobot.settle();

        KMPage page = note.getPages().get(0);
        assertTrue(page.getSketchImageFile().exists());
        assertTrue(page.getThumbnailFile().exists());
        assertTrue(alpha(page.getSketchImage(), inked) > 0);

        // The reopened editor works on the note as read again from storage, so it sees only what
        // the pause wrote.
        EditorRobot.store().setCurrentNote(EditorRobot.reread(note));
        EditorRobot reopened = new EditorRobot().open();
        assertTrue(alpha(reopened.activity.drawView.getDrawerBitmap(), inked) > 0);
        // A page just loaded from its files carries no unsaved changes.
        assertFalse(reopened.activity.isDirty());
    }

    @Test
    public void premiumBrushesAreLockedWithoutSubscriptionWhilePenAndEraserWork() {
        editor.tap(R.id.show_brush_list);
        // Clears the record of started activities, so the next call lists only what the pencil tap
        // starts.
        editor.started();

        editor.tap(R.id.pencil);
        // Without a subscription the pencil is not selected and the subscribe screen is started
        // instead.
        assertFalse(editor.activity.drawView.getBrush() instanceof PencilBrush);
        assertTrue(editor.started().contains(Creative365SubscribeActivity2.class.getName()));

        editor.tap(R.id.eraser);
        assertTrue(editor.activity.drawView.getBrush() instanceof DefaultEraser);
        editor.tap(R.id.pen);
        assertTrue(editor.activity.drawView.getBrush() instanceof FountainPenBrush);
        editor.stroke(100, 600, 300);
        assertTrue(editor.inkAt(350, 300) > 0);
    }

    @Test
    public void sizeOpacityPaletteAndHslSetTheBrush() {
        editor.tap(R.id.show_brush_list);
        KdanBrush brush = editor.activity.drawView.getBrush();

        // Sliding to the end sets the radius to its maximum, and the size button shows that
        // number.
        editor.tap(R.id.size).slide(R.id.size_bar, 1f);
        assertEquals(brush.getRadius().getMax(), brush.getRadius().getValue());
        assertEquals(String.valueOf(brush.getRadius().getMax()),
                ((Button) editor.activity.findViewById(R.id.size)).getText().toString());

        // Sliding to the start sets opacity to its minimum.
        editor.tap(R.id.opacity).slide(R.id.opacity_bar, 0f);
        assertEquals(brush.getOpacity().getMin(), brush.getOpacity().getValue());

        // The palette holds the default colours, the brush's own (black) moved to the front as the
        // latest pick; a tapped swatch becomes the brush colour.
        editor.tap(R.id.current_color);
        RecyclerView palette = editor.activity.findViewById(R.id.color_list);
        assertTrue(palette.getChildCount() > 4);
        // Position 4 of the palette is expected to set 0xff673ab7 as the brush colour.
        editor.tap(palette.getChildAt(4).findViewById(R.id.color));
        assertEquals(0xff673ab7, brush.getColor());

        // A long press opens the HSL editor; the hue slider sets the hue of the brush colour.
        editor.activity.findViewById(R.id.current_color).performLongClick();
        EditorRobot.settle();
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.hsl).getVisibility());
        editor.slide(R.id.hsl_hue_bar, 0.5f);
        int hue = ((android.widget.SeekBar) editor.activity.findViewById(R.id.hsl_hue_bar)).getProgress();
        // A range around the middle of the bar is accepted because the exact progress depends on
        // where the slide lands on the thumb.
        assertTrue("hue " + hue, hue > 150 && hue < 210);
        float[] hsl = HSLColor.fromRGB(brush.getColor());
        // The colour goes through RGB and back, so its hue may differ by up to 2 from the
        // slider's.
        assertEquals(hue, hsl[0], 2f);
        assertEquals(String.valueOf(hue), ((TextView) editor.activity.findViewById(R.id.hsl_hue)).getText().toString());
    }

    @Test
    public void undoRedoPanZoomAndReset() {
        editor.tap(R.id.show_brush_list).stroke(100, 600, 300);
        assertTrue(editor.inkAt(350, 300) > 0);
        editor.tap(R.id.undo);
        // Undo removes the only stroke, so the point is blank again, and redo restores it.
        assertEquals(0, editor.inkAt(350, 300));
        editor.tap(R.id.redo);
        assertTrue(editor.inkAt(350, 300) > 0);

        // With the brush panel closed a finger pans the page, and "fit" puts it back.
        editor.tap(R.id.done);
        float left = editor.activity.scaleHandlerView.getCanvasBound().left;
        editor.drag(300, 300, 60, 80);
        // A drag of 60 to the right moves the canvas bound's left edge by 60, within 1.
        assertEquals(left + 60, editor.activity.scaleHandlerView.getCanvasBound().left, 1f);
        editor.tap(R.id.reset_zoom);
        assertEquals(left, editor.activity.scaleHandlerView.getCanvasBound().left, 0.5f);
        assertEquals("100%", ((TextView) editor.activity.findViewById(R.id.scalerate)).getText().toString());
    }

    @Test
    public void theDefaultPoseKeepsTheCanvasAspectRatio() {
        RectF bound = editor.activity.scaleHandlerView.getCanvasBound();
        DrawView.CanvasSize canvas = DrawView.CanvasSize.NOTELEDGE_ANDROID;
        // The on-screen bound's height to width ratio must equal that of CanvasSize
        // NOTELEDGE_ANDROID within 0.01.
        assertEquals((float) canvas.height / canvas.width, bound.height() / bound.width(), 0.01f);
    }

    @Test
    public void nextPageAddsAPageAfterSavingAndPreviousTurnsBack() {
        editor.tap(R.id.show_brush_list).stroke(100, 600, 300);
        // On the last page, next appends a new page after saving the current one, so page 1's
        // sketch file exists and the new page is blank.
        editor.tap(R.id.switch_next_page);
        assertEquals(2, note.getPages().size());
        assertEquals("2/2", ((TextView) editor.activity.findViewById(R.id.page_index)).getText().toString());
        assertTrue(note.getPages().get(0).getSketchImageFile().exists());
        assertEquals(0, editor.inkAt(350, 300));

        editor.tap(R.id.switch_previous_page);
        assertEquals("1/2", ((TextView) editor.activity.findViewById(R.id.page_index)).getText().toString());
        // Turning back reloads page 1 with its ink.
        assertTrue(editor.inkAt(350, 300) > 0);

        editor.started();
        editor.tap(R.id.page_mgr);
        assertTrue(editor.started().contains(PageManagerActivity.class.getName()));
    }

    @Test
    public void moreMenuClearsDuplicatesSetsPaperAndPreviews() {
        editor.tap(R.id.show_brush_list).stroke(100, 600, 300).tap(R.id.done);

        editor.tap(R.id.more).tap(R.id.duplicate);
        assertEquals(2, note.getPages().size());

        editor.tap(R.id.more).tap(R.id.clear);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming the clear removes the ink from the view and from the current page's sketch
        // image.
        editor.tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(0, editor.inkAt(350, 300));
        PointF inked = editor.canvasPos(350, 300);
        assertEquals(0, alpha(note.CurrentPage().getSketchImage(), inked));

        editor.tap(R.id.more).tap(R.id.paper);
        android.view.ViewGroup papers = editor.activity.findViewById(R.id.paper_items);
        // The third paper item is chosen and applied to the current page only.
        editor.tap(papers.getChildAt(2));
        editor.tap(R.id.apply_currentpage);
        assertEquals(Paper.paper3.name, note.CurrentPage().getPageBgName());

        editor.tap(R.id.more).tap(R.id.preview);
        // Preview hides the bottom buttons as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.activity.findViewById(R.id.bottom_buttons).getVisibility());
    }

    @Test
    public void shareSendsThePageAsAnImage() throws Exception {
        editor.tap(R.id.show_brush_list).stroke(100, 600, 300).tap(R.id.done);
        editor.tap(R.id.more).tap(R.id.share);

        // Sharing starts a chooser that wraps an ACTION_SEND intent with a PNG stream.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(editor.activity).getNextStartedActivity();
        assertNotNull("share started", chooser);
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        android.net.Uri image = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertNotNull(image);

        // The editor makes a folder named after the image's Uri (in the working folder here).
        File made = new File(image.toString().substring(0, image.toString().indexOf('/')));
        try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(made.toPath())) {
            paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }
}
