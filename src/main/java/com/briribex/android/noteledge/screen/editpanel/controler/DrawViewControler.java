/*
 * Moves the editor's on-screen result into the current page and persists the note. A caller takes
 * a snapshot with loadBitmapFromView, cropped to the canvas bound that the scale handler reports,
 * and passes it to saveNote. saveNote scales it into the thumbnail, clears both dirty flags and
 * hands the drawing view's own bitmap to saveResultImageIntoPage, which sets the sketch and writes
 * the store. clearCurrentPage runs the other way and leaves the editor dirty.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;

/**
 * Writes what the editor shows into the current page: the drawing view's bitmap as the page's
 * sketch, a snapshot of the result frame (paper, drawing and widgets) as its thumbnail, and then
 * the note to the store. loadBitmapFromView reads views, so it runs on the UI thread; saveNote may
 * run on a worker.
 */
public class DrawViewControler {

    private final EditorActivity activity;
    private final DrawView drawView;
    private final ScaleHandlerView scaleHandlerView;
    private final MediaViewContainer mediaViewContainer;
    private final ViewGroup resultFrame;
    /**
     * Taken from Koin once; every method asks it for the current note at call time instead of
     * keeping a note or page.
     */
    private final KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);

    public DrawViewControler(EditorActivity activity, DrawView drawView, ScaleHandlerView scaleHandlerView,
                             MediaViewContainer mediaViewContainer, ViewGroup resultFrame) {
        this.activity = activity;
        this.drawView = drawView;
        this.scaleHandlerView = scaleHandlerView;
        this.mediaViewContainer = mediaViewContainer;
        this.resultFrame = resultFrame;
    }

    /**
     * Draws the view into a bitmap and cuts it to the canvas bound, so only the page is kept.
     * Returns null while the view has no size yet.
     */
    public Bitmap loadBitmapFromView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, which a view has before its first
        // layout.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        Rect page = new Rect();
        // The bound is fractional; round() snaps each edge to the nearest pixel.
        scaleHandlerView.getCanvasBound().round(page);
        // intersect clips the page to the view: for a 1080x1920 view and a bound of (-10, 100,
        // 1100, 1500) the crop becomes (0, 100, 1080, 1500), that is 1080x1400. With no overlap at
        // all the whole uncropped bitmap is returned.
        if (!page.intersect(0, 0, view.getWidth(), view.getHeight())) {
            return bitmap;
        }
        // The clipped rectangle lies inside the bitmap, as this overload of createBitmap requires.
        return Bitmap.createBitmap(bitmap, page.left, page.top, page.width(), page.height());
    }

    /**
     * Saves the current page: its thumbnail from mergedBitmap (skipped when null), its sketch from
     * the drawing view, then the note. Afterwards the editor counts as clean.
     */
    public void saveNote(Bitmap mergedBitmap) {
        // Read once, so the thumbnail and the sketch go to the same page object.
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();
        if (mergedBitmap != null) {
            int width = activity.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);
            int height = activity.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_height);
            // Stretched to the fixed thumbnail size whatever the snapshot's aspect ratio; true
            // turns on filtering.
            page.setThumbnailImage(Bitmap.createScaledBitmap(mergedBitmap, width, height, true));
        }
        drawView.setDrawerViewDirty(false);
        activity.setDirty(false);
        saveResultImageIntoPage(page, drawView.getDrawerBitmap());
    }

    /**
     * Removes the page's widgets and strokes, and its objects, sketch and thumbnail files. The
     * page stays in the note; the editor is marked dirty so the next save writes a new thumbnail.
     */
    public void clearCurrentPage() {
        // Walks a copy, so removeWidget can change the container's own list without breaking the
        // loop.
        for (BaseScalableWidget widget : new ArrayList<>(mediaViewContainer.getScaleWidgets())) {
            mediaViewContainer.removeWidget(widget);
        }
        drawView.clearCanvas();
        KMNote note = kmNoteStore.getCurrentNote();
        note.clearCurrentPage(note.CurrentPage());
        activity.setDirty(true);
    }

    /**
     * Writes the bitmap as the page's sketch and saves the note to the store.
     */
    public void saveResultImageIntoPage(KMPage page, Bitmap bitmap) {
        page.setSketchImage(bitmap);
        kmNoteStore.saveNote(kmNoteStore.getCurrentNote());
    }
}
