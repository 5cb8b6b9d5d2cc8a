/*
 * Keeps the adapter, the selected position, and the position and id last reported to the selection
 * listener; a subclass builds the children and calls checkSelectionChanged at the end of each
 * layout. Adapter notices come in through a DataSetObserver. Like setAdapter and setSelection,
 * they end in a clamp of the selection and a request for layout, so listeners hear of a change
 * only after the next layout.
 */
package com.briribex.android.noteledge.screen.filemanager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A view group whose children come from an Adapter and which keeps one selected item. It tells
 * its OnItemSelectedListener when the selected item changes (also when the data set changes under
 * it) and its OnItemClickListener when an item is tapped.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = AdapterView.INVALID_POSITION;

    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    /**
     * Told of every tapped item, the selected one or not; the listener compares with
     * getSelectedItem() when only the selected one counts.
     */
    public interface OnItemClickListener extends AdapterView.OnItemSelectedListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }

    protected T adapter;
    protected int selectedPosition = INVALID_POSITION;
    /**
     * Position and id of the last selection notice; Long.MIN_VALUE stands for no item.
     */
    private int reportedPosition = INVALID_POSITION;
    private long reportedId = Long.MIN_VALUE;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change and an invalidation are handled alike.
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public EcoGalleryAdapterView(Context context) {
        super(context);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getAdapter() {
        return adapter;
    }

    public void setAdapter(T adapter) {
        if (this.adapter != null) {
            // The old adapter is let go first so its later notices no longer reach this view.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Cleared so a new adapter is reported afresh: with a filled adapter, onDataChanged clamps
        // INVALID_POSITION up to 0 and the next layout tells the listener of item 0; an empty one
        // leaves nothing to report.
        selectedPosition = INVALID_POSITION;
        reportedPosition = INVALID_POSITION;
        reportedId = Long.MIN_VALUE;
        onDataChanged();
    }

    public int getCount() {
        // No adapter counts as an empty data set.
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        // Null with no adapter, no selection, or a position past the end.
        if (adapter == null || selectedPosition < 0 || selectedPosition >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(selectedPosition);
    }

    public abstract View getSelectedView();

    /**
     * Selects the item at position; a position outside the data set selects the nearest item.
     */
    public void setSelection(int position) {
        selectedPosition = clampPosition(position);
        requestLayout();
        invalidate();
    }

    protected int clampPosition(int position) {
        int count = getCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        // With 5 items, 7 becomes 4 and -3 becomes 0.
        return Math.max(0, Math.min(position, count - 1));
    }

    protected void onDataChanged() {
        // A list shrinking from 10 items to 3 moves a selection at 8 to 2.
        selectedPosition = clampPosition(selectedPosition);
        requestLayout();
        invalidate();
    }

    public boolean performItemClick(View view, int position, long id) {
        // Returns whether a listener was there to be told.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    /**
     * Called after each layout: tells the listener when the selected position, or the item
     * standing there, is not the one it was last told of.
     */
    protected void checkSelectionChanged() {
        // The id is compared too, so new data that puts a different item at the same position is
        // reported.
        long id = selectedPosition == INVALID_POSITION ? Long.MIN_VALUE : adapter.getItemId(selectedPosition);
        if (selectedPosition == reportedPosition && id == reportedId) {
            return;
        }
        reportedPosition = selectedPosition;
        reportedId = id;
        if (onItemSelectedListener == null) {
            return;
        }
        // Posted, so the listener does not run inside a layout pass; dropped once the gallery is
        // off the screen, as the platform's AdapterView drops its pending notice.
        post(() -> {
            // The listener is read again when the post runs, as it may have been removed;
            // selection and id are also read now, so several changes before it runs report only
            // the latest.
            if (onItemSelectedListener == null || !isAttachedToWindow()) {
                return;
            }
            if (selectedPosition == INVALID_POSITION) {
                onItemSelectedListener.onNothingSelected(this);
            } else {
                onItemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition,
                        adapter.getItemId(selectedPosition));
            }
        });
    }
}
