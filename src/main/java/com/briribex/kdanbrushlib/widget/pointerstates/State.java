/*
 * Base for the touch routes; subclasses receive each later event through update, and this
 * constructor ignores its event.
 */
package com.briribex.kdanbrushlib.widget.pointerstates;

import android.view.MotionEvent;

public abstract class State {
    
    public State(MotionEvent event) {
    }

    public abstract void update(MotionEvent event);
    
}
