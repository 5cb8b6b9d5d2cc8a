/*
 * Draws one note as a tile in the file manager grid: a file icon, the note's first-page thumbnail
 * over it, a highlight when the note is the store's current note, a badge chosen by the state, and
 * title, creation date and size text. The hosting FileManager activity supplies every bitmap, so
 * the view must be built with that activity as its context. init derives scale factors and sizes
 * from the display and the layout orientation. The full constructor and initFileViewParams both
 * run init; the other constructors don't, so initFileViewParams must run before the view is
 * measured or drawn.
 */
package com.briribex.android.noteledge.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

public class FileView extends View {
	
	private String name;
	/**
	 * State values pick the badge that onDraw draws in the tile's top-right corner; STATE_NOMO
	 * matches no branch there, so no badge is drawn.
	 */
	public static final int STATE_NOMO = 1;
	public static final int STATE_DELETE_NOT_CHECK = 2;
	public static final int STATE_DELETE_CHECK = 3;
	public static final int STATE_COPY_NOT_CHECK = 4;
	public static final int STATE_COPY_CHECK = 5;
	public static final int STATE_LOAD_NOT_CHECK = 6;
	public static final int STATE_LOAD_CHECK = 7;
	
	/**
	 * Design-space constants: pixel offsets and text sizes are written for a 1920-wide screen and
	 * scaled by _scale.
	 */
	public static final float TOOLS_WIDTH = 48;
	public static final float DEFAULT_SCREEN_WIDTH = 1920;
	public static final float DEFAULT_SCREEN_HEIGHT = 1200;
	
	/**
	 * Ratio of the actual screen width to the 1920 design width; for example, a 1280-wide screen
	 * gives 1280/1920 ≈ 0.667.
	 */
	float _scale; 
    int _screen_width;
	int _screen_height;
    
	/**
	 * Static, so every FileView shares these and each init overwrites them with the same
	 * display-derived values.
	 */
	public static int BITMAP_TOP;
	public static int TEXTSIZE_TOP;
	private Bitmap checkBitmap;
	private Bitmap uncheckBitmap;
	private Bitmap copyBitmap;
	private Bitmap uncopyBitmap;
	private Bitmap loadBitmap;
	private Bitmap unloadBitmap;
	
	
	private Bitmap file_bitmap;
	private Bitmap file_select_bitmap;
	private Bitmap background;
	private Bitmap _thumbnailImage;
	private Matrix _thumbnailMatrix = null;
	private float backgroundWidth;
	private float backgroundHeight;
	private float viewHeight;
	/**
	 * Width and height ratios of the target tile size to file_bitmap; onDraw scales icon and badge
	 * uniformly by the height ratio only.
	 */
	private float _imageScale;
	private float _imageScaleY;
	private float density;
	
	private Paint mPicPaint;
	private Paint mTextPaint;
	private Paint mTextPaint1;
	private Paint mTextPaint2;
	
	private int state;
	private float width;
	private float height;
	
	private KMNote note;
	private Context context;

	public FileView(Context context) {
		super(context);
		this.context = context;
	}
	
	public FileView(Context context, KMNote note, int state, float width, float height) {
		super(context);
		this.context = context;
		this.note = note;
		this.state = state;
		this.width = width;
		this.height = height;
		init();
	}
	
