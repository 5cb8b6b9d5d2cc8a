/*
 * Turns single-finger drags into pans of a shared ScaleHandlerView.CanvasBound and tells
 * registered listeners after each move. A touch-down records the start position mapped through the
 * bound's transferPos. Each move computes the offset from that start and hands it to adjustBound,
 * redraws, and notifies every listener. loadCanvasBound must be called before the first touch,
 * because onTouchEvent dereferences canvasBound without a check.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MoveHandlerView extends View {
    private PointF startPoint;
    private PointF startRawPoint;
    /**
     * Holds the total offset since the last touch-down, not the step since the previous move, and
     * is rebuilt on each down.
     */
    private PointF fingertPan = new PointF(0, 0);
    private ScaleHandlerView.CanvasBound canvasBound;
    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private ArrayList<MotionDetectorListener> motionDetectorListeners = new ArrayList<>();

    public MoveHandlerView(Context context) {
        super(context);
    }

    public MoveHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadCanvasBound(ScaleHandlerView.CanvasBound bound) {
        this.canvasBound = bound;
    }

    public void addMotionDetectorListener(MotionDetectorListener listener) {
        motionDetectorListeners.add(listener);
    }

    public void removeMotionDetectorListener(MotionDetectorListener listener) {
        motionDetectorListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch keeps only DOWN and MOVE, so UP, CANCEL and extra pointers leave the bound as
        // the last move set it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingertPan = new PointF();
                startPoint = canvasBound.transferPos(event.getX(), event.getY());
                // Raw screen coordinates are used for the pan base, so the offset is measured
                // against the screen rather than this view's own origin.
                startRawPoint = canvasBound.transferPos(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                PointF newRawPoint = canvasBound.transferPos(event.getRawX(), event.getRawY());
                // For example, a raw start of (100, 200) and a current point of (130, 180) give a
                // pan of (30, -20), which is then passed to adjustBound.
                fingertPan.x = newRawPoint.x - startRawPoint.x;
                fingertPan.y = newRawPoint.y - startRawPoint.y;
                canvasBound.adjustBound(fingertPan);
                invalidate();
                onCanvasBoundUpdate(canvasBound);
                break;
        }
        // Returning true for every event, DOWN included, keeps the MOVE events of the gesture
        // coming to this view.
        return true;
    }

    private void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound) {
        for (MotionDetectorListener listener : motionDetectorListeners) {
            listener.onCanvasBoundUpdate(canvasBound);
        }
    }

    public interface MotionDetectorListener {
        void onScaleFactorChange(float scaleFactor);
        void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound);
    }
}
