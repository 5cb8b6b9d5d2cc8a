/*
 * Feeds one- and two-finger touch events to a 1000 × 1000 ScaleHandlerView holding an 800 × 1101
 * canvas bound. After a pan and a pinch it reads the bound its listener receives. With scaling
 * off, it checks that touches go unconsumed.
 */
package com.briribex.kdanbrushlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleHandlerViewTest {
    /**
     * The last bound passed to the listener; null until the view reports one.
     */
    private ScaleHandlerView.CanvasBound received;

    private ScaleHandlerView view() {
        ScaleHandlerView view = new ScaleHandlerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1000, 1000);
        view.loadCanvasBound(new ScaleHandlerView.CanvasBound(0, 0, 800, 1101));
        view.setAllowScale(true);
        view.addMotionDetectorListener(new ScaleHandlerView.MotionDetectorListener() {
            @Override
            public void onScaleFactorChange(float scaleFactor) {
            }

            @Override
            public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound) {
                received = canvasBound;
            }
        });
        return view;
    }

    /**
     * Builds an event with one finger per point, with pointer ids 0, 1 and so on. The trailing
     * arguments are meta and button state 0, precision 1, and device, edge flags, source and flags
     * 0.
     */
    private static MotionEvent event(long down, long time, int action, float[][] points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragPansTheBound() {
        ScaleHandlerView view = view();
        long t = SystemClock.uptimeMillis();
        assertTrue(view.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}})));
        view.onTouchEvent(event(t, t + 10, MotionEvent.ACTION_MOVE, new float[][]{{150, 130}}));
        view.onTouchEvent(event(t, t + 20, MotionEvent.ACTION_UP, new float[][]{{150, 130}}));

        assertNotNull(received);
        // The bound moved by the drag's (50, 30) and kept its 800 width.
        assertEquals(50, received.left, 0.01);
        assertEquals(30, received.top, 0.01);
        assertEquals(800, received.width(), 0.01);
        // A view point maps back to the same canvas pixel after the pan.
        assertEquals(10, received.transferPos(60, 30).x, 0.01);
    }

    @Test
    public void pinchScalesTheBoundAboutTheFingers() {
        ScaleHandlerView view = view();
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{300, 500}}));
        // Pointer index 1, shifted by ACTION_POINTER_INDEX_SHIFT, marks the second finger as the
        // one going down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.onTouchEvent(event(t, t + 10, pointerDown, new float[][]{{300, 500}, {500, 500}}));
        for (int step = 1; step <= 5; step++) {
            // The half-spread grows from 140 to 300 around x 400, so the finger gap goes from 200
            // to 600, at most three times wider.
            float spread = 100 + step * 40;
            view.onTouchEvent(event(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE,
                    new float[][]{{400 - spread, 500}, {400 + spread, 500}}));
        }

        assertNotNull(received);
        // Over 1000 wide means the bound is scaled beyond 1.25 ×.
        assertTrue("zoomed in: " + received.width(), received.width() > 1000);
        assertEquals(received.width() / 800, received.height() / 1101, 0.01);
        // The pinch's focus (400, 500) stays on the same canvas pixel.
        assertEquals(400, received.transferPos(400, 500).x, 1);
        assertEquals(500, received.transferPos(400, 500).y, 1);
    }

    @Test
    public void touchesPassThroughWhileScalingIsOff() {
        ScaleHandlerView view = view();
        view.setAllowScale(false);
        long t = SystemClock.uptimeMillis();
        // With scaling off, the down event is not consumed.
        assertEquals(false, view.onTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{{100, 100}})));
    }
}
