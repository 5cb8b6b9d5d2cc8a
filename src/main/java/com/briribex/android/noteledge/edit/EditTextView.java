/*
 * Shows a text box on a note page that can be dragged with one finger and rotated with two, and
 * keeps it in step with a KMText model whose frame is stored in model units (view pixels divided
 * by mScale). The touch listener on the inner TextEdit drives everything: while dragging it plays
 * a TranslateAnimation away from the position held at touch-down, and on release setPos writes the
 * clamped offset into the layout margins and the model frame. A second finger switches to
 * rotation, which adds angle deltas into totalRotate and copies the view matrix into the model. A
 * tap turns on editing, and the keyboardExit callback writes the text back and turns editing off.
 * _callBack and setKMText must be set before touches arrive, because the handlers use _callBack,
 * mKMText and mScale without checks.
 */
package com.briribex.android.noteledge.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.Model;

public class EditTextView extends RelativeLayout {
	public TextEdit _editText;			//输入框
	public EditCallBack _callBack;
	/**
	 * Subtracted from the view width when clamping, so up to this many pixels of the view may hang
	 * past the parent's right edge.
	 */
	public static int TEXT_HIDE_SIZE = 200;
	private float beginX, beginY, moveX, moveY;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ROTATE = 2;
	/**
	 * Static, so a single gesture mode is shared by every EditTextView instance.
	 */
	private static int mode = NONE;

	/**
	 * oneRotate is the change in angle for one move event, oldAngle is the angle when the second
	 * finger went down, and lastAngle is the angle at the previous move.
	 */
	private float oneRotate = 0f;
	private float oldAngle = 0f;
	private float lastAngle = 0f;
	private float totalRotate = 0f;
    /**
     * True right after a second finger lands, so that the first move event measures its change
     * from oldAngle.
     */
    private boolean _flag = false;
    /**
     * Smoothed view-local coordinates of the two fingers, as x0, y0, x1, y1.
     */
    private float[] mOldPoints = {0f, 0f, 0f, 0f};
    public KMText mKMText;
    /**
     * Factor from model units to view pixels, set by setKMText.
     */
    public float mScale;
    public Button _deleteBtn;
	
