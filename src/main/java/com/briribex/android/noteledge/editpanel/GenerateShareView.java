/*
 * Composes a share image: a w×h ARGB_8888 bitmap filled with a fixed background colour, with
 * afterBitmap drawn at its top-left corner, so any area it leaves uncovered shows the background.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class GenerateShareView extends View {
    Bitmap shareBitmap;
    
    /**
     * This constructor leaves shareBitmap null, so getImage returns null for views built this way.
     */
    public GenerateShareView(Context context) {
        super(context);
    }
    
    public GenerateShareView(Context context, int w, int h, Bitmap afterBitmap) {
        super(context);
        
        shareBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(shareBitmap);
        
        mcanvas.drawRGB(248, 242, 237);
        mcanvas.drawBitmap(afterBitmap, 0, 0, null);
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
                
    }
    
    public Bitmap getImage(){
        return shareBitmap;
    }
}
