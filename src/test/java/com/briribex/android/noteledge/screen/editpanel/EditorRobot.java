/*
 * Builds an editor session over a note made from the app's template, then feeds it user input:
 * clicks, single-finger strokes and drags, seek bar slides, multi-finger gestures, gallery picks
 * and tool bar taps. A test calls newNote before open, because open builds the editor only after
 * the store already holds that note. Each input helper ends in settle, or in one frame of looper
 * time, so a test can check views, widgets or the note right after the call. Points are given in
 * result frame pixels. canvasPos, inkAt and onPage convert between that space, the drawing canvas
 * and widget views.
 */
package com.briribex.android.noteledge.screen.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;

import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the editor as a user does: opens a note made from the new-note template, taps views and
 * draws with touch events. The editor's AsyncTasks run inline, so each tap's save or load is done
 * when the main looper has been idled.
 */
final class EditorRobot {
    /**
     * Kept so a test can pause, stop or destroy the editor, which is how the saves in
     * EditorWidgetTest are triggered.
     */
    ActivityController<EditorActivity> controller;
    EditorActivity activity;

    /**
     * Looked up in Koin on each call rather than cached, so it returns whatever store the
     * container holds at that moment.
     */
    static KMNoteStore store() {
        return KoinJavaComponent.get(KMNoteStore.class);
    }

    /** A note from the app's template, in folder/Trip.nl, made the store's current note. */
    static KMNote newNote(File folder) throws Exception {
        // These settings are in place before AppHost.prepare runs and before any editor is built
        // from them.
        SharePreferenceHandler.get(RuntimeEnvironment.getApplication()).setFirstOpenNote(false);
        // With an inline executor, an AsyncTask's background work runs on the thread that executes
        // it, so no worker thread is left running when a step returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AppHost.prepare();
        KMNote note = new KMNote();
        // The try-with-resources closes the asset stream even when parsing throws.
        try (InputStream template = RuntimeEnvironment.getApplication().getAssets().open("Note.nl/noteledge.xml")) {
            note.parseNote(template);
        }
        File path = new File(folder, "Trip.nl");
        // mkdirs returns false when the folder already exists; the result is ignored, so calling
        // this twice on one folder still works.
        path.mkdirs();
        note.setNotePath(path.getPath());
        // The editor is opened only after this, with this note as the current one.
        store().setCurrentNote(note);
        return note;
    }

    /** The note as saved on disk, read back the way the store reads notes. */
    static KMNote reread(KMNote note) throws Exception {
        // A fresh KMNote filled only from the file, so state that lives only in the in-memory note
        // is not carried over.
        KMNote copy = new KMNote();
        try (InputStream in = new FileInputStream(new File(note.getNotePath(), "noteledge.xml"))) {
            copy.parseNote(in);
        }
        // The path is set after parsing, so the reread note points at the same folder and saves
        // back to it.
        copy.setNotePath(note.getNotePath());
        return copy;
    }

    EditorRobot open() {
        // setup() takes the activity through create, start, resume and becoming visible in one
        // call.
        controller = Robolectric.buildActivity(EditorActivity.class).setup();
        activity = controller.get();
        // The note is loaded 500 ms after onStart.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The 600 ms above covers the delayed load; settle then drains whatever that load queued.
        settle();
        return this;
    }

    /** Lets posted work, delayed panel animations and the drawing view's undo cache finish. */
    static void settle() {
        // Three rounds, because work finished in one round can post or queue more; each round
        // waits out the serial executor and then idles the looper.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The latch is counted down by a task queued behind everything already on the serial
            // executor, so reaching it means those tasks have run.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                // The 20 s bound makes a stuck task fail the test instead of hanging it.
                assertTrue(done.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError so this static helper needs no throws clause.
                throw new AssertionError(e);
            }
            // Advancing 500 ms runs main-thread posts that are due within that window, such as
            // delayed animations.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    EditorRobot tap(int id) {
        View view = activity.findViewById(id);
        // performClick returns true only when a click listener ran, so this fails for a view that
        // ignores taps.
        assertTrue("tappable " + view, view.performClick());
        settle();
        return this;
    }

