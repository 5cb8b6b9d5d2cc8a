/*
 * Builds the side toolbar for drawing and turns its gestures into brush settings kept in the
 * DrawBrush returned by getInstance(). The pen button cycles among six pens by vertical drag, the
 * size and opacity buttons change their values by vertical drag within clamped ranges, the eraser
 * button toggles between pen and eraser, and the color and mode buttons report clicks. Press, move
 * and release events are also reported through drawSetCallBack so a parent can show feedback
 * panels, so a callback must be set before any button is touched. Every button except the mode
 * button calls changeToDraw when touched or clicked.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;

public class DrawSetView extends RelativeLayout {
	public drawSetCallBack _callBack;
	/**
	 * Must stay above the fields below it: field initializers run in declaration order, and those
	 * fields read from brushData.
	 */
	public DrawBrush brushData = DrawBrush.getInstance();
	/**
	 * Pen number from 1 to 6, while DrawBrush pen types run from 0 to 5, hence +1 here and -1
	 * whenever it is stored.
	 */
	private int _currentPen = brushData.getPenType() + 1;
	/**
	 * Y of the last applied drag step; it is reset after each step, so the next step is measured
	 * from there.
	 */
	private float _movey;
	private int _size = brushData.getBrushSize();
	private int _opacity = brushData.getBrushOpacity();

	/**
	 * Inclusive bounds for the brush size set by dragging.
	 */
	private static int minSize = 4;
	private static int maxSize = 60;
	private ImageView selectPenBtn;
	private ImageView ereaseBtn;
	public ImageView sizeBtn;
	public ImageView opacityBtn;
	private TextView sizeText;
	private TextView alphaText;
	public ImageView colorBtn;
	private ImageView colorView;
	private ImageView toolview;
	public ImageView modeBtn;

	public DrawSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View drawset = inflater.inflate(R.layout.brush_set, null,true);
		addView(drawset);
		sizeText = (TextView) drawset.findViewById(R.id.brushset_size);
		sizeText.setTextColor(Color.rgb(217, 198, 86));
		alphaText = (TextView) drawset.findViewById(R.id.brushset_opacity);
		alphaText.setTextColor(Color.rgb(217, 198, 86));
		colorView = (ImageView) drawset.findViewById(R.id.drawset_selectedColor);
		colorView.setColorFilter(new PorterDuffColorFilter(
				brushData.getBrushColor(), PorterDuff.Mode.SRC_ATOP));
		toolview = (ImageView) drawset.findViewById(R.id.drawset_imageview01);
		modeBtn = (ImageView) drawset.findViewById(R.id.drawset_edit);
		setModeBtnImage();
		// Flips isDrawMode, updates the icon, then notifies the owner; this is the only button
		// that does not call changeToDraw.
		modeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				brushData.isDrawMode = !brushData.isDrawMode;
				setModeBtnImage();
				_callBack.modeChange();
			}
		});
		selectPenBtn = (ImageView) drawset.findViewById(R.id.brush);
		ereaseBtn = (ImageView) drawset.findViewById(R.id.eraser);
		// The icon follows the pen state: eraser_2 while the pen is selected, eraser otherwise.
		if (brushData.getIsSelectPen()) {
			ereaseBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.eraser_2));
		} else {
			ereaseBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.eraser));
		}
		setBrushPenImage();
		ereaseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				brushData.isSelectPen = !brushData.isSelectPen;
				if (brushData.getIsSelectPen()) {
					ereaseBtn.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.eraser_2));
					// Turning the pen back on restores the stored pen type; otherwise the type
					// becomes 6, one past the pen types 0 to 5.
					brushData.setBrushType(brushData.penType);
				} else {
					ereaseBtn.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.eraser));
					brushData.setBrushType(6);
				}
				setBrushPenImage();
				changeToDraw();
			}

		});
		selectPenBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View Btn, MotionEvent Mevent) {
				switch (Mevent.getAction()) {
				// A press always selects the pen, even from the eraser state, and applies
				// _currentPen at once.
				case MotionEvent.ACTION_DOWN:
					changeToDraw();
					_movey = Mevent.getY();

					brushData.setIsSelectPen(true);
					Bitmap bit = BitmapFactory.decodeResource(getResources(),
							R.drawable.eraser_2);
					ereaseBtn.setImageBitmap(bit);
					getCallBack().selectPenBtnTouchDown(_currentPen);
					//setBrushType
					brushData.setBrushType(_currentPen - 1);
					setBrushPenImage();
					break;
				case MotionEvent.ACTION_MOVE:
					float y = Mevent.getY();
					// A step needs more than 30 px of travel since the last step. Dragging down
					// moves to the next pen and up to the previous one, wrapping 6→1 and 1→6, and
					// one event advances at most one step. For example, pen 6 dragged down 35 px
					// becomes pen 1, brush type 0.
					if (y - _movey > 30) {
						_currentPen++;
						if (_currentPen > 6) {
							_currentPen = 1;
						}
						getCallBack().selectPenBtnTouchMove(_currentPen);

						_movey = y;
						brushData.setBrushType(_currentPen - 1);
						setBrushPenImage();
					} else if (_movey - y > 30) {
						_currentPen--;
						if (_currentPen < 1) {
							_currentPen = 6;
						}
						getCallBack().selectPenBtnTouchMove(_currentPen);

						_movey = y;
						brushData.setBrushType(_currentPen - 1);
						setBrushPenImage();
					}
					break;
				case MotionEvent.ACTION_UP:
					getCallBack().selectPenBtnTouchUp();
					setBrushPenImage();
				}
				// Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the
				// gesture coming to this listener.
				return true;
			}
		});
		sizeBtn = (ImageView) drawset.findViewById(R.id.sizeset);
		sizeBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View Btn, MotionEvent Mevent) {
				switch (Mevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					changeToDraw();
					// Starts from the stored brush size on each press, so the drag changes that
					// value.
					_size = brushData.getBrushSize();
					_movey = Mevent.getY();
					getCallBack().sizeBtnTouchDown(_size);
					break;
				case MotionEvent.ACTION_MOVE:
					float y = Mevent.getY();
					// Dragging up grows the size by a third of the pixel travel, truncated: from
					// 20, moving from y=100 to y=130 gives 20 − 10 = 10. _movey is reset on every
					// event, so an event that moves less than 3 px changes nothing.
					_size = _size - (int) ((y - _movey) / 3);
					// Clamped to 4..60 before it is reported or stored.
					if (_size > maxSize) {
						_size = maxSize;
					} else if (_size < minSize) {
						_size = minSize;
					}
					getCallBack().sizeBtnTouchMove(_size);
					brushData.setBrushSize(_size);
					_movey = y;
					break;
				case MotionEvent.ACTION_UP:
					getCallBack().sizeBtnTouchUp();
					break;
				}
				return true;
			}
		});
		opacityBtn = (ImageView) drawset.findViewById(R.id.opacitysetBtn);
		opacityBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View Btn, MotionEvent Mevent) {
				switch (Mevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					changeToDraw();
					_opacity = brushData.getBrushOpacity();
					_movey = Mevent.getY();
					getCallBack().opacityBtnTouchDown(_opacity);
					break;
				case MotionEvent.ACTION_MOVE:
					float y = Mevent.getY();
					// Same drag rule as for size, clamped to 1..100; here the value is stored
					// before the callback is told.
					_opacity = _opacity - (int) ((y - _movey) / 3);
					if (_opacity > 100) {
						_opacity = 100;
					} else if (_opacity < 1) {
						_opacity = 1;
					}
					_movey = y;
					brushData.setBrushOpacity(_opacity);
					getCallBack().opacityBtnTouchMove(_opacity);
					break;
				case MotionEvent.ACTION_UP:
					getCallBack().opacityBtnTouchUp();
					break;
				}
				return true;
			}
		});
		colorBtn = (ImageView) drawset.findViewById(R.id.colorsetBtn);
		colorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reports the press; this view does not change the color itself.
				changeToDraw();
				getCallBack().colorSelectBtnPressEvent();
			}
		});
	}

	/**
	 * Every size and margin is a base pixel value times Scale. Most children get their layout
	 * params edited and reassigned, but the two text views have their margins changed in place.
	 */
	public void viewScale(float Scale, float density) {
		RelativeLayout.LayoutParams param = (LayoutParams) getLayoutParams();
		param.width = (int) (180.0f * Scale);
		param.height = (int) (786.0f * Scale);
		setLayoutParams(param);
		RelativeLayout.LayoutParams toolParam = (LayoutParams) toolview
				.getLayoutParams();
		toolParam.width = (int) (85.0f * Scale);
		toolParam.height = (int) (786.0f * Scale);
		toolview.setLayoutParams(toolParam);
		RelativeLayout.LayoutParams selectPenParams = (LayoutParams) selectPenBtn
				.getLayoutParams();
		selectPenParams.width = (int) (126.0f * Scale);
		selectPenParams.height = (int) (156.0f * Scale);
		selectPenParams.setMargins(0, (int) (20.0f * Scale),
				(int) (24.0f * Scale), 0);
		selectPenBtn.setLayoutParams(selectPenParams);
		RelativeLayout.LayoutParams ereaseBtnParams = (LayoutParams) ereaseBtn
				.getLayoutParams();
		ereaseBtnParams.width = (int) (90.0f * Scale);
		ereaseBtnParams.height = (int) (99.0f * Scale);
		ereaseBtnParams.setMargins(0, 0, (int) (24.0f * Scale), 0);
		ereaseBtn.setLayoutParams(ereaseBtnParams);
		RelativeLayout.LayoutParams sizeBtnParams = (LayoutParams) sizeBtn
				.getLayoutParams();
		sizeBtnParams.width = (int) (77.0f * Scale);
		sizeBtnParams.height = (int) (85.0f * Scale);
		sizeBtnParams.setMargins(0, (int) (30.0f * Scale),
				(int) (24.0f * Scale), 0);
		sizeBtn.setLayoutParams(sizeBtnParams);
		RelativeLayout.LayoutParams opacityBtnParams = (LayoutParams) opacityBtn
				.getLayoutParams();
		opacityBtnParams.width = (int) (77.0f * Scale);
		opacityBtnParams.height = (int) (85.0f * Scale);
		opacityBtnParams.setMargins(0, (int) (30.0f * Scale),
				(int) (24.0f * Scale), 0);
		opacityBtn.setLayoutParams(opacityBtnParams);
		RelativeLayout.LayoutParams colorBtnParams = (LayoutParams) colorBtn
				.getLayoutParams();
		colorBtnParams.width = (int) (80.0f * Scale);
		colorBtnParams.height = (int) (133.0f * Scale);
		colorBtnParams.setMargins(0, (int) (30.0f * Scale),
				(int) (24.0f * Scale), 0);
		colorBtn.setLayoutParams(colorBtnParams);
		RelativeLayout.LayoutParams modeBtnParams = (LayoutParams) modeBtn
				.getLayoutParams();
		modeBtnParams.width = (int) (103.0f * Scale);
		modeBtnParams.height = (int) (116.0f * Scale);
		modeBtn.setLayoutParams(modeBtnParams);
		RelativeLayout.LayoutParams colorViewParams = (LayoutParams) colorView
				.getLayoutParams();
		colorViewParams.width = (int) (80.0f * Scale);
		colorViewParams.height = (int) (133.0f * Scale);
		colorViewParams.setMargins(0, (int) (30.0f * Scale),
				(int) (24.0f * Scale), 0);
		colorView.setLayoutParams(colorViewParams);
		RelativeLayout.LayoutParams sizeTextParams = (LayoutParams) sizeText
				.getLayoutParams();
		sizeTextParams.setMargins((int) (12.0f * Scale), (int) (22.0f * Scale),
				0, 0);
		// setTextSize takes sp, so dividing by density gives about 25·Scale pixels at the default
		// font scale; Scale 1.5 and density 2 give 18.75 sp, which is 37.5 px.
		sizeText.setTextSize(25.0f * Scale / density);
		RelativeLayout.LayoutParams alphaTextParams = (LayoutParams) alphaText
				.getLayoutParams();
		alphaTextParams.setMargins((int) (8.0f * Scale), (int) (22.0f * Scale),
				0, 0);
		alphaText.setTextSize(25.0f * Scale / density);

	}

	/**
	 * Shows mode_move while isDrawMode is true and mode_edit otherwise, so call it after any
	 * change to that flag.
	 */
	public void setModeBtnImage() {
		if (brushData.isDrawMode) {
			modeBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.mode_move));
		} else {
			modeBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.mode_edit));
		}
	}

	/**
	 * Loads the pen icon from the classpath rather than from Android resources, numbered by pen
	 * type plus one; the _2 variant is used while the pen is not selected. For example, pen type 2
	 * with the pen selected loads brush_3.png.
	 */
	public void setBrushPenImage() {
		Bitmap bit = null;
		String path = null;
		if (brushData.getIsSelectPen()) {
			path = "/res/drawable-hdpi/brush_" + (brushData.getPenType() + 1)
					+ ".png";
		} else {
			path = "/res/drawable-hdpi/brush_" + (brushData.getPenType() + 1)
					+ "_2.png";
		}
		bit = BitmapFactory.decodeStream(getClass().getResourceAsStream(path));
		selectPenBtn.setImageBitmap(bit);
	}

	/**
	 * Default handlers do nothing; the _currentPen passed to the pen handlers runs from 1 to 6.
	 */
	public static class drawSetCallBack {
		public void selectPenBtnTouchDown(int _currentPen) {

		}

		public void selectPenBtnTouchMove(int _currentPen) {

		}

		public void selectPenBtnTouchUp() {

		}

		public void sizeBtnTouchDown(int size) {

		}

		public void sizeBtnTouchMove(int size) {

		}

		public void sizeBtnTouchUp() {

		}

		public void opacityBtnTouchDown(int opacity) {

		}

		public void opacityBtnTouchMove(int opacity) {

		}

		public void opacityBtnTouchUp() {

		}

		public void colorSelectBtnPressEvent() {

		}

		public void modeChange() {

		}

	}

	public void setCallBack(drawSetCallBack callBack) {
		this._callBack = callBack;
	}

	public drawSetCallBack getCallBack() {
		return this._callBack;
	}

	/**
	 * Tints the swatch with the color currently stored in brushData, so that color must be set
	 * before this is called.
	 */
	public void changeColor(int c) {
		colorView.setColorFilter(new PorterDuffColorFilter(
				brushData.getBrushColor(), PorterDuff.Mode.SRC_ATOP));
	}

	/**
	 * Sets the draw flag on brushData, then refreshes the mode icon from isDrawMode.
	 */
	public void changeToDraw() {
		brushData.setIsDraw(true);
		setModeBtnImage();
	}
}
