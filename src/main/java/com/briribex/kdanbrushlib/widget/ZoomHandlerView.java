/*
 * Decides whether a touch on this view is a drawing stroke or a two-finger zoom, and routes it to
 * match. When no touch is in progress, onTouchEvent opens a DecisionState on a DOWN or MOVE;
 * otherwise it hands each event to the current state. That state calls back into onDrawState,
 * onZoomState or onEndTouch to replace itself. Draw events are forwarded to the loaded DrawView.
 * Zoom events feed a ScaleGestureDetector whose callbacks adjust the loaded CanvasBound and notify
 * each MotionDetectorListener. Without a CanvasBound, scale steps are ignored.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.briribex.kdanbrushlib.widget.pointerstates.DecisionState;
import com.briribex.kdanbrushlib.widget.pointerstates.DrawState;
import com.briribex.kdanbrushlib.widget.pointerstates.State;
import com.briribex.kdanbrushlib.widget.pointerstates.ZoomState;

import java.util.ArrayList;

/**
 * 處理觸碰事件的意圖(Decision)及選擇狀態(State)
 * 這裡所有的 state 會扮演分配 event 的處理者，在滿足觸發條件時會切換下一個 state，
 * 舊的 state 便會被抹除。
 * 包含 DecisionState, DrawState, ZoomState
 */
public class ZoomHandlerView extends View {
	
	// 之前的 ScaleFactor
	private float preScaleFactor = 1;
	// ScaleFactor
	private float scaleFactor = 1;
	// 當前路由
	private State state = null;
	// 開放透傳，不處理觸碰事件
	private boolean allowMove = false;
	
	// 縮放手勢偵測器
	private ScaleGestureDetector scaleGestureDetector;
	/**
	 * Focus movement since the previous scale step, passed to adjustBound as the pan; it is reset
	 * in place with set during a gesture rather than reallocated.
	 */
	private PointF scalePan;
	/**
	 * Focus point of the previous scale step; onScaleBegin sets it to null so the first step of
	 * each gesture pans by zero.
	 */
	private PointF scaleCenter;
	/**
	 * Listeners are called in registration order; duplicates are kept, and each copy gets every
	 * call.
	 */
	private ArrayList<MotionDetectorListener> motionDetectorListeners = new ArrayList<>();
	private ScaleHandlerView.CanvasBound canvasBound;
	private DrawView drawView;
	// 意圖決策 state
	private DecisionState decisionState;
	// 作畫 state
	private DrawState drawState;
	// 縮放 state
	private ZoomState zoomState;
	
	public ZoomHandlerView(Context context) {
		super(context);
	}
	
	public ZoomHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZoomHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void loadCanvasBound(ScaleHandlerView.CanvasBound _canvasBound) {
		canvasBound = _canvasBound;
	}
	
	public void loadDrawerView(DrawView _drawView) {
		drawView = _drawView;
	}

	public void addMotionDetectorListener(MotionDetectorListener motionDetectorListener) {
		motionDetectorListeners.add(motionDetectorListener);
	}

	public void removeMotionDetectorListener(MotionDetectorListener motionDetectorListener) {
		motionDetectorListeners.remove(motionDetectorListener);
	}
	
	public void setAllowMove(boolean allowMove) {
		this.allowMove = allowMove;
	}
	