    EditorRobot tap(View view) {
        // Unlike tap(int), the click result is not checked.
        view.performClick();
        settle();
        return this;
    }

    /** A horizontal finger stroke over the page, from x1 to x2 at y (result frame pixels). */
    EditorRobot stroke(float x1, float x2, float y) {
        View page = activity.vResultFrame;
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y, 0));
        // One MOVE per 30 px with three samples 10 px apart; addBatch makes the earlier ones
        // historical. For x1 100 and x2 190, moves carry 110, 120, 130 at t 10, then up to 190 at
        // t 30, and UP comes at t 40. If x2 is less than x1 + 30, there are no moves, only DOWN
        // and UP.
        int t = 0;
        for (float x = x1 + 30; x <= x2; x += 30) {
            t += 10;
            MotionEvent move = MotionEvent.obtain(down, down + t, MotionEvent.ACTION_MOVE, x - 20, y, 0);
            move.addBatch(down + t + 1, x - 10, y, 1f, 1f, 0);
            move.addBatch(down + t + 2, x, y, 1f, 1f, 0);
            page.dispatchTouchEvent(move);
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + t + 10, MotionEvent.ACTION_UP, x2, y, 0));
        settle();
        return this;
    }

    /** A finger drag over the page by (dx, dy). */
    EditorRobot drag(float x, float y, float dx, float dy) {
        View page = activity.vResultFrame;
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, halfway and at the end, 10 ms apart; UP repeats the end point.
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
        return this;
    }

    /** Slides a seek bar's thumb to the given fraction of its track and lets go. */
    EditorRobot slide(int seekBarId, float fraction) {
        SeekBar bar = activity.findViewById(seekBarId);
        // Before layout the width is 0, and every fraction would land on the left padding.
        assertTrue("laid out", bar.getWidth() > 0);
        // The fraction is taken along the track between the paddings: width 300, paddings 20 and
        // 20, fraction 0.5 gives 20 + 0.5 × 260 = 150.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move stays on the same point, so the thumb ends where the finger went down.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return this;
    }

    /** Alpha of the drawing at a point of the page given in result frame pixels. */
    int inkAt(float x, float y) {
        // transferPos maps the point into the drawing bitmap; it is truncated to int. An alpha of
        // 0 means no ink there, and a point outside the bitmap makes getPixel throw.
        PointF p = activity.scaleHandlerView.getCanvasBound().transferPos(x, y);
        return Color.alpha(activity.drawView.getDrawerBitmap().getPixel((int) p.x, (int) p.y));
    }

    /** The canvas pixel under a point of the page given in result frame pixels. */
    PointF canvasPos(float x, float y) {
        return activity.scaleHandlerView.getCanvasBound().transferPos(x, y);
    }

    /** Classes of the activities started since the last call. */
    java.util.List<String> started() {
        java.util.List<String> names = new java.util.ArrayList<>();
        android.content.Intent intent;
        // getNextStartedActivity removes each intent it returns, so a later call sees only newer
        // starts; intents without a component are skipped.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }

    static byte[] png(int color, int width, int height) {
        // One opaque ARGB_8888 colour over the whole image; PNG is lossless and ignores the
        // quality value.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks an image in the gallery, which the editor receives as the gallery's result. */
    EditorRobot pickImage(byte[] image) {
        tap(R.id.attachment).tap(activity.getMediaInsertView().findViewById(R.id.image));
        // The tap on the image entry has to have started a request for a result; its intent is
        // reused below to answer it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        // The URI ends in the byte count, so two images of different sizes get different URIs.
        Uri picked = Uri.parse("content://media/external/images/media/" + image.length);
        // The shadow content resolver serves these bytes for the URI, and each read gets a new
        // stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        // The result is matched to the request by its intent and arrives as RESULT_OK with the
        // picked URI as data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        return this;
    }

    /** The page's widgets of a type, bottom first. */
    <T extends BaseScalableWidget> List<T> widgets(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The order is that of getScaleWidgets, with no sorting here.
        for (BaseScalableWidget widget : activity.mediaViewContainer.getScaleWidgets()) {
            if (type.isInstance(widget)) {
                found.add(type.cast(widget));
            }
        }
        return found;
    }

    /** A point of a view, given in fractions of its size, in result frame pixels. */
    PointF onPage(View view, float fx, float fy) {
        int[] at = new int[2];
        int[] page = new int[2];
        // Window positions of the view and of the result frame are subtracted to give the view's
        // offset inside the frame.
        view.getLocationInWindow(at);
        activity.vResultFrame.getLocationInWindow(page);
        // Widths are unscaled view sizes, so the fraction is scaled by the container's scaleX, on
        // both axes. At a view offset of 100, a width of 300, a scale of 0.5 and fx 0.5, x = 100 +
        // 75 = 175.
        float scale = activity.mediaViewContainer.getScaleX();
        return new PointF(at[0] - page[0] + fx * view.getWidth() * scale, at[1] - page[1] + fy * view.getHeight() * scale);
    }

    /** One touch event on the page, each finger at result frame pixels; a display frame passes after it. */
    EditorRobot touch(long down, int action, PointF... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        // Pointer ids follow argument order, 0 for the first finger; every finger has pressure and
        // size 1.
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i].x;
            coords[i].y = fingers[i].y;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The event time is the current clock; the touchscreen source is set on the event.
        activity.vResultFrame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                fingers.length, properties, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // About one display frame at 60 Hz; unlike the other helpers, touch does not settle, so
        // gestures can span several events.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return this;
    }

    /** A tap on the page at a point given in result frame pixels. */
    EditorRobot tapAt(PointF p) {
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, so they form one gesture.
        touch(down, MotionEvent.ACTION_DOWN, p).touch(down, MotionEvent.ACTION_UP, p);
        settle();
        return this;
    }

    /**
     * Two fingers put down at a1 and b1 move in steps to a2 and b2 and are lifted.
     */
    EditorRobot twoFingers(PointF a1, PointF b1, PointF a2, PointF b2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, a1);
        // The pointer index shifted into the action marks the finger at index 1 as the one going
        // down.
        touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, b1);
        PointF a = a1;
        PointF b = b1;
        // Five moves at fractions i/5, so the last lands exactly on a2 and b2: a1.x 100 to a2.x
        // 200 gives 120, 140, 160, 180, 200.
        for (int i = 1; i <= 5; i++) {
            float f = i / 5f;
            a = new PointF(a1.x + f * (a2.x - a1.x), a1.y + f * (a2.y - a1.y));
            b = new PointF(b1.x + f * (b2.x - b1.x), b1.y + f * (b2.y - b1.y));
            touch(down, MotionEvent.ACTION_MOVE, a, b);
        }
        // POINTER_UP still carries both fingers; the final UP carries finger a only.
        touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
        touch(down, MotionEvent.ACTION_UP, a);
        settle();
        return this;
    }

    /** Taps the item of the widget tool bar that shows the given title, through its overflow list if needed. */
    EditorRobot tapToolBarItem(int title) {
        // The tool bar is taken as the latest popup window the app has shown; it has to be
        // showing.
        PopupWindow toolBar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("tool bar shown", toolBar != null && toolBar.isShowing());
        View bar = toolBar.getContentView();
        // The content is measured and laid out before the search, so buttons added or changed by
        // the overflow step are present.
        Button item = button(layout(bar), activity.getString(title));
        if (item == null) {
            // When the title is not on the bar, the overflow control is tapped and the search runs
            // again.
            tap(bar.findViewById(R.id.more2));
            item = button(layout(bar), activity.getString(title));
        }
        assertTrue("tool bar item", item != null);
        return tap(item);
    }

    private static View layout(View view) {
        // UNSPECIFIED on both axes lets the view take the size it asks for, with no bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static Button button(View view, String text) {
        // contentEquals compares the characters, so styled text still matches; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
