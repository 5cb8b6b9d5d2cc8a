/*
 * Stand-in for com.labo.kaji:relativepopupwindow (RelativePopupWindow), a small popup library
 * that no registry serves here. Only what the editor's FloatingToolBar calls: a PopupWindow
 * built on a content view and shown next to an anchor.
 */
package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * vertPos: 1 above the anchor, 2 below it, any other value over its centre. horizPos: 1 left
     * of the anchor, 2 right of it, any other value centred on it.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(makeSpec(getWidth()), makeSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        int y;
        // Only above, below and centre are placed here; the library's positions that align to an
        // anchor edge all fall to centring.
        switch (vertPos) {
            case 1: y = -anchor.getHeight() - height; break;
            case 2: y = 0; break;
            default: y = -anchor.getHeight() / 2 - height / 2; break;
        }
        int x;
        switch (horizPos) {
            case 1: x = -width; break;
            case 2: x = anchor.getWidth(); break;
            default: x = anchor.getWidth() / 2 - width / 2; break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int makeSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
