/*
 * RecyclerView calls getItemOffsets for each child and adds the returned insets around it. Left,
 * right and bottom always come from the fields; only the top is chosen per item.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the items of a list or grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean topOnFirstOnly;

    /**
     * The same space on every side, with the top space on the first item only, so two items never
     * get a double gap between them.
     */
    public SpacesItemDecoration(int space) {
        this.left = space;
        this.top = space;
        this.right = space;
        this.bottom = space;
        this.topOnFirstOnly = true;
    }

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topOnFirstOnly = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        // In single-space mode only layout position 0 gets a top inset. Example: space 8 gives the
        // first item 8 above and every item 8 below, so neighbouring items end up 8 apart. In a
        // grid, the other items of the first row also get no top space.
        if (topOnFirstOnly && parent.getChildLayoutPosition(view) != 0) {
            outRect.top = 0;
        } else {
            outRect.top = top;
        }
    }
}
