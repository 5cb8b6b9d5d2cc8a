/*
 * View holder for the page grid that combines the multiselector's swapping holder with the
 * drag-and-drop library's holder contract, so one holder can be both selected and dragged.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;

public class DraggableSelectorItemViewHolder extends SwappingHolder implements DraggableItemViewHolder {
    /**
     * Drag state that the drag manager sets and reads back. It starts at 0 until the manager sets
     * it.
     */
    private int mDragStateFlags;

    public DraggableSelectorItemViewHolder(View view, MultiSelector multiSelector) {
        super(view, multiSelector);
    }

    public DraggableSelectorItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void setDragStateFlags(int flags) {
        mDragStateFlags = flags;
    }

    @Override
    public int getDragStateFlags() {
        return mDragStateFlags;
    }
}
