/*
 * Hosts the drawing toolbar (DrawSetView) and three pop-up panels: the brush picker, size and
 * opacity, all hidden at first. The toolbar's press, drag and release callbacks show a panel, feed
 * it the current value while the finger moves and hide it on release. Color-button and mode-button
 * events are passed on to _callBack. subViewScale sizes this view and then each child for a given
 * scale.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;

public class DrawEditView extends RelativeLayout {
	/**
	 * Receives the color and mode events; it must be assigned before those buttons are pressed,
	 * because it is called without a null check.
	 */
	public drawEditCallBack _callBack;
	public DrawSetView drawSetView;
	public SelectBrush selectBrush;
	public SizeSetView sizesetView;
	private OpacitySetView opacitysetView;

	public DrawEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View drawseting = inflater.inflate(R.layout.draw_set, null,true);
		addView(drawseting);
		this.drawSetView = (DrawSetView) drawseting
				.findViewById(R.id.editfragment_drawset);
		this.selectBrush = (SelectBrush) drawseting
				.findViewById(R.id.editfragment_brushset);
		this.selectBrush.setVisibility(View.INVISIBLE);
		this.sizesetView = (SizeSetView) drawseting
				.findViewById(R.id.editfragment_setsize);
		this.sizesetView.setVisibility(View.INVISIBLE);
		this.opacitysetView = (OpacitySetView) drawseting
				.findViewById(R.id.editfragment_setopacity);
		this.opacitysetView.setVisibility(View.INVISIBLE);
		// Each press/move/release trio drives one panel: press shows it and sets the value, move
		// only updates the value, and release hides it again.
		DrawSetView.drawSetCallBack callBack = new DrawSetView.drawSetCallBack() {

			@Override
			public void selectPenBtnTouchDown(int _currentPen) {
				selectBrush.setVisibility(View.VISIBLE);
				selectBrush.brushId(_currentPen);
				selectBrush.setBrushImage();
			}

			@Override
			public void selectPenBtnTouchMove(int _currentPen) {
				selectBrush.brushId(_currentPen);
				selectBrush.setBrushImage();
			}

			@Override
			public void selectPenBtnTouchUp() {
				selectBrush.setVisibility(View.INVISIBLE);

			}

			@Override
			public void sizeBtnTouchDown(int size) {
				sizesetView.setVisibility(View.VISIBLE);
				sizesetView.setSize(size);
			}

			@Override
			public void sizeBtnTouchMove(int size) {
				sizesetView.setSize(size);
			}

			@Override
			public void sizeBtnTouchUp() {
				sizesetView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void opacityBtnTouchDown(int opacity) {
				opacitysetView.setVisibility(View.VISIBLE);
				opacitysetView.setOpacity(opacity);

			}

			@Override
			public void opacityBtnTouchMove(int opacity) {
				opacitysetView.setOpacity(opacity);

			}

			@Override
			public void opacityBtnTouchUp() {
				opacitysetView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void colorSelectBtnPressEvent() {
				// Pressing the color button only forwards the event; no panel in this view is
				// shown for it.
				_callBack.selectColorEvent();
			}

			@Override
			public void modeChange() {
				_callBack.writeOrScrollChange();
			}

		};
		drawSetView.setCallBack(callBack);
	}

	public void subViewScale(float Scale, boolean isLand, int width,
			float density) {
		RelativeLayout.LayoutParams param = (LayoutParams) getLayoutParams();
		// Width is the passed width times the scale, and height uses the fixed 786 base. In
		// portrait the view sits 80 scaled pixels lower; in landscape it has no margins.
		param.width = (int) (width * Scale);
		param.height = (int) (786.0f * Scale);
		if (isLand) {
			param.setMargins(0, 0, 0, 0);
		} else {
			param.setMargins(0, (int) (80.0f * Scale), 0, 0);
		}
		// Each child scales itself from the same factor once this view's size is set.
		drawSetView.viewScale(Scale, density);
		selectBrush.setBrushImageScale(Scale);
		sizesetView.sizeViewScale(Scale, density);
		opacitysetView.opacityScale(Scale, density);
	}

	/**
	 * Default handlers do nothing; owners subclass and override only the events they need.
	 */
	public static class drawEditCallBack {
		public void selectColorEvent() {

		}

		public void writeOrScrollChange() {

		}
	}
}
