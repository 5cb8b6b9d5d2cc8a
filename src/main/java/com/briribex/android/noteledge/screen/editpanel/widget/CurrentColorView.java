/*
 * Draws the same circle swatch as ColorView for the current color and shares its edgeColor
 * attribute, but uses a bottom-line selector background and does not scale on selection. setColor
 * changes the fill and redraws; onLayout records the padding offset and content width that onDraw
 * uses.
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

public class CurrentColorView extends View {

    private int width = 0;
    private int left = 0;
    private int top;

    private Paint paint, decorationPaint;
    private RectF ovalRect;
    private int color = Color.BLACK;
    private int edgeColor = Color.BLACK;

    public CurrentColorView(Context context) {
        super(context);
        init(null);
    }

    public CurrentColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CurrentColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ColorView, 0, 0);

            try {
                // Reads the ColorView styleable rather than a styleable of its own; the outline
                // defaults to black.
                edgeColor = a.getColor(0, Color.BLACK);
            } finally {
                a.recycle();
            }
        }
        // Set in init so that every constructor applies it; as a selector, it can react to the
        // view's state.
        setBackgroundResource(R.drawable.selector_bottom_line);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        decorationPaint = new Paint();
        decorationPaint.setStyle(Paint.Style.STROKE);
        decorationPaint.setStrokeWidth(UiUtil.dpToPx(getContext(), 1));
        decorationPaint.setAntiAlias(true);
        decorationPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.left = getPaddingLeft();
            this.top = getPaddingTop();
            // The content width becomes the circle's diameter; the height is not checked.
            this.width = (right - left) - getPaddingLeft() - getPaddingRight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is not drawn until a changed layout has set width.
        if (this.width == 0) {
            super.onDraw(canvas);
            return;
        }

        paint.setColor(color);

        if (ovalRect == null) {
            // Built once, so later layout changes don't resize it.
            ovalRect = new RectF(left, top, left + width, top + width);
        }

        canvas.drawOval(ovalRect, paint);

        if (isActivated()) {
            decorationPaint.setColor(Color.WHITE);
        } else {
            decorationPaint.setColor(edgeColor);
        }

        // The outline is white when selected and edgeColor otherwise.
        if (isSelected()) {
            decorationPaint.setColor(Color.WHITE);
        } else {
            decorationPaint.setColor(edgeColor);
        }

        canvas.drawOval(ovalRect, decorationPaint);

        super.onDraw(canvas);
    }
}
