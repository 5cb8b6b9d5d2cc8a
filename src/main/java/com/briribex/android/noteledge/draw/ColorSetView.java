/*
 * Shows a strip of 23 preset colors: a drag or a release on the plate picks the color under the
 * finger, stores it and the cursor's x in the DrawBrush returned by getInstance(), tints the
 * preview mask, moves the cursor and reports the color through colorCallback. colorSetViewScale
 * must run before touches take effect, because it sets mScale, and mScale sets both the cell width
 * and the bounds check. While mScale is 0, the check x < 0 fails for every touch, so all touches
 * are ignored.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;

public class ColorSetView extends RelativeLayout {
	private ImageView cursor;
	private ImageView colorView;
	private View colormask;
	public colorCallback callback;
	private float mScale;
	/**
	 * Unscaled plate width in pixels, split evenly among the color cells and multiplied by mScale
	 * at touch time.
	 */
	final static int colorSelectWidth = 890;
	/**
	 * Unscaled top margin of the cursor; multiplied by mScale it gives the cursor's y.
	 */
	final static int cursorPointY = 150;
	private DrawBrush brushData;
	private LayoutParams params;
	/**
	 * RGB triples from 0 to 255, indexed left to right by cell: the index is the touch x divided
	 * by the cell width.
	 */
	private int[][] color = 
		{ { 195, 40, 45 }, { 240, 90, 35 }, { 250, 175, 60 }, { 250, 240, 35 },
			{ 55, 180, 75 }, { 35, 150, 115 }, { 0, 105, 55 },
			{ 40, 170, 225 }, { 0, 115, 190 }, { 30, 20, 100 },
			{ 100, 45, 145 }, { 160, 0, 95 }, { 235, 30, 120 },
			{ 245, 120, 185 }, { 200, 180, 155 }, { 115, 100, 85 },
			{ 140, 100, 55 }, { 95, 55, 20 }, { 65, 30, 10 }, { 0, 0, 0 },
			{ 70, 70, 70 }, { 140, 140, 140 }, { 255, 255, 255 }, };

	public ColorSetView(Context context) {
		super(context);
		params = new LayoutParams(20, 20);
		brushData = DrawBrush.getInstance();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View colorset = inflater.inflate(R.layout.selectcolor, null,true);
		addView(colorset);
		colormask = colorset.findViewById(R.id.selectcolor_color);
		colormask.setBackgroundColor(brushData.getBrushColor());
		cursor = (ImageView) colorset.findViewById(R.id.selectcolor_cursor);
		colorView = (ImageView) colorset.findViewById(R.id.selectcolor_plate);
		colorView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// width of one color cell on the plate
					float del = mScale * colorSelectWidth / (float) color.length;

					// Cell index by truncation. With mScale 1 a cell is 890/23 ≈ 38.7 px wide, so
					// x = 100 gives index 2, which is 250,175,60.
					int num = (int) (event.getX() / del);
					if (num >= 0 && num < color.length
							&& (event.getX() > 1)
							&& (event.getX() < mScale * (colorSelectWidth + 20))) {
						// During a drag the cursor follows the raw finger x, not the cell center.
						setColor(num, (int) event.getX());
					}

					break;
				case MotionEvent.ACTION_UP:
					double upDel = mScale * colorSelectWidth / (float) color.length;

					num = (int) (event.getX() / upDel);
					if (num >= 0 && num < color.length
							&& (event.getX() > 1)
							&& (event.getX() < mScale * (colorSelectWidth + 20))) {
						// snap the cursor to the center of the cell
						int x = (int) ((num * upDel) + (upDel / 2.0));
						// With mScale 1 and index 2 the center is 2·38.7 + 19.35 ≈ 96.7, which
						// truncates to 96.
						setColor(num, x);
					}
					break;
				}
				return true;
			}
		});
	}

	public void colorSetViewScale(float Scale) {
		mScale = Scale;
		RelativeLayout.LayoutParams colorViewParam = (LayoutParams) colorView
				.getLayoutParams();
		// Plate size, mask size and mask margins are base pixel values times the scale, written
		// into the objects returned by getLayoutParams.
		colorViewParam.width = (int) (922.0f * mScale);
		colorViewParam.height = (int) (269.0f * mScale);
		LayoutParams colormaskParam = (LayoutParams) colormask
				.getLayoutParams();
		colormaskParam.width = (int) (900.0f * Scale);
		colormaskParam.height = (int) (70.0f * Scale);
		colormaskParam.setMargins((int) (8.0f * Scale), (int) (5.0f * Scale),
				0, 0);
		LayoutParams cursorParam = new LayoutParams(20, 20);
		// Restores the cursor to the x stored by setColor, which is already in scaled pixels, so
		// only the top margin is scaled here.
		cursorParam.leftMargin = brushData.getCursorLeft();
		cursorParam.topMargin = (int) (cursorPointY * Scale);
		cursor.setLayoutParams(cursorParam);

	}

	/**
	 * num must be in 0..22, and x becomes the cursor's left margin. A callback must be set
	 * beforehand, because colorSelected is called on it without a null check.
	 */
	public void setColor(int num, int x) {

		int _color = Color.rgb(color[num][0], color[num][1], color[num][2]);
		brushData.setBrushColor(_color);
		colormask.setBackgroundColor(brushData.getBrushColor());
		// params is a single object reused for every selection.
		params.leftMargin = x;
		params.topMargin = (int) (cursorPointY * mScale);
		cursor.setLayoutParams(params);
		brushData.setcursorMargin(x);
		getCallBack().colorSelected(_color);
	}

	public static class colorCallback {
		public void colorSelected(int color) {

		}
	}

	public void setCallBack(colorCallback callBack) {
		this.callback = callBack;
	}

	public colorCallback getCallBack() {
		return this.callback;
	}
}