	// 偵測手勢
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
        // When moving is allowed, events are neither routed nor consumed, because the false return
        // leaves them for other handlers.
        if (!allowMove) {
            // Built on the first routed touch and then kept for the life of the view.
            initScaleGestureDetector();

            if (state == null) {
                // Only DOWN or MOVE can open a touch; any other action that arrives while no touch
                // is in progress, such as a lone UP, is dropped.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The opening event goes to the constructor rather than to update, so it is
                    // buffered there and not handled twice.
                    decisionState = new DecisionState(event);
                    decisionState.setDecisionStateListener(new DecisionState.DecisionStateListener() {
                        @Override
                        public void onSwitchDrawState(ArrayList<MotionEvent> eventBuffer) {
                            onDrawState(eventBuffer);
                        }

                        @Override
                        public void onSwitchZoomState() {
                            // This passes the event that opened the DecisionState, captured from
                            // this call, not the MOVE that triggered the switch.
                            onZoomState(event);
                        }

                        @Override
                        public void onTouchEnd() {
                            onEndTouch();
                        }
                    });
                    state = decisionState;
                }
            } else {
                state.update(event);
            }
        }
		return !allowMove;
	}

	// 初始化縮放手勢指定
	private void initScaleGestureDetector() {
		if(scaleGestureDetector == null) {
			scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
				
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					if(canvasBound == null) {
						return false;
					}
					
					// preScaleFactor stays 1, so this is the relative change per step: a detector
					// factor of 1.05 gives 0.05, and 0.9 gives -0.1, within float rounding.
					scaleFactor = detector.getScaleFactor() - preScaleFactor;

					if (scaleCenter == null) {
						scalePan = new PointF(0, 0);
						scaleCenter = new PointF(detector.getFocusX(), detector.getFocusY());
					}
					else {
						// The pan is the focus shift since the last step; for example, a focus
						// moving from (100,200) to (110,195) gives (10,-5).
						scalePan.set(detector.getFocusX() - scaleCenter.x, detector.getFocusY() - scaleCenter.y);
					}
					scaleCenter.set(detector.getFocusX(), detector.getFocusY());
					canvasBound.adjustBound(scalePan, scaleFactor, scaleCenter);

					invalidate();

					onCanvasBoundUpdate(canvasBound);
					onScaleFactorChange(scaleFactor);

					
					// Returning true marks the step as handled, so the detector measures the next
					// factor from this span; the false return above lets movement accumulate until
					// a bound is loaded.
					return true;
				}
				
				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector) {
					scaleCenter = null;
					return true;
				}
				
				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {
					// Ending the pinch resets routing, so the next touch starts a fresh
					// DecisionState.
					onEndTouch();
				}
			});
		}
	}
	
	/**
	 * 進入 DrawState，會原封不動把之前過濾掉的 rawEventBuffer 重新打回給 DrawerView
	 * 之後會將接接下來所有的事件直接轉交給 DrawerView
	 * @param rawEventBuffer 原始觸碰事件
	 */
	private void onDrawState(final ArrayList<MotionEvent> rawEventBuffer) {
		// Reused only within one touch; onEndTouch clears it, so each stroke builds a DrawState
		// that replays its own buffer.
		if(drawState == null) {
			drawState = new DrawState(rawEventBuffer, new DrawState.DrawStateListener() {
				@Override
				public void onDrawAction(MotionEvent motionEvent) {
					// Requires loadDrawerView to have been called first; buffered copies and later
					// live events reach DrawView unchanged.
					drawView.onTouchEvent(motionEvent);
				}
				
				@Override
				public void onTouchEnd() {
					onEndTouch();
				}
			});
		}
		state = drawState;
	}
	
	/**
	 * 進入 ZoomState
	 * 將後續事件給 ScaleGestureDetector
	 */
	private void onZoomState(final MotionEvent event) {
		if(zoomState == null) {
			zoomState = new ZoomState(event, new ZoomState.ZoomStateListener() {
				@Override
				public void onZoomAction(MotionEvent motionEvent) {
					// The pointer count tested is that of the current event. motionEvent is what
					// reaches the detector.
					if(motionEvent.getPointerCount() != 2) {
						// Any event without exactly two pointers, such as one finger lifting, ends
						// the zoom and resets routing.
						onEndTouch();
						return;
					}
					scaleGestureDetector.onTouchEvent(motionEvent);
				}
			});
		}
		state = zoomState;
	}
	
	/**
	 * Clearing all three states makes the next DOWN or MOVE build new state objects.
	 */
	private void onEndTouch() {
		// reset state
		state = null;
		decisionState = null;
		drawState = null;
		zoomState = null;
	}
	
	private void onScaleFactorChange(float _scaleFactor) {
		for (MotionDetectorListener l : motionDetectorListeners) {
			l.onScaleFactorChange(_scaleFactor);
		}
	}
	
	private void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound) {
		for (MotionDetectorListener l : motionDetectorListeners) {
			l.onCanvasBoundUpdate(canvasBound);
		}
	}

	/**
	 * 手勢監聽器
	 */
	public interface MotionDetectorListener {

		void onScaleFactorChange(float scaleFactor);
		void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound);
	}
}
