/*
 * Shows a small popup menu over a chosen view and sends taps on its items to subclass code.
 * startActionMode marks the view selected, inflates the layout from getMenuResource, attaches one
 * shared click listener to each direct child, and places the window with getPopLocation. A tap
 * calls onAction with the target view and the tapped child's id, then dismisses the popup;
 * dismissal clears the view's selected state. targetView and window are shared between these
 * steps, so startActionMode must run before a click or getTargetView gives a meaningful result.
 */
package com.briribex.android.noteledge.screen.editpanel.model;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

/**
 * 類似FloatingActionMode, 在目標view上方顯示的popup menu
 */

public abstract class CompatFloatingActionModeHelper {

    private PopupWindow window;
    private View targetView;
    private ViewGroup popupView;

    /**
     * Only direct children of the inflated root get this listener, so menu ids must sit on those
     * children. The popup closes after every tap, whatever onAction returns.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onAction(targetView, v.getId());
            if (window != null) {
                window.dismiss();
            }
        }
    };

    public void startActionMode(EditorActivity activity, ViewGroup parentView, View view, boolean isAlert) {
        targetView = view;
        view.setSelected(true);
        popupView = (ViewGroup) LayoutInflater.from(activity).inflate(getMenuResource(), null);

        // Measuring with UNSPECIFIED gives the menu's natural size, which then sets the window's
        // exact width and height.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < popupView.getChildCount(); i++) {
            popupView.getChildAt(i).setOnClickListener(onClickListener);
        }

        window = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        Point popLocation = getPopLocation(view, activity.scaleHandlerView.getCanvasBound(),isAlert);
        window.setFocusable(false);
        // A background drawable is set so the outside-touchable flag can dismiss the popup when
        // the user taps outside it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parentView, Gravity.NO_GRAVITY, popLocation.x, popLocation.y);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UiUtil.delayHideSystemUI(activity,100);
                // targetView is kept after dismissal, so getTargetView still returns the last
                // view.
                popupView = null;
                targetView.setSelected(false);
            }
        });
    }

    /**
     * In non-alert mode the popup goes at the view's screen top-left, raised by 64dp. In alert
     * mode the view size is scaled by the canvas bound's width over its original width. The
     * half-diagonal from the top-left corner is then turned by the view's rotation, and the result
     * is moved back by half the longer side, with y raised a further 10dp.
     */
    private Point getPopLocation(View view, ScaleHandlerView.CanvasBound canvasBound, boolean isAlert) {
        int[] viewRootLocation = new int[2];
        view.getLocationOnScreen(viewRootLocation);

        int popX = viewRootLocation[0];
        int popY = viewRootLocation[1];

        if (isAlert) {
            //處理選轉後的問題
            float rotation = view.getRotation();

            float oriScale = canvasBound.width() / canvasBound.getOrignalWidth();

            int width = (int) (view.getWidth() * oriScale);
            int height = (int) (view.getHeight() * oriScale);
            double triangleDiagonal = Math.pow(Math.pow(width, 2) + Math.pow(height, 2), 0.5);
            double halfDiagonal = triangleDiagonal / 2;

            //找到底角,tanX = a/b x為底角 a為邊 b為另一邊
            double tangentAngle = Math.toDegrees(Math.atan((double) height / width));

            //寬高中較大的一邊
            int size = (width > height) ? width : height;
            int halfSize = size / 2;

            //viewRootLocation[0]為原圖座標
            popX = (int) (viewRootLocation[0]
                    + Math.cos(Math.toRadians(tangentAngle + rotation)) * halfDiagonal)
                    - halfSize;

            // Example at rotation 0 with a scaled size of 300x400: the diagonal is 500 and half of
            // it is 250, and the base angle is about 53.13 degrees. x gains 250*0.6=150 and y
            // gains 250*0.8=200. Half the longer side is 200, which gives popX = x-50 and popY =
            // y-10dp.
            popY = (int) (viewRootLocation[1]
                    + halfDiagonal * Math.sin(Math.toRadians(tangentAngle + rotation)))
                    - halfSize
                    - UiUtil.dpToPx(view.getContext(), 10);
        } else {
            popY -= UiUtil.dpToPx(view.getContext(), 64);
        }
        return new Point(popX, popY);
    }

    public abstract boolean onAction(View sourceView, int menuId);

    public abstract int getMenuResource();

    public View getTargetView() {
        return targetView;
    }
}
