/*
 * Base for note objects that sit as children of a RelativeLayout and can be dragged, clicked and
 * long-pressed. Position lives in the layout margins in screen pixels, while the model object's
 * frame is kept in unscaled units, where screen = frame × mScale. Each touch runs a down–move–up
 * cycle. Down records the start and posts a long-press runnable, move shows the drag as a
 * translation clamped to the parent size from the callback, and up commits the clamped margins and
 * the frame. Subclasses supply the unscaled object size and the actions.
 */
package com.briribex.android.noteledge.edit;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.Model;

public abstract class EditViewFromRelativeLayout extends RelativeLayout implements View.OnTouchListener {
	/**
	 * True from ACTION_DOWN until the long press fires, the finger moves more than
	 * LONG_TOUCH_RANGE pixels, or the touch ends. While it is true, ACTION_UP counts as a click.
	 */
	protected boolean isLongTouchReady = false;
	private static final float LONG_TOUCH_RANGE = 8.0f;
	protected Runnable longTouchRunnable;

	private KMObject kmObject;

	/**
	 * dragBegin and the drag clamping call it directly, so it must be set before the first touch.
	 */
	private EditObjectCallBack callback = null;


	/**
	 * Screen pixels per frame unit; at 0.9 a 100-unit frame is drawn 90 pixels wide.
	 */
	protected float mScale = 1.0f;

	/**
	 * The defaults do nothing and return 0. Overriding getSuperWidth and getSuperHeight supplies
	 * the area that drags are clamped to.
	 */
	public static class EditObjectCallBack{
		public void delete(){}
		public void onLongTouch(EditViewFromRelativeLayout obj){}
		public void move(){}
		public int getSuperWidth(){return 0;}
		public int getSuperHeight(){return 0;}
	}

	public EditViewFromRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditViewFromRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditViewFromRelativeLayout(Context context) {
		super(context);
		init();
	}

	private void init(){
		longTouchRunnable = new Runnable() {
			@Override
			public void run() {
				longTouchEvent();
			}
		};
		setOnTouchListener(this);
	}

	/**
	 * Clearing the flag first keeps the following ACTION_UP from also treating the touch as a
	 * click.
	 */
	protected void longTouchEvent(){
		isLongTouchReady = false;
		if(callback != null){
			callback.onLongTouch(this);
		}
	}

	public LongClickObjectMenu.MenuState getMenuState(){
		Log.d("gsx","EditViewFromRelativeLayout.getMenuState()");
		return LongClickObjectMenu.MenuState.VIDEO;
	};
	public void setCallBack(EditObjectCallBack ocallback){callback = ocallback;};
	public void setKMObject(KMObject okmObject){kmObject = okmObject;};
	public KMObject getKMObject(){return kmObject;};
	public abstract void copy();
	public abstract void cut();
	public abstract void save();
	public abstract void remove();
	public abstract void onClick();
	protected abstract int getObjectWidth();
	protected abstract int getObjectHeight();

	/**
	 * saveData and loadData need a model object set through setKMObject and RelativeLayout params
	 * already attached.
	 */
	protected void saveData(){
		kmObject.setFrame(getPosTranslatedFrameRectF());
	}

	protected void loadData(){
		setPosTranslatedFrameRectF(kmObject.getFrame());
	}


	View parent;
	public void setParentView(ViewParent oparentView){parentView = oparentView;};
	ViewParent parentView;
	public void setParent(View oparent){parent = oparent;}

	public void setScale(float of){
		mScale = of;
	}

	/**
	 * Maps the scale range [sMin, sMax] linearly onto [min, max], then clamps. E.g. with (1.0,
	 * 0.8, 50, 40), scale 1.2 gives 60, cut to 50, and scale 0.5 gives 25, raised to 40.
	 */
	protected int calculScaleMargin(float sMax,float sMin,int max,int min,float scale){
		return (int)Math.min(max,Math.max(min,(scale-sMin)*(max-min)/(sMax-sMin)+min));
	}

	protected void updateView(){
		updateTranslatedSize();
		invalidate();
		Model.shareModel().shouldSave = true;
	};

