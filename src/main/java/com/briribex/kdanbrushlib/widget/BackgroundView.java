/*
 * Draws a background image, and optionally a nine-patch shadow around it, inside the canvas
 * rectangle that a ScaleHandlerView reports through onCanvasBoundUpdate. Nothing is drawn until a
 * first bound arrives. Drawing moves to the bound's top-left corner and scales by current over
 * original size, so the bitmap and shadow are laid out in the canvas's original, unscaled
 * coordinates.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.briribex.kdanbrushlib.R;

/**
 * Display the background of the canvas.
 */

public class BackgroundView extends View implements ScaleHandlerView.MotionDetectorListener {

    private Paint paint = new Paint();

    private Bitmap backgroundBitmap;

    private ScaleHandlerView.CanvasBound canvasBound;

    private boolean enableShadow = false;

    public BackgroundView(Context context) {
        super(context);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Loaded once here and drawn only while the shadow is enabled.
        npd = (NinePatchDrawable) getResources().getDrawable(R.drawable.shadow_background);
    }

    public void setImage(int resId) {
        // Replaces any earlier image at the resource's density-scaled size, then redraws.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resId);
        Log.d("BackgroundView", "w:" + backgroundBitmap.getWidth() + " h:" + backgroundBitmap.getHeight());
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return ;
        }
        // A null bitmap is ignored and the previous image stays; otherwise a mutable ARGB_8888
        // copy is stored, so later changes to the caller's bitmap do not reach this view.
        backgroundBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public void enableShadow(boolean enabled) {
        // There is no invalidate here, so the change shows on the next redraw.
        this.enableShadow = enabled;
    }

    public Bitmap getBackgroundBitmap() {
        // Returns the stored bitmap itself, so edits to it appear after the next redraw.
        return backgroundBitmap;
    }


    @Override
    public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound bound) {
        this.canvasBound = bound;
        invalidate();
    }


    NinePatchDrawable npd ;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvasBound == null) return;

        canvas.save();
        canvas.translate(canvasBound.left, canvasBound.top);

        float sx = canvasBound.width() / canvasBound.getOrignalWidth();
        float sy = canvasBound.height() / canvasBound.getOriginalHeight();
        canvas.scale(sx, sy);


        if(enableShadow){
            // Margins are in original canvas units: 15 on three sides and 20 at the bottom. For an
            // 800 by 600 canvas the shadow spans -15,-15 to 815,620.
            npd.setBounds(-15, -15, canvasBound.getOrignalWidth()+15 , canvasBound.getOriginalHeight()+20);
            npd.draw(canvas);
        }



        if (backgroundBitmap != null) {
            // Drawn after the shadow so the image covers it.
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        canvas.restore();
    }


    @Override
    public void onScaleFactorChange(float factor) {

    }

}