	/**
	 * 构造EditTextView
	 * @param context
	 * @param isNew:是否为新建的，是新建为true，保存写入kmnote为false
	 */
	public EditTextView(Context context, boolean isNew) {
		super(context);
		// A new box starts in the editing look with the delete button shown. A loaded box is
		// transparent, hides the button and is not focusable, so touching it drags it instead of
		// opening the keyboard.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edit_text, null, true);
		addView(view);
		
		_deleteBtn = (Button) view.findViewById(R.id.edit_text_delete);
		// Only the positive button of the confirmation dialog calls delete(), which hands the
		// removal to the callback.
		_deleteBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setMessage(R.string.delete_text);
				alert.setPositiveButton(R.string.EditFragment_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						delete();
						dialog.dismiss();
					}
				});
				alert.setNeutralButton(R.string.EditFragment_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		});
		
		_editText = (TextEdit) view.findViewById(R.id.edit_text_editText);
		if (isNew)
			_editText.setBackgroundColor(Color.rgb(241, 200, 129));
		else {
			_deleteBtn.setVisibility(View.INVISIBLE);
			_editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
			_editText.setFocusable(false);
		}
		
		_editText.setOnTouchListener(new OnTouchListener() {
			// orix/oriy are the raw touch point at touch-down, oriLeft/oriTop are the view
			// position at touch-down, and oldx/oldy are the last raw point seen.
			int oldx = 0;
			int oldy = 0;
			int orix = 0;
			int oriy = 0;
			int oriLeft = 0;
			int oriTop = 0;
			boolean isMoved = false;
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch marks the model as needing a save.
				Model.shareModel().shouldSave = true;
				// Sends the event to the edit field's own handling, because returning true below
				// stops the framework from doing so.
				v.onTouchEvent(event);
				// Masking drops the pointer index so that ACTION_POINTER_DOWN and
				// ACTION_POINTER_UP match their cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					// 手指压下屏幕  
					case MotionEvent.ACTION_DOWN:  
						oldx = orix = (int) event.getRawX();
						oldy = oriy = (int) event.getRawY(); 
						oriLeft = getLeft();
						oriTop = getTop();
						isMoved = false;
						beginX = event.getRawX();  
						beginY = event.getRawY();
						dragBegin();
						
						moveX = event.getRawX();
						moveY = event.getRawY();
						mode = DRAG;
						break;  
	
					// 手指在屏幕上移动，改事件会被不断触发  
					case MotionEvent.ACTION_MOVE:
						if (mode == DRAG){
							isMoved = true;
							int newx = (int)event.getRawX();
							int newy = (int)event.getRawY();

							// The layout stays where it was at touch-down, and only the drawn
							// position follows the finger, as an offset from oriLeft/oriTop.
							moveAnimation(oriLeft, oriTop, orix, oriy, oldx, oldy, newx, newy);
							oldx = newx;
							oldy = newy;
						}
						else if (mode == ROTATE) {
							// Rotation reads the view-local positions of the first two pointers.
							float[] points = new float[4];
							points[0] = event.getX(0);
							points[1] = event.getY(0);      
							points[2] = event.getX(1);
							points[3] = event.getY(1);

							// 平滑处理，减少抖动
							for (int i = 0; i < 4; i++) {
								// Each coordinate moves one fifth of the way toward the new
								// reading. For example, old 100 and new 150 gives 110, which damps
								// jitter.
								points[i] = mOldPoints[i] + (points[i] - mOldPoints[i]) / 5;
								mOldPoints[i] = points[i];
							}

							float angle = Rotation(points);
							// The first move after the second finger lands measures from oldAngle,
							// and later moves measure from the previous move. For example, angle
							// 30 after lastAngle 20 adds 10 degrees.
							if (_flag)
							{
								oneRotate = angle - oldAngle;
								_flag = false;
								lastAngle = angle;
							}
							else 
							{
								oneRotate = angle - lastAngle;
								lastAngle = angle;
							}

							totalRotate += oneRotate;
							setRotation(totalRotate);
							
							// The model stores this view's whole matrix, rotation included.
							mKMText.setMatrix(getMatrix());
						}
						break;  
	
					// 手指离开屏幕  
					case MotionEvent.ACTION_UP:
						mode = NONE;
						if (isMoved)
						{
							// Commits the total raw movement since touch-down, clamped the same
							// way as the animation.
							setPos(oriLeft, oriTop, oldx - orix, oldy - oriy);
							isMoved = false;
						}
						
						//如果移动距离小于5，就显示控制条
						if (Math.abs(event.getRawX() - beginX) < 5 && Math.abs(event.getRawY() - beginY) < 5)
						{
							_editText.setBackgroundColor(Color.rgb(241, 200, 129));
							_deleteBtn.setVisibility(View.VISIBLE);
							_editText.clearFocus();
							_editText.setFocusable(true);
							_editText.setFocusableInTouchMode(true);
							_editText.requestFocus();
							return false;
						}
	                    break;
	
					case MotionEvent.ACTION_POINTER_DOWN:
						// A second finger starts a rotation, recording the start points and their
						// angle.
						dragBegin();

						mode = ROTATE;

						mOldPoints[0] = event.getX(0);  
						mOldPoints[1] = event.getY(0);  
						mOldPoints[2] = event.getX(1);
						mOldPoints[3] = event.getY(1);

						oldAngle = Rotation(mOldPoints);

						_flag = true;
	
						break;
	                  
					case MotionEvent.ACTION_POINTER_UP:
	                    // Lifting either finger ends the gesture, and later move events are
	                    // ignored until a new touch-down.
	                    mode = NONE;  
	                    break;
				}
				return true;  
			}  
		});
		
		TextEdit.textCallBack textCallBack = new TextEdit.textCallBack() {
			public void keyboardShow() {
			}
			
			// When the keyboard closes, the text is saved to the model and the box returns to its
			// non-editing look.
			public void keyboardExit() {
				mKMText.setText(_editText.getText().toString());
				_editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
				_deleteBtn.setVisibility(View.INVISIBLE);
				_editText.setFocusable(false);

				//隐藏输入法软键盘  
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(_editText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			
			public void editTextSizeChange(int width, int height) {
				if (mKMText != null) {
					mKMText.setText(_editText.getText().toString());
					// Rewrites the model frame from the new size. For example, left 200, width 300
					// and mScale 2 give a frame from 100 to 250.
					mKMText.setFrame(new RectF(getLeft() / mScale, getTop() / mScale, 
							(getLeft() + width) / mScale, (getTop() + height) / mScale));
				}
			}
		};
		_editText.setCallBack(textCallBack);
	}
	
    /**
     * Clamps num so that num >= low and num + width <= height, where height is an upper bound. The
     * low check wins, so a span wider than the bound returns low. For example, num 500, width 300
     * and bound 720 give 420.
     */
    private int getNumInRange(int num, float width, int low, int height)
    {
    	Log.d("gsx", "num = " + num + ", width = " + width + ", low = " + low + ", height = " + height);
    	if (num < low)
    		Log.d("gsx", "" + low);
    	else if (num + width > height)
    		Log.d("gsx", "" + (int)(height - width));
    	else
    		Log.d("gsx", "" + num);
    	if (num < low)
    		num = low;
    	else if (num + width > height)
    		num = (int)(height - width);
    	return num;
    }
	
	public void moveAnimation(int oriLeft, int oriTop, int orix, int oriy, int oldx, int oldy, int newx, int newy)
	{
		clearAnimation();
		
		// The width is reduced by TEXT_HIDE_SIZE so part of the box may go off-screen to the
		// right.
		int width = getWidth() - TEXT_HIDE_SIZE;
		int height = getHeight();
		newx = getNumInRange(oriLeft + newx - orix, width, 0, _callBack.getSuperWidth());
		newy = getNumInRange(oriTop + newy - oriy, height, 0, _callBack.getSuperHeight());
		oldx = getNumInRange(oriLeft + oldx - orix, width, 0, _callBack.getSuperWidth());
		oldy = getNumInRange(oriTop + oldy - oriy, height, 0, _callBack.getSuperHeight());
		// Turns the clamped absolute positions back into offsets from the touch-down layout
		// position, which is what TranslateAnimation takes.
		newx -= oriLeft;
		newy -= oriTop;
		oldx -= oriLeft;
		oldy -= oriTop;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
		TranslateAnimation trans = new TranslateAnimation(oldx, newx, oldy, newy);
		trans.setRepeatCount(0);  
        trans.setDuration(60000);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(trans);
        startAnimation(as);
		invalidate();
	}

	/**
	 * Uses the same clamping as moveAnimation, so the final margins match the last animated
	 * position.
	 */
	public void setPos(int oriLeft, int oriTop, int dx, int dy)
	{
		clearAnimation();
		float width = getWidth() - TEXT_HIDE_SIZE;
		float height = getHeight();

		int left = getNumInRange(oriLeft + dx, width, 0, _callBack.getSuperWidth());
		int top = getNumInRange(oriTop + dy, height, 0, _callBack.getSuperHeight());
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)getLayoutParams();
	    p.leftMargin = left;
	    p.topMargin = top;
	    setLayoutParams(p);

		// The model frame uses the edit field's size, converted to model units.
		mKMText.setFrame(new RectF(p.leftMargin / mScale, p.topMargin / mScale, 
        		(p.leftMargin + _editText.getWidth()) / mScale, (p.topMargin + _editText.getHeight()) / mScale));
		
		Model.shareModel().shouldSave = true;
		Log.d("gsx", left + ", " + top);
	}
    
    public void delete()
	{
    	Model.shareModel().shouldSave = true;
    	_callBack.deleteEditText(this);
	}
	
	/**
	 * Converts the model frame and font size to pixels with scale. For example, frame left 50 at
	 * scale 2 gives leftMargin 100, and font size 12 gives 24.
	 */
	public void setKMText(KMText kmText, float scale)
	{
		mScale = scale;
		int width = (int)(kmText.getFrame().width() * mScale);
		int height = (int)(kmText.getFrame().height() * mScale);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    lp.leftMargin = (int)(kmText.getFrame().left * mScale);
	    lp.topMargin = (int)(kmText.getFrame().top * mScale);
	    setLayoutParams(lp);
	    
	    _editText.setTextSize((int)(kmText.getFontSize() * mScale));
		_editText.setTextColor(Cofig.colorFromString(kmText.getFontColor()));
		_editText.setTypeface(Typeface.create(kmText.getfontName(), 0));
		_editText.mWidth = width;
		_editText.mHeight = height;
		
		if (kmText.getText() != null)
		{
			_editText.mString = kmText.getText();
			_editText.setText(kmText.getText());
		}

		Matrix matrix = kmText.getMatrix();
		if (matrix != null)
		{
			float[] values = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
			matrix.getValues(values);
			// For a rotation, MSKEW_Y and MSCALE_X hold the sine and cosine of the angle, so atan2
			// yields an angle within -180 to 180 degrees.
			float a = (float) Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]);
			totalRotate = (float)Math.toDegrees(a);
			setRotation(totalRotate);
		}
		
		// Set last, so an editTextSizeChange call during this first load sees null and skips
		// writing back.
		mKMText = kmText;
	}
	
	/**
	 * No-op defaults. The owner overrides these to react to drag start and delete, and to supply
	 * the parent bounds used for clamping.
	 */
	public static class EditCallBack
	{
		public void moveEditText()
		{
			
		}
		
		public void deleteEditText(EditTextView editTextView)
		{
			
		}
		
		public int getSuperWidth()
		{
			return mode;
		}
		public int getSuperHeight()
		{
			return mode;
		}
	}
	
	public void dragBegin()
	{
		_callBack.moveEditText();
	}
	
	/**
	 * Pulls the layout bounds back inside the parent, keeping 20 px clear at the bottom. The right
	 * and bottom checks run last, so they win when the box is larger than the parent.
	 */
	public void moveRange()
	{
		int width = _editText.getWidth();
		int height = _editText.getHeight();
		int superWidth = _callBack.getSuperWidth();
		int superHeight = _callBack.getSuperHeight();
		if (getLeft() < 0)
		{
			setLeft(0);
			setRight(width);
		}
		if (getTop() < 0)
		{
			setTop(0);
			setBottom(height);
		}
		if (getRight() >= superWidth )
		{
			setRight(superWidth);
			setLeft(superWidth - width);
		}
		if (getBottom() > superHeight - 20)
		{
			setBottom(superHeight - 20);
			setTop(superHeight - height - 20);
		}
	}
	
	/**
	 * Moves the box by cx, cy from its current layout position using the same bounds as moveRange.
	 * For example, superHeight 800, height 100 and newCy 750 give 680. It then writes the margins
	 * and the model frame.
	 */
	public void dragMove(int cx, int cy)
	{
		int width = _editText.getWidth();
		int height = _editText.getHeight();
		int superWidth = _callBack.getSuperWidth();
		int superHeight = _callBack.getSuperHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int newCx = getLeft() + cx;
		int newCy = getTop() + cy;
		if (newCx < 0)
			newCx = 0;
		if (newCy < 0)
			newCy = 0;
		if (newCx + width >= superWidth )
		{
			newCx = superWidth - width;
		}
		if (newCy + height > superHeight - 20)
		{
			newCy = superHeight - height - 20;
		}
	    lp.leftMargin = newCx;
	    lp.topMargin = newCy;
	    setLayoutParams(lp);
		mKMText.setFrame(new RectF(lp.leftMargin / mScale, lp.topMargin / mScale, 
        		(lp.leftMargin + _editText.getWidth()) / mScale, (lp.topMargin + _editText.getHeight()) / mScale));
	}
	
    /**
     * Returns the angle in degrees, from -180 to 180, of the vector pointing from the second point
     * to the first.
     */
    public float Rotation(float[] points) {  
        double delta_x = (points[0] - points[2]);  
        double delta_y = (points[1] - points[3]);  
        double radians = Math.atan2(delta_y, delta_x);  
        return (float) Math.toDegrees(radians);        
    } 
}
