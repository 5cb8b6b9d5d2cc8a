/*
 * A GridView that paints a tiled background before its children, using the background bitmap held
 * by the FileManager that must be its context. The bitmap is scaled once to the display width and
 * cached. Tiles start at the first child's top, so the background moves as the grid scrolls.
 */
package com.briribex.android.noteledge.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

public class FileGridView extends GridView {

	public static final float DEFAULT_SCREEN_WIDTH = 1920.f;			//螢幕寬度
	public static final float DEFAULT_SCREEN_HEIGHT = 1200.f;
	private LayoutInflater inflater;
	private TextView land_text;
	
	private Context context;
	private Drawable bgDrawable;
	private Bitmap background;
	private Bitmap newBgBimtap = null;
	public FileGridView(Context context ) {
		super(context);
		this.context = context;
	}
	
	public FileGridView(Context context, AttributeSet attr ) {
		super(context, attr);
		this.context = context;
	}
	
	@Override  
	protected void dispatchDraw(Canvas canvas) {

		int top = 0;
        int left = 0;
       if (getChildCount() > 0) {
            top = getChildAt(0).getTop();
        }
  
		Display display = 
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();
        // The context is cast to FileManager, so this view works only when that activity is its
        // context.
        float picWidth = ((FileManager)context).background.getWidth();
		float picHeight = ((FileManager)context).background.getHeight();
  		float widScale = screenWidth/picWidth;
  		Matrix matrix = new Matrix();
  		matrix.postScale(widScale, widScale);
  		// The scaled bitmap is built on the first draw only, so later changes to the display size
  		// or to FileManager.background are not picked up. For example, an image 960 pixels wide on
  		// a display 1920 wide is scaled by 2.
  		if(newBgBimtap == null){
  			this.newBgBimtap = Bitmap.createBitmap(((FileManager)context).background,0,0, (int)picWidth, (int)picHeight,matrix,true) ;
  		}
			for (int i = top; i < screenHeight; i+=newBgBimtap.getHeight()) {
                for (int j = left; j < screenWidth; j+=newBgBimtap.getWidth()) {
                    canvas.drawBitmap(newBgBimtap, j, i,null);
                }
            }
			super.dispatchDraw(canvas);
    }

}
