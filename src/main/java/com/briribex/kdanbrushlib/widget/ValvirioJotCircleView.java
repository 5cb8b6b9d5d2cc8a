/*
 * Paints a circle in the padded area, red normally and white while pressed. onLayout stores the
 * padded origin and inner size, onDraw reads them, and setPressed changes the colour and asks for
 * a redraw. Clicks go to handleClick through the listener set in init.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ValvirioJotCircleView extends View {

    private Paint paint = new Paint();
    private int width, height, left, top;
    private boolean isPressed = false;

    public ValvirioJotCircleView(Context context) {
        super(context);
        init();
    }

    public ValvirioJotCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValvirioJotCircleView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    private void handleClick() {

    }

    @Override
    public void setPressed(boolean bool){
        // The flag is kept in this class and read by drawCircle; the base class's pressed state is
        // not updated.
        isPressed = bool;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These fields hold view-local padding offsets, unlike the left and top parameters, which
        // are positions in the parent.
        this.left = getPaddingLeft();
        this.top = getPaddingTop();

        // For example, a 100 by 80 view with 10 padding on every side gives width 80 and height
        // 60.
        this.width = (right - left) - getPaddingLeft() - getPaddingRight();
        this.height = (bottom - top) - getPaddingBottom() - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first layout or when padding leaves no room.
        if (width == 0 || height == 0) return;
        drawCircle(canvas);
    }

    /**
     * Draws a circle centred in the padded area: white while pressed, red otherwise.
     */
    private void drawCircle(Canvas canvas) {
        int x = left + width / 2;
        int y = top + height / 2;
        // Holds the shorter side, which is the diameter. With width 80, height 60 and padding 10,
        // the circle is centred at 50,40 with radius 30.
        int radius = Math.min(width, height);
        if (isPressed){
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(Color.RED);
        }

        canvas.drawCircle(x, y, radius / 2, paint);
    }

}
