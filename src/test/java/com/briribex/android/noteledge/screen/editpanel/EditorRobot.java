package com.briribex.android.noteledge.screen.editpanel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;

import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the editor as a user does: opens a note made from the new-note template, taps views and
 * draws with touch events. The editor's AsyncTasks run inline, so each tap's save or load is done
 * when the main looper has been idled.
 */
final class EditorRobot {
    ActivityController<EditorActivity> controller;
    EditorActivity activity;

    static KMNoteStore store() {
        return KoinJavaComponent.get(KMNoteStore.class);
    }

    /** A note from the app's template, in folder/Trip.nl, made the store's current note. */
    static KMNote newNote(File folder) throws Exception {
        SharePreferenceHandler.get(RuntimeEnvironment.getApplication()).setFirstOpenNote(false);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AppHost.prepare();
        KMNote note = new KMNote();
        try (InputStream template = RuntimeEnvironment.getApplication().getAssets().open("Note.nl/noteledge.xml")) {
            note.parseNote(template);
        }
        File path = new File(folder, "Trip.nl");
        path.mkdirs();
        note.setNotePath(path.getPath());
        store().setCurrentNote(note);
        return note;
    }

    /** The note as saved on disk, read back the way the store reads notes. */
    static KMNote reread(KMNote note) throws Exception {
        KMNote copy = new KMNote();
        try (InputStream in = new FileInputStream(new File(note.getNotePath(), "noteledge.xml"))) {
            copy.parseNote(in);
        }
        copy.setNotePath(note.getNotePath());
        return copy;
    }

    EditorRobot open() {
        controller = Robolectric.buildActivity(EditorActivity.class).setup();
        activity = controller.get();
        // The note is loaded 500 ms after onStart.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        settle();
        return this;
    }

    /** Lets posted work, delayed panel animations and the drawing view's undo cache finish. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                assertTrue(done.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    EditorRobot tap(int id) {
        View view = activity.findViewById(id);
        assertTrue("tappable " + view, view.performClick());
        settle();
        return this;
    }

    EditorRobot tap(View view) {
        view.performClick();
        settle();
        return this;
    }

    /** A horizontal finger stroke over the page, from x1 to x2 at y (result frame pixels). */
    EditorRobot stroke(float x1, float x2, float y) {
        View page = activity.vResultFrame;
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y, 0));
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
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
        return this;
    }

    /** Slides a seek bar's thumb to the given fraction of its track and lets go. */
    EditorRobot slide(int seekBarId, float fraction) {
        SeekBar bar = activity.findViewById(seekBarId);
        assertTrue("laid out", bar.getWidth() > 0);
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return this;
    }

    /** Alpha of the drawing at a point of the page given in result frame pixels. */
    int inkAt(float x, float y) {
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
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }
}
