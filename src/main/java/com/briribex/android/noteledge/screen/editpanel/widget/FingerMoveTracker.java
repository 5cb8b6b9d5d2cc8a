package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.MotionEvent;
import android.view.View;

public class FingerMoveTracker implements View.OnTouchListener {

	public interface FingerMoveListener {
		void onDeltaX(float deltaX);
		void onDeltaY(float deltaY);
	}

	FingerMoveListener listener;

	/**
	 * Installs itself as the view's touch listener, replacing any earlier one. It consumes every
	 * event, so the view gets no other touch handling.
	 */
	public FingerMoveTracker(View view, FingerMoveListener listener) {
		view.setOnTouchListener(this);
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			event.getRawX();
			event.getRawY();
			event.getActionIndex();
		} else if(event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getActionIndex() == -1) {
			listener.onDeltaX(event.getRawX() - 0.0f);
			listener.onDeltaY(event.getRawY() - 0.0f);
		}

		return true;
	}
}
