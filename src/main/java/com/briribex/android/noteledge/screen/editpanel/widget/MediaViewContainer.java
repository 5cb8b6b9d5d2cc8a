/*
 * Hosts the editor's scalable media widgets as child views and keeps them in an insertion-ordered
 * list. It scales and positions itself so that its unscaled coordinate space maps onto the canvas
 * bound reported through onCanvasBoundUpdate. That method stores the bound, and insertWidget
 * passes it to each new widget, so a widget inserted before the first update receives null.
 * Overlap between children's hit rectangles drives both the layer numbers set in updateWidgetLayer
 * and the newest-first list from getOverlappingWidgets. Touches feed a gesture detector whose long
 * press reaches the listener unless the scale changed within the previous second.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.briribex.android.noteledge.screen.editpanel.widget.media.AudioWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.VideoWidget;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.util.ArrayList;
import java.util.Collections;

public class MediaViewContainer extends RelativeLayout
		implements ScaleHandlerView.MotionDetectorListener  {

	/**
	 * May stay null; long presses are then dropped.
	 */
	private MediaViewContainerListener listener;
	/**
	 * List order is insertion order, so a higher index means a newer widget; getOverlappingWidgets
	 * and updateWidgetLayer both rely on this. insertWidget and removeWidget keep it in step with
	 * the child views.
	 */
	private ArrayList<BaseScalableWidget> baseScalableWidgets;
	private ScaleHandlerView.CanvasBound canvasBound;

	private Matrix matrix;
	private Paint paint = new Paint();
	/**
	 * Milliseconds of the last scale change. A long press is ignored if it fires within 1000 ms of
	 * it, e.g. a scale at t=5000 and a press at t=5800 gives 800 < 1000, so no callback.
	 */
	private long scaleTimeStamp = 0;
	private int shift = 0;

	/**
	 * Only the long-press callback acts; every other callback returns false.
	 */
	private GestureDetectorCompat mScrollDetector = new GestureDetectorCompat(getContext(),
			new GestureDetector.OnGestureListener() {
				@Override
				public boolean onDown(MotionEvent motionEvent) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent motionEvent) {
				}

				@Override
				public boolean onSingleTapUp(MotionEvent motionEvent) {
					return false;
				}

				@Override
				public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEventFrom,
						float v, float v2) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent motionEvent) {
					if (System.currentTimeMillis() - scaleTimeStamp < 1000) {
						return;
					}
					if (listener != null) {
						listener.onLongPressed(motionEvent);
					}
				}

				@Override
				public boolean onFling(MotionEvent motionEvent, MotionEvent motionEventFrom,
						float v, float v2) {
					return false;
				}
			});

	public interface MediaViewContainerListener {
		void onLongPressed(MotionEvent e);
	}

	public MediaViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default; clearing this flag lets the container draw itself.
		setWillNotDraw(false);
		this.baseScalableWidgets = new ArrayList<>();
		paint.setColor(0x90000000);
		paint.setStyle(Paint.Style.STROKE);
		shift = UiUtil.dpToPx(getContext(), 24);
	}

	public void setMediaViewContainerListener(
			MediaViewContainerListener mediaViewContainerListener) {
		listener = mediaViewContainerListener;
	}

	/**
	 * The widget gets the current bound before it is attached, and it is appended last, which
	 * makes it the newest.
	 */
	public void insertWidget(BaseScalableWidget widget) {
		widget.loadConvasBound(canvasBound);
		addView(widget);

		baseScalableWidgets.add(widget);

	}

	public void removeWidget(BaseScalableWidget widget) {
		removeView(widget);

		baseScalableWidgets.remove(widget);
	}

	public ScaleHandlerView.CanvasBound getCanvasBound() {
		return canvasBound;
	}

	/**
	 * Returns the live list rather than a copy, so caller changes alter this container's
	 * bookkeeping.
	 */
	public ArrayList<BaseScalableWidget> getScaleWidgets() {
		return baseScalableWidgets;
	}

	/**
	 * 讓 widget 可以正確判斷出在哪一層
	 */
	public void updateWidgetLayer() {
		// First pass resets each Text, Image, Audio and Video widget to layer 1; getWidgetLayer
		// also reports 1 for any other subclass.
		for (BaseScalableWidget baseScalableWidget : baseScalableWidgets) {

			if (baseScalableWidget instanceof TextWidget) {
				((TextWidget) baseScalableWidget).getKmText().setLayerNumber(1);
			} else if (baseScalableWidget instanceof ImageWidget) {
				((ImageWidget) baseScalableWidget).getKmPicture().setLayerNumber(1);
			} else if (baseScalableWidget instanceof AudioWidget) {
				((AudioWidget) baseScalableWidget).getKmAudio().setLayerNumber(1);
			} else if (baseScalableWidget instanceof VideoWidget) {
				((VideoWidget) baseScalableWidget).getKmVideo().setLayerNumber(1);
			}
		}


		// For each pair i < j whose hit rects intersect, the later widget gets the earlier one's
		// current layer plus one. Because i rises, layers chain: with A, B and C overlapping in
		// that order, B becomes 2, C becomes 2 from A, then 3 from B. The last overlapping earlier
		// widget in list order sets the final value.
		for (int i = 0; i < baseScalableWidgets.size(); i++) {
			BaseScalableWidget base = baseScalableWidgets.get(i);

			for (int j = i+1; j < baseScalableWidgets.size(); j++) {
				BaseScalableWidget base2 = baseScalableWidgets.get(j);
				// Skips a widget that appears twice in the list.
				if (base.equals(base2)) {
					continue;
				}
				if (isViewOverlapping(base, base2)) {
					int layer = getWidgetLayer(base);
					if (base2 instanceof TextWidget) {
						((TextWidget) base2).getKmText().setLayerNumber(layer + 1);
					} else if (base2 instanceof ImageWidget) {
						((ImageWidget) base2).getKmPicture().setLayerNumber(layer + 1);
					} else if (base2 instanceof AudioWidget) {
						((AudioWidget) base2).getKmAudio().setLayerNumber(layer + 1);
					} else if (base2 instanceof VideoWidget) {
						((VideoWidget) base2).getKmVideo().setLayerNumber(layer + 1);
					}
				}
			}

		}
		return;
	}

	/**
	 * The passed view is included if it is in the list and its hit rect has nonzero width and
	 * height, because such a rect always intersects itself.
	 */
	public ArrayList<BaseScalableWidget> getOverlappingWidgets(BaseScalableWidget view) {
		ArrayList<BaseScalableWidget> result = new ArrayList<BaseScalableWidget>();

		for (BaseScalableWidget v : baseScalableWidgets) {
			if (isViewOverlapping(view, v)) {
				result.add(v);
			}
		}
		// Sorts by descending list index, so widgets at indices 0, 3 and 5 come back as 5, 3, 0.
		// Each comparison calls indexOf twice, which scans the list.
		if (result.size() > 1) {
			// most recently inserted widget first
			Collections.sort(result, (v1,v2)->{ return baseScalableWidgets.indexOf(v2)-baseScalableWidgets.indexOf(v1); });
		}
		return result;
	}

	public void update(ArrayList<BaseScalableWidget> baseScalableWidgets) {
		// A copy is iterated because removeWidget shrinks this.baseScalableWidgets during the
		// loop.
		ArrayList<BaseScalableWidget> scalableWidgets = new ArrayList<>(this.baseScalableWidgets);

		// An empty container returns here without inserting anything, whatever the argument holds.
		if (scalableWidgets.size() > 0) {
			for(BaseScalableWidget widget : scalableWidgets) {
				removeWidget(widget);
			}

			for (int i = scalableWidgets.size() -1 ; i >= 0 ; i--) {
				BaseScalableWidget baseScalableWidget = scalableWidgets.get(i);
				for (int j = baseScalableWidgets.size() -1 ; j>= 0; j--) {
					BaseScalableWidget cbaseScalableWidget = baseScalableWidgets.get(j);
					if (!baseScalableWidgets.contains(baseScalableWidget) ) {
						insertWidget(baseScalableWidget);
						break;
					}
					if (!this.baseScalableWidgets.contains(cbaseScalableWidget)) {
						insertWidget(cbaseScalableWidget);
						break;
					}
				}
			}
		}

	}

	public int getWidgetLayer(BaseScalableWidget baseScalableWidget) {
		if (baseScalableWidget instanceof TextWidget) {
			return ((TextWidget) baseScalableWidget).getKmText().getLayerNumber();
		} else if (baseScalableWidget instanceof ImageWidget) {
			return ((ImageWidget) baseScalableWidget).getKmPicture().getLayerNumber();
		} else if (baseScalableWidget instanceof AudioWidget) {
			return ((AudioWidget) baseScalableWidget).getKmAudio().getLayerNumber();
		} else if (baseScalableWidget instanceof VideoWidget) {
			return ((VideoWidget) baseScalableWidget).getKmVideo().getLayerNumber();
		}
		// Fallback for subclasses outside the four known types, matching the reset value in
		// updateWidgetLayer.
		return 1;
	}

	private boolean isViewOverlapping(View firstView, View secondView) {
		Rect firstRect = new Rect();
		// Hit rects are in this container's coordinates and include each child's translation and
		// scale. Rect.intersects needs a positive-area overlap, so rects that only touch at an
		// edge do not count.
		firstView.getHitRect(firstRect);
		Rect secondRect = new Rect();
		secondView.getHitRect(secondRect);
		return Rect.intersects(firstRect, secondRect);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored; the superclass alone decides whether the event
		// is consumed.
		mScrollDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	@Override
	public void onScaleFactorChange(float relativeScale) {
		scaleTimeStamp = System.currentTimeMillis();
	}

	@Override
	public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound canvasBound) {
		this.canvasBound = canvasBound;

		// Ratio of the current bound to the original page size, e.g. original width 1000 with
		// bound width 500 gives 0.5.
		float scalex = canvasBound.width() / (float)canvasBound.getOrignalWidth();
		float scaley = canvasBound.height() / (float)canvasBound.getOriginalHeight();
		// A (0,0) pivot makes scaling grow from the top-left corner, so setX and setY put that
		// corner exactly at the bound's left and top.
		setPivotX(0.0f);
		setPivotY(0.0f);
		setScaleX(scalex);
		setScaleY(scaley);
		setX(canvasBound.left);
		setY(canvasBound.top);
		// setClipBounds exists from API 18 on. The rect is in unscaled coordinates, so children
		// are clipped to the original page area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setClipBounds(new Rect(0,0,canvasBound.getOrignalWidth(),canvasBound.getOriginalHeight()));
		}


		for (BaseScalableWidget widget : baseScalableWidgets) {
			widget.loadConvasBound(canvasBound);

		}

	}
}
