/*
 * Grid that lets the user long-press an item and drag a floating copy of its icon, reporting the
 * drag start and drop point to a GridViewCallBack. A press seen in onInterceptTouchEvent installs
 * a long-click listener that keeps that press. The long click snapshots the icon, adds a floating
 * window through WindowManager and hides the item. onTouchEvent then moves the window and removes
 * it on release or cancel. The pressed icon's size serves both as the drag threshold and as the
 * offset between finger and image.
 */
package com.briribex.android.noteledge.screen.stickerstore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.briribex.android.noteledge.R;

import java.lang.ref.WeakReference;

public class MyGridView extends GridView {

    private int dragPosition;
    /**
     * Raw screen coordinates of the press; move and release distances are measured from here.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private ImageView dragImageView = null;
    /**
     * Width and height of the pressed icon, used as drag thresholds and as the window's offset
     * from the finger.
     */
    private int dragPointX;
    private int dragPointY;
    private WindowManager windowManager = null;

    private WindowManager.LayoutParams windowParams = null;
    private float scale;
    private GridViewCallBack callBack;
    ImageView itemView;
    private int itemHeight;
    /**
     * Set on the first move so onStartDrag fires once per drag; cleared on drop or cancel.
     */
    private boolean startDrag = false;

    public MyGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public void setCallBack(GridViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.callBack != null) {
                // Drag handling is installed only when a callback is set, which is why the drag
                // code calls callBack without a null check.
                return setOnItemLongClickListener(ev);

            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean setOnItemLongClickListener(final MotionEvent ev) {
        this.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                dragPosition = position;
                // Position 0 is never dragged.
                if (dragPosition < 1) {
                    return false;
                }
                itemView = (ImageView) view.findViewById(R.id.store_icon);
                dragPointX = itemView.getWidth();
                dragPointY = itemView.getHeight();
                dragOffsetX = (int) ev.getRawX();
                dragOffsetY = (int) ev.getRawY();
                itemHeight = itemView.getHeight();

                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());

                WeakReference<Bitmap> weak = new WeakReference<Bitmap>(bm);
                startDrag(weak.get(), x, y);
                itemView.setVisibility(INVISIBLE);

                return true;
            }
        });
        // This becomes onInterceptTouchEvent's result, so interception itself follows GridView's
        // default.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Drag events are handled only while a floating image exists; GridView receives the event
        // either way.
        if ((null != dragImageView) && (dragPosition != AdapterView.INVALID_POSITION)) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    onDrop(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    startDrag = false;
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(Bitmap bm, int x, int y) {
        // Removes any earlier floating image, so at most one window is attached.
        stopDrag();

        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.windowParams.x = x - dragPointX * 2;
        this.windowParams.y = y - dragPointY * 2;
        this.windowParams.height = dragPointX * 2;
        this.windowParams.width = dragPointY * 2;
        // NOT_TOUCHABLE lets touches pass through to the grid, which keeps receiving the move and
        // up events that drive the drag.
        this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        this.windowParams.format = PixelFormat.TRANSLUCENT;
        this.windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        this.windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    private void onDrag(int x, int y) {
        if (dragImageView != null) {
            this.windowParams.alpha = 0.8f;
            // Example: with a 100 by 120 icon and the finger at raw (500, 800), the image's
            // top-left goes to (400, 680).
            this.windowParams.x = x - dragPointX;
            this.windowParams.y = y - dragPointY;
            this.windowManager.updateViewLayout(dragImageView, this.windowParams);
            if (!startDrag) {
                startDrag = true;
                callBack.onStartDrag();
            }
        }
        // Once the finger is more than one icon width or height from the press, the hidden item
        // reappears with a 500 ms scale-up from its center.
        if ((Math.abs(dragOffsetX - x) > dragPointX || Math.abs(dragOffsetY - y) > dragPointY)) {
            if (itemView.getVisibility() == INVISIBLE) {
                itemView.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setRepeatCount(0);
                scaleAnimation.setDuration(500);
                itemView.setAnimation(scaleAnimation);
                scaleAnimation.start();
            }
        }
    }

    private void onDrop(int x, int y) {
        Log.v("stickerdev:MY", "onDrop");
        startDrag = false;
        // A drop counts unless the release is within one icon width and height of the press. With
        // a 100 by 100 icon pressed at (300, 300), a release at (350, 420) reports a drop and one
        // at (350, 360) does not.
        if (!(Math.abs(dragOffsetX - x) < dragPointX && Math.abs(dragOffsetY - y) < dragPointY)) {
            callBack.creatViewByCrop(x, y, dragPosition);
        }
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
        if (itemView.getVisibility() == INVISIBLE) {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public interface GridViewCallBack {

        /**
         * rawX and rawY are the raw screen coordinates of the release; i is the dragged item's
         * grid position.
         */
        public void creatViewByCrop(int rawX, int rawY, int i);

        public void onStartDrag();
    }
}
