/*
 * Replays a touch's buffered opening events to its listener during construction, then forwards
 * later DOWN, MOVE and UP events one at a time, ending the touch on UP. Any other action, such as
 * a second pointer going down, is ignored.
 */
package com.briribex.kdanbrushlib.widget.pointerstates;

import android.view.MotionEvent;

import java.util.ArrayList;

public class DrawState extends State {
    
    private DrawStateListener drawStateListener;

    public DrawState(ArrayList<MotionEvent> eventBuffer, DrawStateListener listener) {
        // The buffer must be non-empty; a buffer from DecisionState always starts with the opening
        // DOWN.
        super(eventBuffer.get(0));
        drawStateListener = listener;
        for (MotionEvent motionEvent : eventBuffer) {
            drawStateListener.onDrawAction(motionEvent);
        }
    }
    
    @Override
    public void update(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drawStateListener.onDrawAction(event);
                break;
            case MotionEvent.ACTION_DOWN:
                drawStateListener.onDrawAction(event);
                break;
            case MotionEvent.ACTION_UP:
                drawStateListener.onDrawAction(event);
                drawStateListener.onTouchEnd();
                break;
        }
    }
    
    public interface DrawStateListener {
        void onDrawAction(MotionEvent motionEvent);
        void onTouchEnd();
    }
}
