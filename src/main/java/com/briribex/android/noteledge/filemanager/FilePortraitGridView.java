/*
 * A GridView that covers its area with a background image read from the classpath. The image is
 * scaled to the display width and tiled downward from the first child's top, so it scrolls with
 * the grid.
 */
package com.briribex.android.noteledge.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;

public class FilePortraitGridView extends GridView {
	private Bitmap background;
	public FilePortraitGridView(Context context ) {
		super(context);
	}
	
	public FilePortraitGridView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Only this constructor loads background, and onDraw reads its size, so onDraw needs it to
		// be set.
		background = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/large_bg_p.jpg"));
	}

	public FilePortraitGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {
		int top = 0;
        int left = 0;
       if (getChildCount() > 0) {
            top = getChildAt(0).getTop();
        }
        float picWidth = background.getWidth();
		float picHeight = background.getHeight();
		Display display = 
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();
  		float widScale = screenWidth/picWidth;
  		Matrix matrix = new Matrix();
  		matrix.postScale(widScale, widScale);
  		// The scaled copy is rebuilt on every draw. For example, an image 600 pixels wide on a
  		// display 1200 wide is doubled, so each tile is twice the source height.
  		Bitmap newBimtap = Bitmap.createBitmap(background,0,0, (int)picWidth, (int)picHeight,matrix,true);

			for (int i = top; i < screenHeight; i+=newBimtap.getHeight()) {
                for (int j = left; j < screenWidth; j+=newBimtap.getWidth()) {
                    canvas.drawBitmap(newBimtap, j, i,null);
                }
            }
			super.onDraw(canvas);
    }

}
