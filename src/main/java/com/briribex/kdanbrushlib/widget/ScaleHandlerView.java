/*
 * Turns touches into changes of a CanvasBound rectangle that the caller loads, and tells
 * registered listeners about each change. Every touch goes to a lazily created
 * ScaleGestureDetector, which scales the bound about the pinch focus. Each touch also goes through
 * a pan step that offsets the bound by how far the mean finger position moved since the previous
 * event. lastFocus links the events of one gesture: it is cleared on lift or cancel and taken
 * afresh whenever fingers are added or lifted. CanvasBound keeps the size it was created with, so
 * transferPos can map view points back to canvas pixels at any zoom.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * The pan and zoom layer over the canvas. While scaling is allowed, a drag moves the loaded canvas
 * bound and a pinch scales it about the fingers' focus; every change goes to the listeners. While
 * it is not allowed, touches pass to the views beneath.
 */
public class ScaleHandlerView extends View {

	/**
	 * Off by default, so the view lets touches through until setAllowScale(true) is called.
	 */
	private boolean allowScale = false;
	private CanvasBound canvasBound;
	private ScaleGestureDetector scaleGestureDetector;
	// Focus of the fingers at the previous event; null between gestures.
	private PointF lastFocus;
	/**
	 * Listeners are called in registration order on the thread handling the touch. Adding the same
	 * listener twice makes it get each call twice.
	 */
	private ArrayList<MotionDetectorListener> motionDetectorListeners = new ArrayList<>();

	public ScaleHandlerView(Context context) {
		super(context);
	}

	public ScaleHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void loadCanvasBound(CanvasBound bound) {
		// Stores the caller's instance itself. Later pans and zooms change this same object, so
		// the caller sees them without copying.
		canvasBound = bound;
	}

	public CanvasBound getCanvasBound() {
		return canvasBound;
	}

	/**
	 * Places the loaded bound at the given view position and tells the listeners.
	 */
	public void setBound(float left, float top, float right, float bottom) {
		// Without a loaded bound there is nothing to place, so nothing is redrawn and no listener
		// is told.
		if (canvasBound == null) {
			return;
		}
		canvasBound.set(left, top, right, bottom);
		invalidate();
		onCanvasBoundUpdate(canvasBound);
	}

	public void setAllowScale(boolean allowScale) {
		this.allowScale = allowScale;
	}

	public boolean isAllowScale() {
		return allowScale;
	}

	public void addMotionDetectorListener(MotionDetectorListener motionDetectorListener) {
		motionDetectorListeners.add(motionDetectorListener);
	}

	public void removeMotionDetectorListener(MotionDetectorListener motionDetectorListener) {
		motionDetectorListeners.remove(motionDetectorListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch fall to the views beneath. Once this returns true for a
		// down event, the rest of that gesture comes here.
		if (!allowScale || canvasBound == null) {
			return false;
		}
		// The detector needs a Context, so it is built on the first touch that gets this far.
		initScaleGestureDetector();
		// The detector sees every event first, so during a pinch a single move event both scales
		// the bound and pans it by the focus shift below.
		scaleGestureDetector.onTouchEvent(event);
		PointF focus = focusOf(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (lastFocus != null) {
					// Pans by the focus shift since the last event. For example, a focus moving
					// from (100, 200) to (110, 195) offsets the bound by (10, -5).
					canvasBound.adjustBound(new PointF(focus.x - lastFocus.x, focus.y - lastFocus.y));
					invalidate();
					onCanvasBoundUpdate(canvasBound);
				}
				lastFocus = focus;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cleared so that the next gesture does not pan by the distance between two
				// separate gestures.
				lastFocus = null;
				break;
			default:
				// A finger added or lifted moves the focus without panning.
				lastFocus = focus;
				break;
		}
		return true;
	}

	// The mean position of the fingers that stay down.
	private PointF focusOf(MotionEvent event) {
		// On ACTION_POINTER_UP the lifting finger is still in the event, so its index is left out.
		// Otherwise the pan would jump when that finger disappears.
		int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) continue;
			x += event.getX(i);
			y += event.getY(i);
			count++;
		}
		// The mean of the remaining pointers. For example, fingers at (0, 0) and (100, 50) give
		// (50, 25).
		return count == 0 ? new PointF(event.getX(), event.getY()) : new PointF(x / count, y / count);
	}

	private void initScaleGestureDetector() {
		if (scaleGestureDetector == null) {
			scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// The change of this step around 1, as ZoomHandlerView reports it.
					float scaleFactor = detector.getScaleFactor() - 1;
					// A step ratio of 1.05 gives 0.05, so the bound grows by 5% about the fingers'
					// focus, and the point under the fingers stays where it is.
					canvasBound.adjustBound(new PointF(0, 0), scaleFactor, new PointF(detector.getFocusX(), detector.getFocusY()));
					invalidate();
					onCanvasBoundUpdate(canvasBound);
					// Listeners get only this step's change. The total zoom is the bound's width
					// divided by getOrignalWidth.
					onScaleFactorChange(scaleFactor);
					return true;
				}
			});
		}
	}

	private void onScaleFactorChange(float scaleFactor) {
		for (MotionDetectorListener l : motionDetectorListeners) {
			l.onScaleFactorChange(scaleFactor);
		}
	}

	private void onCanvasBoundUpdate(CanvasBound bound) {
		for (MotionDetectorListener l : motionDetectorListeners) {
			l.onCanvasBoundUpdate(bound);
		}
	}

	public interface MotionDetectorListener {

		void onScaleFactorChange(float scaleFactor);

		void onCanvasBoundUpdate(CanvasBound canvasBound);
	}

	/**
	 * Where the canvas stands in view coordinates. Its size at creation is the canvas size in
	 * pixels, so the ratio of the current size to that one is the zoom.
	 */
	public static class CanvasBound extends RectF {
		/**
		 * The size at creation, rounded to whole pixels. It never changes, because set and offset
		 * leave it alone, and transferPos uses it.
		 */
		private final int originalWidth;
		private final int originalHeight;

		public CanvasBound(float left, float top, float right, float bottom) {
			super(left, top, right, bottom);
			originalWidth = Math.round(right - left);
			originalHeight = Math.round(bottom - top);
		}

		public int getOrignalWidth() {
			return originalWidth;
		}

		public int getOriginalHeight() {
			return originalHeight;
		}

		/**
		 * A view position as a canvas pixel position.
		 */
		public PointF transferPos(float x, float y) {
			// Removes the offset, then scales by the original size over the current size. For
			// example, with left 100, width 200 and an original width of 400, view x 150 maps to
			// canvas x 100. With a zero width, the float division gives infinity or NaN.
			return new PointF((x - left) * originalWidth / width(), (y - top) * originalHeight / height());
		}

		public void adjustBound(PointF pan) {
			// Pans only, so the size, and with it the zoom, stays the same.
			offset(pan.x, pan.y);
		}

		/**
		 * Moves the bound by {@code pan}, then scales it by {@code 1 + scaleFactor} about
		 * {@code center}.
		 */
		public void adjustBound(PointF pan, float scaleFactor, PointF center) {
			offset(pan.x, pan.y);
			// Each edge moves away from center by scale times its distance from it. For example,
			// with center x 100, left 50, right 150 and scaleFactor 0.5, left becomes 25 and right
			// becomes 175. A scaleFactor of -1 collapses the rect to the center.
			float scale = 1 + scaleFactor;
			set(center.x + (left - center.x) * scale, center.y + (top - center.y) * scale,
					center.x + (right - center.x) * scale, center.y + (bottom - center.y) * scale);
		}
	}
}
