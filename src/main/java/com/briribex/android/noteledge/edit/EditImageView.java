/*
 * Shows a picture from the model as an image inside a RelativeLayout that can be dragged,
 * pinch-zoomed and rotated, and writes each change back to the KMPicture's frame and matrix.
 * setKMPicture must run first: it sizes and places the view from the picture's frame times mScale,
 * and restores its rotation. One touch listener drives the rest. A single finger drags by
 * animating a translation and commits the final margins on release, two fingers resize and rotate
 * through zoomImage, and a press held one second without moving calls the callback's long-click
 * hook. The callback must be set before touches arrive, and it supplies the container bounds used
 * for clamping.
 */
package com.briribex.android.noteledge.edit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.Model;

public class EditImageView extends ImageView {

	/**
	 * Hooks the container overrides. The defaults do nothing and report a 1-pixel container, which
	 * getNumInRange then uses as the right and bottom bounds.
	 */
	public static class imageCallBack {
		public void onLongClickEvent(EditImageView v) {

		}

		public void touchDown() {

		}
		
		public int getSuperWidth(){
			return 1;
		}
		
		public int getSuperHeight(){
			return 1;
		}
	}
	
	/**
	 * Size reported by onMeasure. It is set by setKMPicture and zoomImage, and is 0 until then.
	 */
	private int _width,_height;

	/**
	 * Ignores the parent's measure specs, so the view keeps exactly the size chosen by
	 * setKMPicture or by the last zoom step.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(_width, _height);
	}

	private float x0, x1, y0, y1;// 缩放时触点的坐标
	private float _movex;
	private float _movey;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * NONE, DRAG or ZOOM. It chooses what ACTION_MOVE does and is reset to NONE when any finger
	 * lifts.
	 */
	private int mode;
	/**
	 * Factor from model frame units to view pixels: frames are multiplied by it when shown and
	 * divided by it when stored.
	 */
	public float mScale;

	/**
	 * Angle of the two-finger line when the second finger goes down. The first zoom step rotates
	 * relative to it and later steps relative to lastAngle, while totalRotate holds the view
	 * rotation in degrees accumulated across gestures.
	 */
	public float oldAngle = 0;
	private float lastAngle = 0, totalRotate = 0;
	private static final int modeWidth = 400, modeHeight = 400;

	public KMPicture mKMPicture;

	public imageCallBack callBack;

	private boolean isLongPress = false;

