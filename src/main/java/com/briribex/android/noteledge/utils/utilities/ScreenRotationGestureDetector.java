/*
 * Tracks up to two pointer IDs through the touch stream. The first finger down fills ptrID1, and
 * the next finger down fills ptrID2 and records the starting line angle. Each move while both are
 * held recomputes the angle, folds the difference from the start into range, stores it and calls
 * onRotation. Lifting either tracked finger, or ending or cancelling the gesture, empties the pair
 * and calls onEnd if a rotation was running. Fingers beyond the first two are ignored until one of
 * the pair lifts.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the turn of a two-finger gesture on a view that itself rotates with the gesture. The
 * fingers are placed through the view's own transform, so the angle is measured on the screen and
 * does not feed back on the turn it causes. getAngle is the turn since the second finger went
 * down, in degrees from -180 to 180, clockwise positive.
 */
public class ScreenRotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener mListener;
    private final View mView;
    /**
     * INVALID_POINTER_ID marks an empty slot; a rotation is active only while both slots hold IDs.
     */
    private int ptrID1 = INVALID_POINTER_ID;
    private int ptrID2 = INVALID_POINTER_ID;
    private float startAngle;
    private float mAngle;

    public interface OnRotationGestureListener {
        void onRotation(ScreenRotationGestureDetector detector);

        void onEnd();
    }

    public ScreenRotationGestureDetector(OnRotationGestureListener listener, View view) {
        mListener = listener;
        mView = view;
    }

    public float getAngle() {
        return mAngle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN begins a new stream, so it overwrites any ID left from a gesture
                // that ended without UP.
                ptrID1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ptrID2 == INVALID_POINTER_ID && ptrID1 != INVALID_POINTER_ID) {
                    ptrID2 = event.getPointerId(event.getActionIndex());
                    // The start angle is taken when the second finger lands and mAngle is reset,
                    // so each new pair starts from 0.
                    startAngle = lineAngle(event);
                    mAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    float angle = lineAngle(event) - startAngle;
                    // Java's % keeps the sign, which leaves a value in -360..360; the two
                    // corrections then fold it into -180..180. Example: a start of 170 and a
                    // current angle of -170 give -340, which becomes 20.
                    angle = angle % 360;
                    if (angle < -180f) angle += 360f;
                    if (angle > 180f) angle -= 360f;
                    mAngle = angle;
                    if (mListener != null) {
                        mListener.onRotation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                if (id == ptrID1 || id == ptrID2) {
                    // This is computed before the slots change, so onEnd fires only if a pair was
                    // actually active.
                    boolean wasRotating = ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID;
                    if (id == ptrID1) {
                        // When the first finger lifts, the second moves into the first slot so a
                        // new second finger can pair with it and start again from 0.
                        ptrID1 = ptrID2;
                    }
                    ptrID2 = INVALID_POINTER_ID;
                    if (wasRotating && mListener != null) {
                        mListener.onEnd();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasRotating = ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID;
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                if (wasRotating && mListener != null) {
                    mListener.onEnd();
                }
                break;
            default:
                break;
        }
        // Always returns true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * The direction, in degrees, of the line from the first finger to the second, in the parent's
     * coordinates.
     */
    private float lineAngle(MotionEvent event) {
        int index1 = event.findPointerIndex(ptrID1);
        int index2 = event.findPointerIndex(ptrID2);
        if (index1 < 0 || index2 < 0) {
            // If either tracked pointer is missing from this event, returning startAngle makes the
            // computed turn 0 for that event.
            return startAngle;
        }
        float[] points = {event.getX(index1), event.getY(index1), event.getX(index2), event.getY(index2)};
        // The view's matrix maps its local touch coordinates into the parent, undoing the view's
        // own rotation before the angle is taken.
        mView.getMatrix().mapPoints(points);
        // atan2 of (dy, dx) with y growing downward, so a rising angle is a clockwise turn on
        // screen.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
