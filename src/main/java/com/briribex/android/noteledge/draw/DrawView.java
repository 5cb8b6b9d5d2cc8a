/*
 * Keeps a fixed 800×1101 offscreen bitmap as the drawing surface and scales it to the view's width
 * on screen. Touch points are divided by that scale into bitmap coordinates and passed through a
 * three-point window. Once the window holds enough points of the current stroke, draw() stamps a
 * rotated, resized brush image along a quadratic curve. The stamp image, its colour and its alpha
 * are chosen on each ACTION_DOWN from the shared DrawBrush settings. Brush type 6 erases ink
 * instead of adding it, and reports its position through the callBack hooks.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;
import com.briribex.android.noteledge.model.Model;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {

	/**
	 * Size of the ink bitmap in drawing units; every stroke coordinate is stored in this space,
	 * whatever the screen size.
	 */
	public static final int DEFAULT_DRAW_WIDTH = 800;
	public static final int DEFAULT_DRAW_HEIGHT = 1101;
	protected static final int DEFAULT_SCREEN_WIDTH = 1920;

	/**
	 * Holds all ink; mCanvas draws into it and onDraw only copies it to the screen.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint mBitmapPaint;
	private Paint mPaint;
	/**
	 * Eraser paint, used only for brush type 6.
	 */
	private Paint ePaint;

	public DrawBrush brushData;

	/**
	 * Sliding window of the last three stroke points: pre is the curve start, con the control
	 * point, cur the end.
	 */
	float prePointx, conPointx, curPointx;
	float prePointy, conPointy, curPointy;

	/**
	 * Moves seen since ACTION_DOWN; draw() waits until the window is filled with points of this
	 * stroke.
	 */
	int pointCount;
	// 點擊模式
	private int MODE;
	// 繪畫
	static final int DRAW = 1;
	// 移動
	static final int MOVE = 2;

	// 存檔路徑名稱
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/";
	// 畫圖筆刷
	private Bitmap bitmap;

	// 幾何矩陣
	Matrix mMatrix = new Matrix();
	// 筆刷大小
	float size;
	// 上一個筆刷大小
	float preSize;
	// 此次筆刷大小
	float drawSize;
	 private int DrawWidth;
	 private int DrawHeight;
	 // 螢幕縮放比例。
	protected float mScaleRate;
	 // 螢幕顯示的寬度。
	protected int mViewWidth;

	/**
	 * Hooks with empty bodies, so a listener overrides only the events it needs.
	 */
	public static class callBack {
		public void eraseShow(int x, int y) {
		}

		public void eraseMove(int x, int y) {
		}

		public void eraseHidden() {
		}

		public void touchDown(boolean isDraw) {
		}
	}

	public callBack callback;

	public void setCallBack(callBack call) {
		callback = call;
	}

	public callBack getCallBack() {
		return callback;
	}

	public DrawView(Context context, int w, int h) {
		super(context);
		init();
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		brushData = DrawBrush.getInstance();
		
		DrawWidth=DEFAULT_DRAW_WIDTH;
		DrawHeight=DEFAULT_DRAW_HEIGHT;
		
		size = 32;
		mBitmap = Bitmap.createBitmap(DrawWidth,
				DrawHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mBitmapPaint = new Paint();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setXfermode(null);
		mPaint.setAntiAlias(true);
		// SRC_ATOP paints the colour only where the stamp image is opaque, so the stamp's shape is
		// kept and recoloured.
		mPaint.setColorFilter(new PorterDuffColorFilter( Color.BLACK, PorterDuff.Mode.SRC_ATOP));

		ePaint = new Paint();
		// DST_OUT removes existing ink wherever the stamp is opaque, which makes type 6 an eraser.
		ePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		ePaint.setColor(Color.BLACK);

		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.brushimage2);
	}

	// 畫布
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
			canvas.scale(mScaleRate, mScaleRate, 0, 0);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.restore();
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Fits the 800-unit width to the view: a view 1600 pixels wide gives 2.0, so the bitmap is
		// drawn at double size.
		mScaleRate = w / (float)DEFAULT_DRAW_WIDTH;
	}

	// 觸碰監聽
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		Model.shareModel().shouldSave = true;
		float x = event.getX(), y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (brushData.isDrawMode) {
				MODE = DRAW;
				preSize = 0;
				// Passes the scale so the point is stored in bitmap units, not view pixels.
				addPoint(x, y,mScaleRate);
				pointCount = 0;
				// Brush size 24 gives a stamp size of 20.
				size = brushData.getBrushSize() / (float) 1.2;
				if (bitmap != null) {
					bitmap = null;
				}

				if (brushData.getBrushType() != 6) {

					mPaint.setColorFilter(new PorterDuffColorFilter(
							brushData.getBrushColor(), PorterDuff.Mode.SRC_ATOP));
					int alphaTemp;
					if (brushData.getBrushType() == 2
							|| brushData.getBrushType() == 5 || brushData.getBrushType() == 4) {
						// These types read opacity as a percentage: 50 becomes alpha 127.
						alphaTemp = (int) ((brushData.getBrushOpacity()) * 2.55f);
					} else {
						// Alpha falls as the stamp grows: opacity 50 at size 20 gives 50, at size
						// 40 it gives 25.
						alphaTemp = (int) (brushData.getBrushOpacity() / (((float) size) / 20));
					}
					// The stamp file is picked by brush type plus one, so type 0 loads
					// brushimage1.png.
					bitmap = BitmapFactory.decodeStream(this.getClass()
							.getResourceAsStream(
									"/res/drawable-hdpi/brushimage"
											+ String.valueOf(brushData
													.getBrushType() + 1)
											+ ".png"));
					mPaint.setAlpha(alphaTemp);

				} else {
					ePaint.setAlpha(brushData.getBrushOpacity());
					bitmap = BitmapFactory.decodeStream(this.getClass()
							.getResourceAsStream(
									"/res/drawable-hdpi/eraseimage.png"));

				}
				invalidate();
			}
			// Called without a null check, so setCallBack must run before touches arrive.
			getCallBack().touchDown(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (brushData.isDrawMode) {
				if (MODE == DRAW) {
					addPoint(x, y,mScaleRate);
					pointCount++;
					// Down adds one point and moves one, two and three add more, so at the third
					// move pre, con and cur all belong to this stroke and no point from the
					// previous stroke is used.
					if (pointCount > 2)
						draw();
					if (brushData.getBrushType() == 6) {
						getCallBack().eraseMove((int) x, (int) y);
					}
					invalidate();
				}
			}
			break;
		// A second finger switches to MOVE, so later moves and the lift of this gesture draw
		// nothing.
		case MotionEvent.ACTION_POINTER_DOWN:
			MODE = MOVE;
			getCallBack().touchDown(false);
			break;
		case MotionEvent.ACTION_UP:
			if (brushData.isDrawMode) {
				if (MODE == DRAW) {
					addPoint(x, y,mScaleRate);
					// A tap or a one-move stroke repeats the lift point to push stale points out:
					// a tap leaves pre at the down point and con and cur at the lift point.
					if(pointCount<2) addPoint(x, y,mScaleRate);
					draw();
					if (brushData.getBrushType() == 6) {
						getCallBack().eraseHidden();
					}
					invalidate();
					
				}
			}

			break;
		}
		// Events are consumed only in draw mode; otherwise they go on to the parent.
		return brushData.isDrawMode;
	}

	public void addPoint(float x, float y ,float scalerate) {
		addPoint(x / scalerate, y / scalerate);
		
	}
	
	public void addPoint(float x, float y) {
		prePointx = conPointx;
		prePointy = conPointy;
		conPointx = curPointx;
		conPointy = curPointy;
		curPointx = x;
		curPointy = y;
	}

	/**
	 * Stamps the brush along the quadratic Bezier from pre through con to cur, sizing each stamp
	 * from the one before.
	 */
	public void draw() {
		float rawLength = pointsLength(curPointx, curPointy,prePointx, prePointy);
		float length = (float) Math.max(rawLength, 1.0);
		// One step per unit of the pre-to-cur distance: a distance of 10 gives a step of 0.1.
		float tStep = 1.0f / length;
		float t = tStep;
		float clampedLength = length;
		if (clampedLength > 120)
			clampedLength = 120;
		float drawPointx = conPointx, drawPointy = conPointy;
		float preLen = 0, len = 0;
		float drawPrex = 0, drawPrey = 0;
		// Runs for about half the distance, so t goes only to about 0.5: with a distance of 10
		// there are five stamps, at t 0.1 to 0.5.
		for (int i = 0; i < length / 2.0f; i++) {
			drawPointx = (float) (Math.pow(1 - t, 2) *prePointx+ 2 * t* (1 - t) * conPointx + Math.pow(t, 2) * curPointx);
			drawPointy = (float) (Math.pow(1 - t, 2) *prePointy+ 2 * t* (1 - t) * conPointy + Math.pow(t, 2) * curPointy);
			len = pointsLength(drawPointx, drawPointy, drawPrex, drawPrey);
			// Only the first stamp after ACTION_DOWN uses the distance: size 20 and distance 60
			// give 10. Later stamps grow by 0.05 when the step gets shorter and shrink by 0.05
			// when it gets longer.
			if (preSize == 0) {
				drawSize = ((120 - clampedLength) / 120) * size;
			} else if (len < preLen) {
				drawSize = preSize + 0.05f;
			} else {
				drawSize = preSize - 0.05f;
			}
			// Keeps the stamp between a third of size and twice size.
			if (drawSize > (size * 2)) {
				drawSize = (size * 2);
			} else if (drawSize < (size / 3)) {
				drawSize = (size / 3);
			}
			int degrees = (int) (Math.random() * 360);
			mMatrix = new Matrix();
			// A random turn about the stamp's centre hides repeats along the line; type 4 is never
			// turned.
			if(brushData.getBrushType() !=4)mMatrix.setRotate(degrees, bitmap.getWidth() / 2,bitmap.getHeight() / 2); 
			
			// Types 2 and 6 keep a fixed stamp size; type 5 is squashed to 0.8 by 0.6.
			if (brushData.getBrushType() != 6 && brushData.getBrushType() != 2) {
				if (brushData.getBrushType() == 5) {
					mMatrix.postScale(drawSize * (float) 0.8 / bitmap.getWidth(),
							drawSize * (float) 0.6 / bitmap.getHeight());
				} else {
					mMatrix.postScale(drawSize / bitmap.getWidth(), drawSize / bitmap.getHeight());
				}
				mMatrix.postTranslate(drawPointx - drawSize / 2 , drawPointy - drawSize / 2);

			} else {
				mMatrix.postScale(size / bitmap.getWidth(), size /bitmap.getHeight());
				mMatrix.postTranslate(drawPointx - size / 2 , drawPointy - size / 2);
			}
			
			if (brushData.getBrushType() == 6) {
				mCanvas.drawBitmap(bitmap, mMatrix, ePaint);
			} else {
				mCanvas.drawBitmap(bitmap, mMatrix, mPaint);
			}
			
			drawPrex = drawPointx;
			drawPrey = drawPointy;
			preLen = len;
			preSize = drawSize;
			t += tStep;
		}
		// The next call's control point becomes the last stamped point, so the next segment starts
		// from where this one ended.
		conPointx = drawPointx;
		conPointy = drawPointy;

	}

	public float pointsLength(float x, float y, float x2, float y2) {

		return (float) Math.sqrt((Math.pow(x - x2, 2) + Math.pow(y - y2, 2)));
	}

	public void drawImage(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
	    // Scales evenly so the image height fills DrawHeight: an image 2202 high is drawn at half
	    // size.
	    matrix.setScale((float) DrawHeight/h, (float) DrawHeight/h);
	    mCanvas.drawBitmap(bitmap, matrix, mBitmapPaint);
		// The bitmap passed in is recycled here, so the caller must not use it afterwards.
		bitmap.recycle();
		 // 清理内存
        System.gc();
	}

	public Bitmap getDrawImage() {
		return mBitmap;
	}

	public void clear() {
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	public void setCanvasAlpha(boolean isAlpha) {
		if (isAlpha) {
			// View alpha of about 0.2.
			setAlpha(50 / 255f);
		} else {
			setAlpha(1f);
		}

		invalidate();
	}

	
	/**
	 * Writes the bitmap as a PNG under ALBUM_PATH; mkdir creates only the last folder of that
	 * path.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
	}

	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				saveFile(mBitmap, "text.png");
			} catch (IOException e) {
			}
		}
	};

	// 儲存圖片
	public void saveImage() {
		// Saves mBitmap to text.png off the UI thread.
		new Thread(saveFileRunnable).start();
	}

}
