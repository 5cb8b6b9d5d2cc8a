/*
 * Base class for widgets placed on a scalable canvas. It holds the canvas bound given by
 * loadConvasBound or by onCanvasBoundUpdate, records its first measured size and position, and
 * holds the listener that subclasses tell about taps and touch-downs.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.RelativeLayout;

import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

public class BaseScalableWidget extends RelativeLayout implements ScaleHandlerView.MotionDetectorListener {

    protected ScaleHandlerView.CanvasBound canvasBound;
    int widget_width;
    int widget_height;
    float canvas_x;
    float canvas_y;
    /**
     * Set on the first size change, so later resizes never overwrite the recorded size and
     * position.
     */
    public boolean initialized=false;
    /**
     * Set through setOnScalableWidgetListener; subclasses call it on touch, so it should be set
     * before the user can touch the widget.
     */
    ScalableWidgetListener widgetListener;
    public BaseScalableWidget(Context context) {
        super(context);

    }
    @Override
    protected void onSizeChanged(int w, int h, int pw, int ph) {
        super.onSizeChanged(w, h, pw, ph);

        if (!initialized) {
            widget_width = w;
            widget_height = h;
            canvas_x = getX();
            canvas_y = getY();
            initialized = true;
        }
    }
    public void loadConvasBound(ScaleHandlerView.CanvasBound convasBound)
    {
        this.canvasBound = convasBound;
    }
    @Override
    public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound convasBound) {
        this.canvasBound = convasBound;
    }
    @Override
    public void onScaleFactorChange(float scaleFactor) {

    }
    /**
     * Empty hook that subclasses call after a drag has moved the widget.
     */
    protected void updateXY()
    {

    }
    public void setOnScalableWidgetListener(ScalableWidgetListener listener){
        this.widgetListener = listener;
    }
    public PointF getLocPoint(ScaleHandlerView.CanvasBound canvasBound, float x, float y)
    {
        // Scales x and y by the canvas width over 800, offsets them by left and top, truncates to
        // int, then maps the result with transferPos. Both axes use the width ratio: with width
        // 1600 and left 50, x=100 becomes 250.
        return canvasBound.transferPos((int) (canvasBound.left+x*(canvasBound.width()/800f)), (int) (canvasBound.top+y*(canvasBound.width()/800f)));
    }
    public interface ScalableWidgetListener {
        void singleTapUp(View v);
        void onTouchDown();
    }
}
