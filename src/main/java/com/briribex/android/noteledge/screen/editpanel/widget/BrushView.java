/*
 * Image button for a brush tool that is drawn lower when not selected, so the selected brush looks
 * raised, and that can show a lock icon. onLayout works out the icon's position from the button
 * size, and setLocked redraws the button.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

public class BrushView extends AppCompatImageButton {

    boolean locked = false;
    Bitmap lockBitmap;
    int bitmapOffsetX;
    int bitmapOffsetY;
    int checkOffset;


    public BrushView(Context context) {
        super(context);
        init(null, 0);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // This 16dp is the shift between the unselected and selected positions.
        checkOffset = UiUtil.dpToPx(getContext(), 16);
        lockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lock_white_12dp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bitmapOffsetX = getWidth() - lockBitmap.getWidth();
        // Example: height 100px, a 24px icon and density 2 give 100-24-32-8 = 36. When unselected
        // the canvas is shifted 32px, so the icon lands at 68 and ends 8px above the bottom.
        bitmapOffsetY = getHeight() - lockBitmap.getHeight() - checkOffset - UiUtil.dpToPx(getContext(), 4);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!isSelected()) {
            // Unselected buttons are drawn 16dp lower; the selected branch leaves the canvas in
            // place.
            canvas.translate(0, checkOffset);
        } else {
            canvas.translate(0, 0);
        }

        if(locked) {
            // The icon is drawn before super.onDraw, so the button image paints over it where they
            // overlap.
            canvas.drawBitmap(lockBitmap, bitmapOffsetX, bitmapOffsetY, null);
        }

        super.onDraw(canvas);
    }
}
