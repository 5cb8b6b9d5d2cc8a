/*
 * Draws one page thumbnail for the preview strip: a frame bitmap, the page's own thumbnail, a
 * highlight when the page is the note's current page, a corner badge for the delete or copy
 * selection state, and the page number beneath. The shared bitmaps come from static fields on
 * PreviewFragment, so those must be loaded before setInitParams runs init. The view sizes itself
 * to the given width and height plus 35 pixels for the number text, and setState redraws it when
 * the badge changes.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;

public class PreviewView extends View{
	
	/**
	 * States 2 to 5 pick the delete-unchecked, delete-checked, copy-checked and copy-unchecked
	 * badges in onDraw; state 1 shows no badge.
	 */
	public static final int STATE_NOMO = 1;
	public static final int STATE_DELETE_NOT_CHECK = 2;
	public static final int STATE_DELETE_CHECK = 3;
	public static final int STATE_COPY_CHECK=4;
	public static final int STATE_COPY_NOT_CHECK=5;
	
	//tools邊框寬度
	public static final float TOOLS_WIDTH = 48.0f;
	private float _imageScale;
	private float _imageScaleY;
	
	private Context context;
	private int state;
	private KMPage page;
	
	private Bitmap preview_page;
	private Bitmap preview_select_page;
	private Bitmap _thumbnailImage = null;
	private Matrix _thumbnailMatrix = null;
	
	private Paint mPicPaint;
	private Paint mTextPaint;
	private float width;
	private float height;
	private float _scale;
	private float density;

	private TextView edit_text_land;
	
	private float _screen_height;
	private float _screen_width;
	
	private Bitmap checkBitmap;
	private Bitmap uncheckBitmap;
	private Bitmap copyBitmap;
	private Bitmap uncopyBitmap;
	
	public PreviewView(Context context){
		super(context);
		
		this.context=context;
	}
	
	/**
	 * Only stores the values; the paints, scales and bitmaps stay unset until setInitParams is
	 * called.
	 */
	public PreviewView(Context context,KMPage page,int state,float width,float height){
		super(context);
		this.context=context;
		this.page=page;
		this.state=state;
		this.width=width;
		this.height=height;
	}
	
	public void setInitParams(KMPage page,int state,float width,float height){
		this.page=page;
		this.state=state;
		this.width=width;
		this.height=height;
		// edit_text_land is non-null only when the inflated edit_land layout contains a
		// land_textView, and init uses that to decide which display side counts as the width.
		LayoutInflater inflater = LayoutInflater.from(context);
		View land_Menu = inflater.inflate(R.layout.edit_land, null);
		edit_text_land = (TextView)land_Menu.findViewById(R.id.land_textView);
		init();
	}
	
	public int getState(){
		return state;
	}
	
	public void setState(int state){
		this.state=state;
		invalidate();
	}
	
	public KMPage getPage(){
		return page;
	}
	
	public void setPage(KMPage page){
		this.page=page;
	}
	
	
	private void init(){
		Display display = 
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
		// In both branches _scale is the chosen width divided by 1920; the other branch uses the
		// display height plus 48 as the width. For example, a display 1280 wide in this branch
		// gives a _scale of 0.667.
		if(edit_text_land != null){
		_screen_width = display.getWidth();
		_screen_height = display.getHeight()+48.0f;
		_scale = _screen_width /1920.0f;		
		}
		else{			
			_screen_width = display.getHeight()+48.0f;
			_screen_height = display.getWidth();
			_scale = _screen_width / 1920.0f;			
		}
		//preview選擇後刪除或複製用的圖示
		checkBitmap=PreviewFragment.checkBitmap;
		uncheckBitmap=PreviewFragment.uncheckBitmap;
		copyBitmap=PreviewFragment.copyBitmap;
		uncopyBitmap=PreviewFragment.uncopyBitmap;
		
		preview_page=PreviewFragment.preview_page;
		preview_select_page=PreviewFragment.preview_select_page;
		
		DisplayMetrics dm = new DisplayMetrics();        
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        density  = dm.density;
		
		mPicPaint = new Paint();
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);//抗鋸齒
		// Text size shrinks with both the scale and the density: 27 × 0.667 / 1.5 gives about 12.
		mTextPaint.setTextSize(27f * _scale / density);
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(Color.WHITE);
		
		// These factors map the shared frame bitmap onto the requested size, so preview_page must
		// already be non-null here. For a frame 200 pixels high and a height of 150, _imageScaleY
		// is 0.75.
		_imageScale = width/ preview_page.getWidth();
		_imageScaleY = height/preview_page.getHeight();
		
		_thumbnailImage = page.getThumbnailImage();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Matrix basePageMatrix = new Matrix();
		// Only _imageScaleY is used, so the frame keeps its aspect ratio and is fitted by height.
		basePageMatrix.postScale(_imageScaleY, _imageScaleY);
		basePageMatrix.postTranslate(0, 0);
		canvas.drawBitmap(preview_page, basePageMatrix, mPicPaint);
		
		//1.有縮圖時繪製縮圖
		if(this._thumbnailImage != null){
			basePageMatrix.reset();
			// Fits the thumbnail by height: a thumbnail 600 pixels high in a view of height 150 is
			// drawn at 0.25. This local _scale hides the field of the same name.
			float _scale = height / this._thumbnailImage.getHeight();
			basePageMatrix.postScale(_scale, _scale);
			basePageMatrix.postTranslate(0, 0);
			canvas.drawBitmap(this._thumbnailImage, basePageMatrix, mPicPaint);
		}
		
		//2.判断是否为当前页
		basePageMatrix.reset();
		basePageMatrix.postScale(_imageScaleY, _imageScaleY);
		basePageMatrix.postTranslate(0, 0);
		// The current page of the store's current note is checked on every draw, so the highlight
		// follows a change of page only when the view is redrawn.
		if(this.page.equals(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage())){
			canvas.drawBitmap(preview_select_page, basePageMatrix, mPicPaint);
		}
		
		//3.角标,右上角编辑选中
		basePageMatrix.reset();
		basePageMatrix.postScale(_imageScaleY, _imageScaleY);
		// Shifts the badge so its scaled right edge meets the view's width.
		basePageMatrix.postTranslate(width-checkBitmap.getWidth()*_imageScaleY, 0);
		if(state==STATE_DELETE_CHECK)
		{
			canvas.drawBitmap(checkBitmap, basePageMatrix, mPicPaint);
		}else if(state==STATE_DELETE_NOT_CHECK){
			canvas.drawBitmap(uncheckBitmap, basePageMatrix, mPicPaint);
		}
		else if(state==STATE_COPY_CHECK){
			canvas.drawBitmap(copyBitmap, basePageMatrix, mPicPaint);
		}
		else if(state==STATE_COPY_NOT_CHECK){
			canvas.drawBitmap(uncopyBitmap, basePageMatrix, mPicPaint);
		}
		
		//pageNum
		canvas.drawText(
				new StringBuilder().append("").append(
						page.getPageNum())
						.toString(),
				preview_page.getWidth() * _imageScaleY / 2f - 5, preview_page.getHeight() * _imageScaleY + 15,
				mTextPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The 35 extra pixels leave room for the page number, which onDraw places 15 pixels below
		// the scaled frame.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//加上字体高度35
		this.setMeasuredDimension((int) (width), (int) (height)+35);
	}
	
	/**
	 * Frees the thumbnail and the frame bitmap and clears both fields. preview_page is the same
	 * object taken from PreviewFragment, so recycling it here also recycles it for every other
	 * view holding that object.
	 */
	private void destoryBitmap(){
		if (_thumbnailImage != null && !_thumbnailImage.isRecycled()) {
			_thumbnailImage.recycle();
			_thumbnailImage = null;
			}
		if(preview_page!=null && !preview_page.isRecycled())
		{
			preview_page.recycle();
			preview_page=null;
		}
		System.gc();
	}
}