	public void initFileViewParams(KMNote note, int state, float width, float height) {
		this.note = note;
		this.state = state;
		this.width = width;
		this.height = height;
		init();
	}
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}
	
	
	public FileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public KMNote getNote(){
		return note;
	}
	
	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
		invalidate();
	}


	/**
	 * Reads display metrics, copies the shared bitmaps from the FileManager activity, sizes the
	 * paints, and fetches the thumbnail; needs note, width and height set first.
	 */
	private void init() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.filemanager, null);
		// The layout resource has a land_text view only in its landscape variant, so its presence
		// selects which display side counts as the width.
		TextView landText = (TextView)view.findViewById(R.id.land_text);
		// 設定螢幕寬高
		if (landText != null) {
			// Width = W
			_screen_width = display.getWidth();
			// TOOLS_WIDTH (48) is added to whichever side is taken from the display height.
			_screen_height = display.getHeight() + (int)TOOLS_WIDTH;
			_scale = _screen_width / DEFAULT_SCREEN_WIDTH;
		} else {
			// Width = H
			_screen_width = display.getHeight() + (int)TOOLS_WIDTH;
			_screen_height = display.getWidth();
			_scale = _screen_width / DEFAULT_SCREEN_WIDTH;
		}
		// The cast requires the context to be a FileManager; the bitmaps are shared references,
		// not loaded per view.
		checkBitmap = ((FileManager)context).checkBitmap;
		uncheckBitmap = ((FileManager)context).uncheckBitmap;
		copyBitmap = ((FileManager)context).copyBitmap;
		uncopyBitmap = ((FileManager)context).uncopyBitmap;
		loadBitmap = ((FileManager)context).loadBitmap;
		unloadBitmap = ((FileManager)context).unloadBitmap;
		file_bitmap = ((FileManager)context).file_bitmap;
		file_select_bitmap = ((FileManager)context).file_select_bitmap;
		background = ((FileManager)context).background;
		mPicPaint = new Paint();

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		// Text sizes scale with the screen and divide by density; at _scale 0.667 and density 1.5,
		// this gives 33*0.667/1.5 ≈ 14.7.
		mTextPaint.setTextSize(33 * _scale / density);
		mTextPaint.setStyle(Paint.Style.STROKE);
		
		mTextPaint1 = new Paint();
		mTextPaint1.setColor(Color.WHITE);
		mTextPaint1.setAntiAlias(true);
		mTextPaint1.setTextSize(24 * _scale / density);
		mTextPaint1.setStyle(Paint.Style.STROKE);
		
		mTextPaint2 = new Paint();
		mTextPaint2.setColor(Color.WHITE);
		mTextPaint2.setAntiAlias(true);
		mTextPaint2.setTextSize(23 * _scale / density);
		mTextPaint2.setStyle(Paint.Style.STROKE); 
		
		_imageScale = width / file_bitmap.getWidth();
		_imageScaleY = height / file_bitmap.getHeight();
		// Text baselines: with _scale 0.667, BITMAP_TOP = (int)37.3 = 37 and TEXTSIZE_TOP =
		// (int)78.0 = 78, so the images start below the three text lines.
		BITMAP_TOP = (int)(56 * _scale);
		TEXTSIZE_TOP = (int)(117 * _scale);
		float w = display.getWidth();
		backgroundWidth = background.getWidth();
		backgroundHeight = background.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(w/backgroundWidth, w/backgroundWidth);
		// view height is the background height scaled to the display width
		viewHeight = backgroundHeight*(w/backgroundWidth);
		
		// Requires the note to have a page at index 0; the thumbnail may be null, in which case
		// onDraw skips it.
		_thumbnailImage = note.pageAtIndex(0).getThumbnailImage();

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("-------fileView-----", "fileView");
		Matrix matrix = new Matrix();
		matrix.postScale(_imageScaleY, _imageScaleY);
		matrix.postTranslate(0,TEXTSIZE_TOP);
		canvas.drawBitmap(file_bitmap,matrix, mPicPaint);
		
		if (_thumbnailImage != null) {
			matrix.reset();
			// Scales the thumbnail so its height equals the tile height, whatever its width, and
			// draws it from the same top offset as the icon.
			float scale = height / _thumbnailImage.getHeight();
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, TEXTSIZE_TOP);
			canvas.drawBitmap(_thumbnailImage, matrix, mPicPaint);
		}

		matrix.reset();
		matrix.postScale(_imageScaleY, _imageScaleY);
		matrix.postTranslate(0,TEXTSIZE_TOP);
		// The highlight is drawn only when this tile's note equals the store's current note.
		if(note.equals(KMNoteStore.getKMNoteStore().getCurrentNote()))
			canvas.drawBitmap(file_select_bitmap,matrix, mPicPaint);
		
		
		matrix.reset();
		matrix.postScale(_imageScaleY, _imageScaleY);
		// Every badge is placed by checkBitmap's scaled width, so it is right-aligned against the
		// tile width.
		matrix.postTranslate(width-checkBitmap.getWidth()*_imageScaleY,TEXTSIZE_TOP);
		if(state == STATE_DELETE_CHECK){
			
			canvas.drawBitmap(checkBitmap, matrix, mPicPaint);
		}
		else if(state == STATE_DELETE_NOT_CHECK){
			
			canvas.drawBitmap(uncheckBitmap, matrix, mPicPaint);
		}
		else if(state == STATE_COPY_CHECK){
			canvas.drawBitmap(copyBitmap, matrix, mPicPaint);
		}
		else if(state == STATE_COPY_NOT_CHECK){
			
			canvas.drawBitmap(uncopyBitmap, matrix, mPicPaint);
		}
		else if(state == STATE_LOAD_CHECK){
			canvas.drawBitmap(loadBitmap, matrix, mPicPaint);
		}
		else if(state == STATE_LOAD_NOT_CHECK){
			
			canvas.drawBitmap(unloadBitmap, matrix, mPicPaint);
		}
		// Drops the last three characters of the title. A title shorter than three characters
		// draws as empty.
		if(note.getTitle() != null)
			canvas.drawText((note.getTitle()).substring(0, Math.max(0, note.getTitle().length()-3)), 5, BITMAP_TOP, mTextPaint);
		// Date and size lines sit 30 and 50 scaled pixels below the title baseline, each in a
		// slightly smaller paint.
		if(note.getCreateDate() != null)
			canvas.drawText(Cofig.stringFromDate(note.getCreateDate(), "yyyy-MM-dd"), 5, BITMAP_TOP+30*_scale, mTextPaint1);
		canvas.drawText(Cofig.noteSizeString(note.getNoteSize())+"", 5, BITMAP_TOP+50*_scale, mTextPaint2);
		
	}
	/**
	 * Ignores the parent's measure specs: the measured size is always the configured width by
	 * viewHeight.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int)width, (int)viewHeight);

	}

}
