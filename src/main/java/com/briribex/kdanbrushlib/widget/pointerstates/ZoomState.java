/*
 * Forwards every event to its listener, including the one it was created with, and does not filter
 * by action; the listener decides when the zoom ends.
 */
package com.briribex.kdanbrushlib.widget.pointerstates;

import android.view.MotionEvent;

public class ZoomState extends State {
    
    private ZoomStateListener zoomStateListener;

    public ZoomState(final MotionEvent event, ZoomStateListener listener) {
        super(event);
        zoomStateListener = listener;
        // This runs during construction, so the listener may act before the caller has stored this
        // object.
        zoomStateListener.onZoomAction(event);
    }
    
    @Override
    public void update(MotionEvent event) {
        zoomStateListener.onZoomAction(event);
    }
    
    public interface ZoomStateListener {
        void onZoomAction(MotionEvent motionEvent);
    }
}
