/*
 * Draws a color swatch as a circle that fills the content width. The outline is white when
 * selected and edgeColor otherwise, and the view is enlarged to 1.5 times its size when selected.
 * edgeColor comes from the first ColorView styleable attribute, setColor updates the fill and
 * redraws, and onLayout supplies the geometry that onDraw uses.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

public class ColorView extends View {

    private int width = 0;
    private int left = 0;
    private int top;
    private Paint paint, decorationPaint;
    private RectF ovalRect;
    private int color = Color.BLACK;
    private int edgeColor = Color.BLACK;

    public ColorView(Context context) {
        super(context);
        init(null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ColorView, 0, 0);

            try {
                // Index 0 is the first attribute in the ColorView styleable; without it the
                // outline stays black.
                edgeColor = a.getColor(0, Color.BLACK);
            } finally {
                a.recycle();
            }
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        decorationPaint = new Paint();
        decorationPaint.setStyle(Paint.Style.STROKE);
        // The outline stroke is 1dp wide.
        decorationPaint.setStrokeWidth(UiUtil.dpToPx(getContext(), 1));
        decorationPaint.setAntiAlias(true);
        decorationPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed) {
            // These fields hold the padding offset, not the parameters of the same names, which
            // give the view's position in its parent.
            this.left = getPaddingLeft();
            this.top = getPaddingTop();
            // Example: 60px wide with 6px padding on both sides gives width 48 and a circle
            // rectangle from (6,6) to (54,54). Height is not used, so the circle is always as tall
            // as it is wide.
            this.width = (right - left) - getPaddingLeft() - getPaddingRight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // width stays 0 until a changed layout, and until then only the default drawing happens.
        if(this.width == 0) {
            super.onDraw(canvas);
            return;
        }

        paint.setColor(color);

        // The rectangle is built once from the first layout's values.
        if(ovalRect == null) {
            ovalRect = new RectF(left, top, left + width, top + width);
        }

        canvas.drawOval(ovalRect, paint);

        if(isActivated()) {
            decorationPaint.setColor(Color.WHITE);
        } else {
            decorationPaint.setColor(edgeColor);
        }

        // The outline is white when selected and edgeColor otherwise.
        if(isSelected()) {
            decorationPaint.setColor(Color.WHITE);
        } else {
            decorationPaint.setColor(edgeColor);
        }

        canvas.drawOval(ovalRect, decorationPaint);

        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected) {
            // Scaling changes only the rendering, about the view's pivot, which defaults to its
            // center, so the layout size stays the same.
            setScaleX(1.5f);
            setScaleY(1.5f);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }
}
