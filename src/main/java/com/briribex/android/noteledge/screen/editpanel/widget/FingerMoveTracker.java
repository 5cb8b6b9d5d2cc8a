/*
 * Turns finger drags on one view into step-by-step horizontal and vertical movement deltas. The
 * constructor installs the tracker as the view's touch listener. A down event records the start
 * point, and each move reports the change since the previous event.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.MotionEvent;
import android.view.View;

public class FingerMoveTracker implements View.OnTouchListener {

	public interface FingerMoveListener {
		void onDeltaX(float deltaX);
		void onDeltaY(float deltaY);
	}

	FingerMoveListener listener;

	private float lastX;
	private float lastY;

	public FingerMoveTracker(View view, FingerMoveListener listener) {
		view.setOnTouchListener(this);
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getRawX();
			lastY = event.getRawY();
		} else if(event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float x = event.getRawX();
			// Raw screen coordinates keep the deltas correct even if the listener moves the view.
			float y = event.getRawY();
			listener.onDeltaX(x - lastX);
			listener.onDeltaY(y - lastY);
			lastX = x;
			lastY = y;
		}

		// Consumes every event, so the view's own touch handling never runs.
		return true;
	}
}