	public void setPos(float left,float top){
		Log.d("gsx", "+++" + left + ", " +  top);
		setTranslatedPos(left,top);
	}

	/**
	 * orix/oriy hold the raw down point and oriLeft/oriTop the view's position at down. newx/newy
	 * hold the last raw point, and oldDx/oldDy the last offset from the down point, which
	 * ACTION_UP commits.
	 */
	int newx,newy,orix,oriy,oriTop,oriLeft,oldDx,oldDy;
	boolean isMoved = false;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.d("gsx","ACTION_DOWN");
				isMoved = false;
				orix = (int)event.getRawX();
				oriy = (int)event.getRawY();
				oriLeft = getLeft();
				oriTop = getTop();
				dragBegin();
				newx = (int) event.getRawX();
				newy = (int) event.getRawY();
				oldDx = 0;
                oldDy = 0;

				isLongTouchReady = true;
				postDelayed(longTouchRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("gsx","ACTION_MOVE");
				isMoved = true;
				int x = (int)event.getRawX();
				int y = (int)event.getRawY();
				// The drag is shown through an animation rather than by moving margins, so layout
				// changes only once, at ACTION_UP.
				dragAnimation(oriLeft,oriTop,orix,oriy, x, y, newx,newy);
				oldDx = x-orix;
				oldDy = y-oriy;
				newx = x;
				newy = y;

				// Cancel the pending long touch once the finger has moved too far
				if (isLongTouchReady &&
					(Math.abs(x - orix) > LONG_TOUCH_RANGE || Math.abs(y - oriy) > LONG_TOUCH_RANGE)) {
					removeCallbacks(longTouchRunnable);
					isLongTouchReady = false;
				}

				break;
			case MotionEvent.ACTION_UP:
				// A small move inside LONG_TOUCH_RANGE still commits the position and then also
				// counts as a click.
				if(isMoved){
					updatePosition(oriLeft, oriTop, oldDx, oldDy);
					isMoved = false;
            	}
				if (isLongTouchReady) {
					removeCallbacks(longTouchRunnable);
					isLongTouchReady = false;
					onClick();
				}
				break;
		}
		// Consumes every event so the move and up events keep coming to this view.
		return true;
	}

	private void dragBegin(){
		callback.move();
	}

	/**
	 * Clamps the offset from the down point so the scaled box stays inside the parent. It then
	 * holds the view there as a still translation lasting a minute, until the next move or a
	 * position update clears it.
	 */
	private void dragAnimation(int oriLeft,int oriTop,int orix,int oriy,int x,int y,int oldx,int oldy){
		clearAnimation();
		int dx = x-orix;
		int dy = y-oriy;
		float scaleWidth = getObjectWidth() * mScale;
		float scaleHeight = getObjectHeight() * mScale; 

		int xInRange = getNumInRange(oriLeft + dx, scaleWidth, 0,callback.getSuperWidth());
		int yInRange = getNumInRange(oriTop + dy, scaleHeight, 0, callback.getSuperHeight());
		
		getNumInRange(oriLeft+oldx-orix, scaleWidth, 0,callback.getSuperWidth());
		getNumInRange(oriTop+oldy-oriy, scaleHeight, 0, callback.getSuperHeight());
		
		int newDx = xInRange-oriLeft;
		int newDy = yInRange-oriTop;
		
		int oldDx = xInRange-oriLeft;
		int oldDy = yInRange-oriTop;
		
		LayoutParams layoutParams = (LayoutParams)getLayoutParams();
		TranslateAnimation animation = new TranslateAnimation(newDx, oldDx, newDy, oldDy);
		animation.setRepeatCount(0);
		animation.setDuration(1000*60);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		startAnimation(animationSet);
		invalidate();
	}

	/**
	 * Commits a drag: it clamps the start position plus the last offset, writes the result to the
	 * margins and stores the matching frame.
	 */
	private void updatePosition(int oriLeft,int oriTop,int dx,int dy){
				clearAnimation();
				LayoutParams layoutParams;
				float scaleWidth = getObjectWidth() * mScale;
				float scaleHeight = getObjectHeight() * mScale; 
				
				int xInRange = getNumInRange(oriLeft + dx, scaleWidth, 0,callback.getSuperWidth());
				int yInRange = getNumInRange(oriTop + dy, scaleHeight, 0,callback.getSuperHeight());
				
				layoutParams = (LayoutParams)getLayoutParams();
				layoutParams.leftMargin = xInRange;
				layoutParams.topMargin = yInRange;
				setLayoutParams(layoutParams);

				kmObject.setFrame(getPosTranslatedFrameRectF());

		Model.shareModel().shouldSave = true;
	}

	/**
	 * Re-clamps the current left/top into the parent bounds and stores the frame. Unlike the
	 * private overload, it uses the laid-out position rather than a drag offset.
	 */
	protected void updatePosition(){
		Log.d("gsx","updatePosition");
		float scaleWidth = getObjectWidth() * mScale;
		float scaleHeight = getObjectHeight() * mScale; 
		
		int xInRange = getNumInRange(getLeft(), scaleWidth, 0,callback.getSuperWidth());
		int yInRange = getNumInRange(getTop(), scaleHeight, 0,callback.getSuperHeight());
		Log.d("gsx","xInRange " + xInRange);
		Log.d("gsx","yInRange " + yInRange);

		LayoutParams p = (LayoutParams)getLayoutParams();
		p.leftMargin = xInRange;
		p.topMargin = yInRange;
		setLayoutParams(p);

		kmObject.setFrame(getPosTranslatedFrameRectF());

		Model.shareModel().shouldSave = true;
	}
	
	/**
	 * Clamps num so that [num, num+width] lies in [low, height], where "height" is the upper
	 * bound. E.g. with width 200 and bound 1000, -5 gives 0 and 900 gives 800. If width exceeds
	 * the bound, the result is negative.
	 */
	private int getNumInRange(int num, float width, int low, int height){
		Log.d("gsx", "num " + num + ", width " + width + ", low " + low + "height, " + height);
		if(num < low){
			num = low;
		}else if(num + width > height){
			num = (int)(height - width);
		}
		return num;
	}


	/**
	 * Converts screen margins to frame units, with the unscaled object size as the extent. E.g.
	 * left 90 at scale 0.9 gives a frame from 100 to 100 + width.
	 */
	private RectF calculTranslatedFrameRectF(float left,float top){
		return new RectF(left/mScale
				,top/mScale
				,left/mScale + getObjectWidth()
				,top/mScale + getObjectHeight());
	}

	private RectF getPosTranslatedFrameRectF(){
		LayoutParams p = (LayoutParams)getLayoutParams();
		return calculTranslatedFrameRectF(p.leftMargin,p.topMargin);
	}

	/**
	 * Reverses the conversion: frame left 100 at scale 0.9 becomes margin 90. Width and height
	 * come from the object size, not from the frame.
	 */
	private void setPosTranslatedFrameRectF(RectF rectf){
		LayoutParams p = (LayoutParams)getLayoutParams();
		p.leftMargin = (int)(rectf.left*mScale);
		p.topMargin = (int)(rectf.top*mScale);
		p.width = (int)(getObjectWidth()*mScale);
		p.height = (int)(getObjectHeight()*mScale);
		setLayoutParams(p);
	}

	protected void updateTranslatedSize(){
		LayoutParams op = (LayoutParams)getLayoutParams();
		op.width = (int)(getObjectWidth()*mScale);
		op.height = (int)(getObjectHeight()*mScale);
		setLayoutParams(op);
	}

	private void setTranslatedPos(float left,float top){
		Log.d("gsx","setTranslatedPos()");
		LayoutParams p = (LayoutParams)getLayoutParams();
		p.leftMargin = (int)(mScale*left);
		p.topMargin = (int)(mScale*top);
		setLayoutParams(p);
	}
	
	/**
	 * Parent size in frame units; e.g. 900 pixels at scale 0.9 gives 1000.
	 */
	private int getTranslatedParentWidth(){
		return (int)(callback.getSuperWidth()/mScale);
	}

	private int getTranslatedParentHeight(){
		return (int)(callback.getSuperHeight()/mScale);
	}

}
