/*
 * Buffers the first events of a touch for a short window and then picks a route. After the window,
 * one pointer switches to drawing with the buffered copies, and two pointers switch to zooming; a
 * single-finger UP also switches to drawing. A second finger going down discards the buffer, so
 * that touch can no longer draw. The listener must be set before the first update, since the
 * branches that decide call it without a null check.
 */
package com.briribex.kdanbrushlib.widget.pointerstates;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 依觸碰的時間去評斷事件，
 * 當 fingerCount 為一的話，表示要作畫
 * 當 fingerCount 為二的話，表示要縮放畫布
 * 當 touchEvent Action 為 POINTER_DOWN 的話，捨棄整個作畫行為
 */
public class DecisionState extends State {
    // 判斷意圖的時間區間 (ms)
    private final static long DECISION_INTERVAL = 65;
    /**
     * Copies made with MotionEvent.obtain, so they stay valid after the framework reuses the
     * originals; the buffer is null when the touch opened with a MOVE or a second finger went
     * down.
     */
    private ArrayList<MotionEvent> decisionIntervalEventBuffer;
    /**
     * Wall-clock time of the opening DOWN; it stays 0 for a touch opened by a MOVE, so the window
     * has already passed on its first update.
     */
    private long firstTouchEventTime;

    private DecisionStateListener decisionStateListener;


    public DecisionState(MotionEvent event) {
        super(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            decisionIntervalEventBuffer = new ArrayList<>();
            decisionIntervalEventBuffer.add(MotionEvent.obtain(event));
            firstTouchEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void update(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                decisionIntervalEventBuffer = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: DOWN at 0 ms, then a MOVE at 30 ms is buffered, then a one-finger MOVE
                // at 70 ms switches to drawing with [DOWN, MOVE@30]; the 70 ms MOVE itself is not
                // buffered. Three or more pointers match neither branch, so the touch stays
                // undecided.
                if (System.currentTimeMillis() - firstTouchEventTime > DECISION_INTERVAL) {
                    if (event.getPointerCount() == 1 && decisionIntervalEventBuffer != null) {
                        decisionStateListener.onSwitchDrawState(decisionIntervalEventBuffer);
                    }
                    if (event.getPointerCount() == 2) {
                        decisionStateListener.onSwitchZoomState();
                    }
                } else {
                    if (decisionIntervalEventBuffer != null) {
                        decisionIntervalEventBuffer.add(MotionEvent.obtain(event));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap shorter than the interval still draws its buffered events, ending with
                // the UP itself.
                if (event.getPointerCount() == 1 && decisionIntervalEventBuffer != null) {
                    decisionIntervalEventBuffer.add(MotionEvent.obtain(event));
                    decisionStateListener.onSwitchDrawState(decisionIntervalEventBuffer);
                }
                decisionStateListener.onTouchEnd();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends the touch; the remaining finger's MOVEs then
                // open a DecisionState with no buffer, which cannot draw.
                decisionStateListener.onTouchEnd();
                break;
        }
    }
    
    public void setDecisionStateListener(DecisionStateListener listener) {
        decisionStateListener = listener;
    }
    
    public interface DecisionStateListener {
        void onSwitchDrawState(ArrayList<MotionEvent> eventBuffer);
        void onSwitchZoomState();
        void onTouchEnd();
    }
}
