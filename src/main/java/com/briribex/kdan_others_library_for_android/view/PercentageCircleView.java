/*
 * Draws a progress ring: a full stroked oval in the empty color, with an arc in the cover color
 * laid over it that starts at the top and sweeps clockwise in proportion to percent. onLayout
 * caches the padded content box that onDraw paints into. Each setter stores its value and calls
 * invalidate, so the next draw uses it.
 */
package com.briribex.kdan_others_library_for_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PercentageCircleView extends View {
    Paint paint;

    /**
     * Fraction of the ring to cover, not a 0 to 100 value: onDraw sweeps 360 * percent degrees, so
     * 0.25 gives a 90-degree arc and 1 closes the ring.
     */
    float percent = 0f;
    /**
     * Size and origin of the content box inside the padding, refreshed on every layout; onDraw
     * fits the oval to this box, so a non-square box draws an ellipse.
     */
    int width;
    int height;
    int left;
    int top;

    private int emptyColor = Color.LTGRAY;
    private int coverColor = 0xFF0077FD;

    public PercentageCircleView(Context context) {
        super(context);
        init();
    }

    public PercentageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For example, a view 100 pixels wide with 10 pixels of padding on each side gives width
        // 80, with left at 10.
        width = r - l - getPaddingLeft() - getPaddingRight();
        height = b - t - getPaddingBottom() - getPaddingTop();
        left = getPaddingLeft();
        top = getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout, or when the padding leaves no room.
        if (width == 0 || height == 0)
            return;
        int radius = Math.min(width, height) / 2;
        paint.setColor(emptyColor);
        canvas.drawOval(new RectF(left, top, left + width, top + height), paint);
        paint.setColor(coverColor);
        // Android measures angles clockwise from three o'clock, so -90 starts the arc at twelve
        // o'clock and a positive sweep runs clockwise.
        canvas.drawArc(new RectF(left, top, left + width, top + height), -90, 360 * percent, false, paint);
        super.onDraw(canvas);
    }

    /**
     * 设置空心圆颜色
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        invalidate();
    }

    /**
     * 设置弧线颜色
     */
    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
        invalidate();
    }
}
