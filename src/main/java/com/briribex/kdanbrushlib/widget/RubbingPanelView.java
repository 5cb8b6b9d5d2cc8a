/*
 * Lets the user rub a brush texture over the view and hands the result to a callback as an alpha
 * mask. Each touch-down allocates a fresh view-sized mask and stamps the texture at the finger.
 * Moves extend a Path through every historical sample and stamp the texture once per pixel of its
 * length. The path then restarts at the finger so only new ground is stamped. On lift the mask
 * goes to OnRubHandler and is then recycled, so the handler must use or copy it before returning.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.MotionEvent;
import android.view.View;

import com.briribex.kdanbrushlib.R;

public class RubbingPanelView extends View {

    private Canvas maskCanvas;
    private Matrix brushTextureMatrix;
    private Bitmap mask;
    private Path path;
    private Bitmap brushTexture;
    private boolean isDrawing = false;
    private OnRubHandler onRubHandler;


    public RubbingPanelView(Context context) {
        super(context);
        path = new Path();

        init();
    }

    private void init() {

        brushTexture = BitmapFactory.decodeResource(getResources(), R.drawable.brush_rubbing);
        brushTextureMatrix = new Matrix();
        // Centers the texture on the stamp point; integer division means an odd width of 51 shifts
        // by 25, not 25.5.
        brushTextureMatrix.postTranslate(-brushTexture.getWidth() / 2, -brushTexture.getHeight() / 2);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A new mask per gesture means each rub starts empty; its size is the view's
                // current size.
                mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                maskCanvas = new Canvas(mask);
                startPath(eventX, eventY);
                drawTexture(eventX, eventY);
                isDrawing = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Historical points are added so fast strokes between MOVE events still form a
                // continuous line instead of gaps.
                linePath(event);
                drawPathWithTexture();
                // Restarting the path at the current point keeps the next drawPathWithTexture from
                // restamping segments already drawn.
                startPath(eventX, eventY);

                break;

            case MotionEvent.ACTION_UP:


                // isDrawing is cleared before recycle so the following invalidate doesn't make
                // onDraw draw a recycled bitmap.
                isDrawing = false;
                rub();
                mask.recycle();
                break;

        }
        invalidate();
        return true;
    }

    private void startPath(float x, float y) {

        path.reset();
        path.moveTo(x, y);
    }

    private void rub() {

        if (null != onRubHandler) {

            onRubHandler.onRub(mask);
        }
    }

    private void linePath(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            // Get the x and y coordinate for this historical point
            float x = event.getHistoricalX(i);
            float y = event.getHistoricalY(i);
            path.lineTo(x, y);

        }

        path.lineTo(event.getX(), event.getY());


    }

    private void drawPathWithTexture() {

        PathMeasure pathMeasure = new PathMeasure(path, false);
        float[] location = new float[2];
        float[] tangent = new float[2];

        // Stamping every 1 unit of length yields dense, overlapping stamps; a 10-pixel segment
        // gets 10 stamps, at 0 through 9.
        for (float len = 0; len < pathMeasure.getLength(); len += 1) {
            pathMeasure.getPosTan(len, location, tangent);
            drawTexture(location[0], location[1]);
        }
    }

    private void drawTexture(float x, float y) {

        Matrix matrix = new Matrix(brushTextureMatrix);
        matrix.postTranslate(x, y);
        maskCanvas.drawBitmap(brushTexture, matrix, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDrawing) {

            canvas.drawBitmap(mask, 0, 0, null);
        }
    }

    public void setOnRubHandler(OnRubHandler onRubHandler) {

        this.onRubHandler = onRubHandler;
    }

    public interface OnRubHandler {
        void onRub(Bitmap mask);

    }

    /**
     * Scales the texture to size by size, then centers it. For example, a 100x50 texture with size
     * 20 scales by 0.2 and 0.4 and shifts by -10, -10. The result replaces the init centering, and
     * later strokes use it.
     */
    public void setBrushSize(int size) {

        float scaleX = (float) size / brushTexture.getWidth();

        float scaleY = (float) size / brushTexture.getHeight();

        brushTextureMatrix = new Matrix();

        brushTextureMatrix.postScale(scaleX, scaleY);

        brushTextureMatrix.postTranslate(-size / 2, -size / 2);
    }

}
