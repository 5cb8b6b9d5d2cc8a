/*
 * Robolectric tests with native graphics that draw on a DrawView by sending built MotionEvents,
 * then read pixels from its drawer bitmap. Each test gets a fresh view with undo and redo on, the
 * noteledge canvas size and an 800 x 1101 layout. After each gesture, settle() waits for queued
 * undo-cache writes and then flushes the main looper, so pixel and undo checks see finished work.
 * The tests cover the pen, eraser, undo and redo, bucket fill, drags with one sample per move,
 * marker taps and taps routed through ZoomHandlerView.
 */
package com.briribex.kdanbrushlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briribex.kdanbrushlib.brush.DefaultBucket;
import com.briribex.kdanbrushlib.brush.DefaultEraser;
import com.briribex.kdanbrushlib.brush.FountainPenBrush;
import com.briribex.kdanbrushlib.brush.MarkerBrush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {
    private DrawView drawView;

    @Before
    public void setUp() {
        drawView = new DrawView(RuntimeEnvironment.getApplication());
        drawView.enableUndoRedo(true);
        drawView.prepare(DrawView.CanvasSize.NOTELEDGE_ANDROID);
        // The view is laid out at 800 x 1101, the same size as the bucket test's bitmap, and all
        // touch coordinates below fall inside it.
        drawView.layout(0, 0, 800, 1101);
        // Lets writes queued during prepare finish before a test draws.
        settle();
    }

    /** Waits for the undo cache's writes, which run on AsyncTask's serial executor. */
    private static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
        // only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            // Fails instead of hanging if the executor doesn't drain within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Then runs main-looper work, such as results posted back by those tasks.
        ShadowLooper.idleMainLooper();
    }

    /** A horizontal drag along y, sent as a user's finger would, then the stroke's undo step. */
    private void stroke(float y) {
        long down = SystemClock.uptimeMillis();
        drawView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Twenty move events at x = 110, 140, ..., 680. Each carries three samples, at x-20 and
        // x-10 as history through addBatch and x as the current one, so the first covers 90, 100
        // and 110.
        for (int x = 110; x <= 700; x += 30) {
            MotionEvent move = MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x - 20, y, 0);
            move.addBatch(down + x + 1, x - 10, y, 1f, 1f, 0);
            move.addBatch(down + x + 2, x, y, 1f, 1f, 0);
            drawView.onTouchEvent(move);
        }
        // The up event at x=700 ends the stroke, and settle then waits for its undo step to be
        // written.
        drawView.onTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 700, y, 0));
        settle();
    }

    private int alphaAt(int x, int y) {
        // Reads the drawer bitmap directly, so the check sees stored stroke pixels and not what
        // the view drew on screen.
        return Color.alpha(drawView.getDrawerBitmap().getPixel(x, y));
    }

    /** The eraser's dabs overlap with soft edges, so a trace of alpha may stay. */
    private static void assertCleared(int alpha) {
        // Any alpha below 16 out of 255 counts as cleared.
        assertTrue("alpha " + alpha, alpha < 16);
    }

    @Test
    public void penDrawsEraserClearsAndUndoRedoReplay() {
        drawView.setBrush(new FountainPenBrush(drawView));
        assertEquals(0, alphaAt(400, 300));
        stroke(300);
        assertTrue(alphaAt(400, 300) > 0);
        // A stroke at y=300 leaves y=600 untouched, so ink stays on its path.
        assertEquals(0, alphaAt(400, 600));

        drawView.setBrush(new DefaultEraser(drawView));
        stroke(300);
        assertCleared(alphaAt(400, 300));

        assertTrue(drawView.hasUndos());
        // Undo steps back one stroke at a time: first the erasure is undone and the ink returns,
        // then the pen stroke goes; redo replays them in the same order.
        drawView.undo();
        assertTrue(alphaAt(400, 300) > 0);
        drawView.undo();
        assertEquals(0, alphaAt(400, 300));
        assertTrue(drawView.hasRedos());
        drawView.redo();
        assertTrue(alphaAt(400, 300) > 0);
        drawView.redo();
        assertCleared(alphaAt(400, 300));
        assertFalse(drawView.hasRedos());
    }

    @Test
    public void bucketFillsTheClosedRegionAndStopsAtItsBorder() {
        // A black outline 6 px wide on the square (200,200) to (400,400), centred on its edges, so
        // it spans 197 to 203 at x=200 and (205,395) lies just inside.
        Bitmap bitmap = Bitmap.createBitmap(800, 1101, Bitmap.Config.ARGB_8888);
        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(6);
        border.setColor(Color.BLACK);
        new Canvas(bitmap).drawRect(200, 200, 400, 400, border);
        drawView.setDrawerBitmap(bitmap);
        DefaultBucket bucket = new DefaultBucket(drawView);
        bucket.setColor(Color.RED);
        drawView.setBrush(bucket);

        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, and there is no settle, so the fill must be complete as soon
        // as ACTION_DOWN returns.
        drawView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));

        Bitmap result = drawView.getDrawerBitmap();
        assertEquals(Color.RED, result.getPixel(300, 300));
        assertEquals(Color.RED, result.getPixel(205, 395));
        assertEquals(Color.BLACK, result.getPixel(200, 300));
        // Pixels outside the outline, at (100,100) and (500,300), stay fully transparent (0).
        assertEquals(0, result.getPixel(100, 100));
        assertEquals(0, result.getPixel(500, 300));
    }

    @Test
    public void dragWithOneSamplePerMoveDrawsAlongItsPath() {
        drawView.setBrush(new FountainPenBrush(drawView));
        long down = SystemClock.uptimeMillis();
        drawView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // One sample per move event, 30 px apart with no batched history, from x=130 to x=700.
        for (int x = 130; x <= 700; x += 30) {
            drawView.onTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        drawView.onTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 700, 300, 0));
        settle();
        // (400,300) falls between the samples at 390 and 420, so ink there shows that the gap
        // between samples is filled.
        assertTrue(alphaAt(400, 300) > 0);
    }

    @Test
    public void markerTapLeavesADab() {
        drawView.setBrush(new MarkerBrush(drawView));
        long down = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, with no move between them.
        drawView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 300, 0));
        drawView.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 400, 300, 0));
        settle();
        assertTrue(alphaAt(400, 300) > 0);
    }

    /** A tap through the view that tells drawing from zooming reaches the drawing whole. */
    @Test
    public void aTapThroughTheZoomHandlerLeavesADab() {
        drawView.setBrush(new MarkerBrush(drawView));
        ZoomHandlerView zoom = new ZoomHandlerView(RuntimeEnvironment.getApplication());
        // The zoom view wraps the draw view; the touch events go to the zoom view, which must pass
        // this tap on as drawing.
        zoom.loadDrawerView(drawView);
        long down = SystemClock.uptimeMillis();
        zoom.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 300, 0));
        zoom.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 400, 300, 0));
        settle();
        assertTrue(alphaAt(400, 300) > 0);
    }
}