	/**
	 * Set on each second-finger down, so the next zoom step measures rotation from oldAngle.
	 */
	public boolean _flag = false;

	
	public EditImageView(Context context) {
		super(context);

		// Before the view has a parent, getRootView returns the view itself, so the listener
		// receives this image's own touches.
		View _view=this.getRootView();
		_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Any touch marks the model dirty, even one that changes nothing.
				Model.shareModel().shouldSave=true;

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// orix/oriy and oriLeft/oriTop fix the gesture's start, so each move is
					// measured from there rather than from the previous event.
					orix = oldx = (int) event.getRawX();
					oriy = oldy = (int) event.getRawY();

					oriLeft = getLeft();
					oriTop = getTop();
					isMoved = false;
					
					isLongPress = true;// 长按
					callBack.touchDown();
					mode = DRAG;
					_movex = event.getRawX();
					_movey = event.getRawY();
					// The long-press check fires after 1000 ms unless a second finger, a release
					// or a move of more than 10 pixels clears isLongPress first.
					postDelayed(mLongPressRunnable, 1000);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					isLongPress = false;
					removeCallbacks(mLongPressRunnable);
					callBack.touchDown();
					if (event.getPointerCount() >= 2) {
						mode = ZOOM;
						// These pointer coordinates are relative to the view. mOldPoint seeds the
						// damping in zoomImage, and setOldAngle sets the rotation baseline.
						x0 = event.getX(0);
						y0 = event.getY(0);
						x1 = event.getX(1);
						y1 = event.getY(1);
						float[] points = new float[] { x0, y0, x1, y1 };
						mOldPoint[0] = x0;
						mOldPoint[1] = y0;
						mOldPoint[2] = x1;
						mOldPoint[3] = y1;
						setOldAngle(points);
						_flag = true;
						isMoved = false;
						// Drops any drag animation so the zoom works on the laid-out position.
						clearAnimation();
					}

					break;

				case MotionEvent.ACTION_UP:
					if (isMoved) {
						// The drag shown so far was only an animation; the total raw movement
						// since ACTION_DOWN is now written into the margins and the model frame.
						setPos(oriLeft, oriTop, oldx - orix, oldy - oriy);
						isMoved = false;
					}
					isLongPress = false;
					removeCallbacks(mLongPressRunnable);
					mode = NONE;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;

				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						isMoved = true;
						event.getRawX();
						event.getRawY();
						int newx = (int) event.getRawX();
						int newy = (int) event.getRawY();
						// Layout is not changed while dragging. Each move replaces the animation
						// with one from the last clamped offset to the new one.
						moveAnimation(oriLeft, oriTop, orix, oriy, oldx,
								oldy, newx, newy);
						oldx = newx;
						oldy = newy;
						// Measured from the start point, so a slow drift past 10 pixels also
						// cancels the long press.
						if (Math.abs(newx - orix) > 10
								|| Math.abs(newy - oriy) > 10) {
							isLongPress = false;
							removeCallbacks(mLongPressRunnable);
						}
					} else if (mode == ZOOM) {
						if (event.getPointerCount() >= 2) {
							float oldx0 = x0;
							float oldx1 = x1;
							float oldy0 = y0;
							float oldy1 = y1;
							float[] oldpoints = new float[] { oldx0, oldy0,
									oldx1, oldy1 };
							float newx0 = event.getX(0);
							float newy0 = event.getY(0);
							float newx1 = event.getX(1);
							float newy1 = event.getY(1);
							float[] newpoints = new float[] { newx0, newy0,
									newx1, newy1 };
							// Each step passes the previous and current finger pair, so zoom and
							// rotation are applied incrementally.
							zoomImage(oldpoints, newpoints);
							x0 = event.getX(0);
							y0 = event.getY(0);
							x1 = event.getX(1);
							y1 = event.getY(1);
						}
					}
					break;
				}
				return true;
			}

			int oldx, oldy;
			int orix, oriy;
			int oriLeft, oriTop;
			boolean isMoved = false;
			
		});
	
	}

	/**
	 * Must run before any touch handling, since the listener and zoomImage read mKMPicture and
	 * mScale.
	 */
	public void setKMPicture(KMPicture KMPicture, float scale) {
		this.mKMPicture = KMPicture;
		this.mScale = scale;

		BitmapDrawable bdRawImg = new BitmapDrawable(getResources(), KMPicture
				.getImage());

		this.setImageDrawable(bdRawImg);
		RectF f = mKMPicture.getFrame();
		int width = (int) f.width();
		int height = (int) f.height();
		// Pictures at most 200 model units wide are stretched to fill the view.
		if(width<=modeWidth/2)this.setScaleType(ScaleType.FIT_XY);
		_width = (int) (width * mScale);
		_height = (int) (height * mScale);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(_width, _height);
		p.leftMargin = (int) (f.left * mScale);
		p.topMargin = (int) (f.top * mScale);
		this.setLayoutParams(p);
		Matrix matrix = KMPicture.getMatrix();
		if (matrix != null) {

			float values[] = { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
			matrix.getValues(values);
			// values[3] and values[0] are the sine and cosine terms of the stored rotation, so
			// atan2 yields an angle within -180 to 180 degrees.
			float a = (float) Math.atan2(values[3], values[0]);
			totalRotate = (float) Math.toDegrees(a);
			this.setRotation(totalRotate);
		}

		// Stores the view matrix, which now carries the restored rotation.
		mKMPicture.setMatrix(this.getMatrix());

	}

	public void showMenu() {
		callBack.onLongClickEvent(this);
	}



	public void setOldAngle(float[] points) {
		oldAngle = Rotation(points);
	}

	/**
	 * Clamps num so the span from num to num + width stays inside min..max: below min gives min,
	 * and overflow past max gives max - width. Example: num 350, width 100, max 400 returns 300;
	 * num -20 returns 0.
	 */
	private int getNumInRange(int num, float width, int min, int max) {
		if (num >= min) {
			if (num + width > max) {
				num = (int) (max - width);
			}
		} else {
			num = min;
		}
		return num;
	}

	public void moveAnimation(int oriLeft, int oriTop, int orix, int oriy,
			int oldx, int oldy, int newx, int newy) {
		clearAnimation();

		int wid = getWidth();
		int high = getHeight();
		// Offsets are clamped positions minus the start left/top. Example: oriLeft 50, orix 200,
		// oldx 210, newx 230, width 100, container 400 give left 80, so x is 30, and left2 60, so
		// x2 is 10.
		int left = getNumInRange(oriLeft + newx - orix, wid, 0, callBack.getSuperWidth());
		int top = getNumInRange(oriTop + newy - oriy, high, 0, callBack.getSuperHeight());

		int left2 = getNumInRange(oriLeft + oldx - orix, wid, 0, callBack.getSuperWidth());
		int top2 = getNumInRange(oriTop + oldy - oriy, high, 0, callBack.getSuperHeight());

		int x = left - oriLeft;
		int y = top - oriTop;
		int x2 = left2 - oriLeft;
		int y2 = top2 - oriTop;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

		// 利用TranslateAnimation使ImageView从一个位置移动到另一个位置
		TranslateAnimation animation = new TranslateAnimation(x2, x, y2, y);
		animation.setRepeatCount(0);
		animation.setDuration(60000);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		startAnimation(animationSet);

		invalidate();

		Log.d("gsx",oriLeft+", "+oriTop+", ori = "+ orix+", "+oriy+", old = "+oldx+", "+oldy+", new= "+ newx+", "+newy);
		Log.d("gsx",x2+", "+x+", "+y2+", "+y);
	}

	/**
	 * Commits a drag: x and y are total raw deltas from the gesture start. The clamped margins are
	 * stored, and the model frame is the same rectangle divided by mScale; margin 80 at scale 2
	 * gives frame left 40.
	 */
	public void setPos(int oriLeft, int oriTop, int x, int y) {
		clearAnimation();
		float wid = getWidth();
		float high = getHeight();
		int left = getNumInRange(oriLeft + x, wid, 0, callBack.getSuperWidth());
		int top = getNumInRange(oriTop + y, high, 0, callBack.getSuperHeight());

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
		p.leftMargin = left;
		p.topMargin = top;

		this.setLayoutParams(p);
		mKMPicture.setFrame(new RectF(p.leftMargin / mScale,
				p.topMargin / mScale,
				(p.leftMargin + this.getWidth()) / mScale, (p.topMargin + this
						.getHeight())
						/ mScale));

		Model.shareModel().shouldSave=true;
	}

	private float[] mOldPoint = { 0f, 0f, 0f, 0f };

	/**
	 * Growth per step is the change in finger distance divided by 400 pixels, applied to the
	 * current size. Example: width 200 with fingers 40 pixels farther apart gives n 0.1, _w 20 and
	 * width 220, and left moves back 10 to keep the centre.
	 */
	public void zoomImage(float[] oldpoints, float[] newpoints) {
		float s = pointsLength(oldpoints);
		float b = pointsLength(newpoints);
		int _oldw = getWidth();
		int _oldh = getHeight();
		float n = (b - s) / modeWidth;
		int _w = (int) (_oldw * n);
		int _h = (int) (_oldh * n);
		_width = _w + _oldw;
		_height = _h + _oldh;

		int toLeft = getLeft() - (_w / 2);
		int toTop = getTop() - (_h / 2);
		// The size is capped at 800 square or raised to 200 square only when both sides cross the
		// limit. The margin shift keeps the centre in place, and the result is square whatever the
		// picture's aspect.
		if (_width > modeWidth * 2 && _height > modeWidth * 2) {
			toLeft += (_width - modeWidth * 2) / 2;
			toTop += (_height - modeWidth * 2) / 2;
			_width = modeWidth * 2;
			_height = modeWidth * 2;
		}
		if (_width < modeWidth / 2 && _height < modeWidth / 2) {
			toLeft += (_width - modeWidth / 2) / 2;
			toTop += (_height - modeWidth / 2) / 2;
			_width = modeWidth / 2;
			_height = modeWidth / 2;
		}

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(_width,
				_height);
		p.leftMargin = toLeft;
		p.topMargin = toTop;
		this.setLayoutParams(p);
		this.setMeasuredDimension(_width, _height);

		// damp the touch points to smooth the rotation
		for (int i = 0; i < 4; i++) {
			// Each coordinate moves one fifth of the way from its last damped value, so 100 toward
			// 150 gives 110, and mOldPoint keeps that value for the next step.
			newpoints[i] = mOldPoint[i] + (newpoints[i] - mOldPoint[i]) / 5;
			mOldPoint[i] = newpoints[i];
		}

		float newAngle = Rotation(newpoints);
		float rotate = 0;
		// The first step after a second finger lands compares with oldAngle, taken from the
		// undamped down points; later steps compare with the previous step's angle.
		if (_flag) {
			rotate = newAngle - oldAngle;
			_flag = false;
			lastAngle = newAngle;
		} else {
			rotate = newAngle - lastAngle;
			lastAngle = newAngle;
		}
		totalRotate += rotate;

		this.setRotation(totalRotate);
		// Guards the divisions below against a zero scale.
		if (mScale == 0)
			mScale = 1;

		mKMPicture.setFrame(new RectF(p.leftMargin / mScale, p.topMargin
				/ mScale, (p.leftMargin + p.width) / mScale,
				(p.topMargin + p.height) / mScale));
		// The view matrix now includes the new rotation, so the model keeps it for setKMPicture to
		// read back.
		mKMPicture.setMatrix(this.getMatrix());
	}

	public float pointsLength(float[] points) {
		return (float) Math.sqrt(Math.pow(points[0] - points[2], 2)
				+ Math.pow(points[1] - points[3], 2));
	}

	/**
	 * Direction in degrees, from -180 to 180, of the vector from the second point to the first.
	 */
	public float Rotation(float[] src) {
		double delta_x = src[0] - src[2];
		double delta_y = src[1] - src[3];
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Opens the menu only if no release, second finger or larger move cancelled the press within
	 * the delay.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			if (isLongPress) {
				EditImageView.this.showMenu();
			}
		}
	};

}
