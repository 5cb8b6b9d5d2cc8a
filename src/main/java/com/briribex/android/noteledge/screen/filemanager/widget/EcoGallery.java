/*
 * Lays out the selected adapter item in the middle of the gallery and as many neighbours as fit,
 * rebuilding every child on each layout pass from a pool of set-aside views. A GestureDetector
 * turns touches into changes of offset and selectedPosition, and each change asks for a new layout
 * so onLayout draws from that state alone. When the finger lifts, a short animator brings offset
 * back to zero. Every layout ends by letting the base class report a changed selection.
 */
package com.briribex.android.noteledge.screen.filemanager.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.briribex.android.noteledge.R;

import java.util.ArrayList;

/**
 * A horizontal gallery: the selected item stands in the middle with its neighbours beside it. A
 * drag moves the items and the selection with them, a fling moves on by several items, and on
 * release the nearest item snaps to the middle. Tapping an item reports a click and selects it.
 * Item views that leave the screen are kept and handed back to the adapter as convert views, so
 * a long list builds only the views it shows.
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {

    private static final int SPACING_DP = 16;
    /**
     * Fling speed in pixels per second times this gives the number of items to jump, so 1500 px/s
     * moves one item.
     */
    private static final float FLING_ITEMS_PER_VELOCITY = 1f / 1500f;

    private final int spacing;
    /**
     * Views taken off the gallery and waiting to be handed to the adapter again; obtainView always
     * takes the last one.
     */
    private final ArrayList<View> recycled = new ArrayList<>();
    private final GestureDetector gestureDetector;
    /** Horizontal shift of the items from their rest place while dragging or snapping. */
    private float offset;
    /** Width of one item plus spacing, as last laid out. */
    private int step;
    /**
     * Non-null only while a snap runs; onTouchEvent starts a new snap only when it is null.
     */
    private ValueAnimator snapAnimator;

    public EcoGallery(Context context) {
        this(context, null);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcoGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At a density of 2.625 this gives round(16 * 2.625) = 42 px.
        spacing = Math.round(SPACING_DP * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureListener());
        setClickable(true);
    }

    @Override
    public View getSelectedView() {
        // Children are rebuilt on every layout, so the selected one is found by its position tag,
        // not its index; returns null before the selected item is laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (positionOf(child) == selectedPosition) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The pending snap is stopped and offset zeroed, so the new selection lands exactly in the
        // middle.
        stopSnap();
        offset = 0;
        super.setSelection(position);
    }

    @Override
    protected void onDataChanged() {
        // Views of the old data may no longer fit their positions: let the adapter rebind all.
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        super.onDataChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Wrap the height around the first item.
            int itemHeight = 0;
            if (getCount() > 0) {
                // The probe goes back to the pool after measuring, so onLayout can reuse it.
                View probe = obtainView(0);
                measureItem(probe, width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
                recycled.add(probe);
            }
            itemHeight += getPaddingTop() + getPaddingBottom();
            // A 300 px item with 16 px padding top and bottom under AT_MOST 400 gives 332; under
            // UNSPECIFIED the 332 is taken as it is.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(itemHeight, height) : itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every pass starts from empty: all children go to the pool and are rebuilt from
        // selectedPosition and offset.
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        // A filled adapter with nothing selected falls back to the first item.
        if (selectedPosition == INVALID_POSITION && getCount() > 0) {
            selectedPosition = 0;
        }
        if (selectedPosition != INVALID_POSITION) {
            int width = r - l;
            int innerHeight = (b - t) - getPaddingTop() - getPaddingBottom();
            int heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            View selected = addItem(selectedPosition, width, heightSpec);
            int itemWidth = selected.getMeasuredWidth();
            step = itemWidth + spacing;
            // Centred, then shifted by the drag: a 1080 px gallery with a 600 px item and offset
            // 30.4 puts the item at 240 + 30 = 270.
            int left = (width - itemWidth) / 2 + Math.round(offset);
            placeItem(selected, left, innerHeight);
            // Neighbours to the left, then to the right, as far as the gallery shows.
            int edge = left - spacing;
            // A neighbour is added while any space remains left of the last one, so the outermost
            // may lie partly off-screen: with left 240 and spacing 42, a 600 px item goes to -402
            // and the loop stops.
            for (int p = selectedPosition - 1; p >= 0 && edge > 0; p--) {
                View item = addItem(p, width, heightSpec);
                edge -= item.getMeasuredWidth();
                placeItem(item, edge, innerHeight);
                edge -= spacing;
            }
            edge = left + itemWidth + spacing;
            for (int p = selectedPosition + 1; p < getCount() && edge < width; p++) {
                View item = addItem(p, width, heightSpec);
                placeItem(item, edge, innerHeight);
                edge += item.getMeasuredWidth() + spacing;
            }
        }
        // Runs once the children are in place, so getSelectedView can find the selected one.
        checkSelectionChanged();
    }

    private View obtainView(int position) {
        // An empty pool passes null, which lets the adapter build a new view.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        return adapter.getView(position, convertView, this);
    }

    private View addItem(int position, int width, int heightSpec) {
        View item = obtainView(position);
        // The position travels with the view in a tag, since the child index says nothing about
        // it.
        item.setTag(R.id.eco_gallery_position, position);
        LayoutParams params = item.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // With true, the child is added without asking for another layout while this one runs.
        addViewInLayout(item, -1, params, true);
        item.setSelected(position == selectedPosition);
        measureItem(item, width, heightSpec);
        return item;
    }

    private void measureItem(View item, int width, int heightSpec) {
        LayoutParams params = item.getLayoutParams();
        // A fixed width or height in the item's params is forced exactly; otherwise the width may
        // take up to the whole gallery.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        item.measure(widthSpec, heightSpec);
    }

    private void placeItem(View item, int left, int innerHeight) {
        int top = getPaddingTop() + (innerHeight - item.getMeasuredHeight()) / 2;
        item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private int positionOf(View child) {
        Object tag = child.getTag(R.id.eco_gallery_position);
        return tag instanceof Integer ? (Integer) tag : INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onDown cancels a running snap, so it is normally null here; a fling has already zeroed
        // offset through setSelection, which makes snapToRest return at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && snapAnimator == null) {
            snapToRest();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Moves the items by dx; each time they have moved half an item past the middle, the next
     * item becomes the selected one.
     */
    private void scrollBy(float dx) {
        if (step <= 0 || selectedPosition == INVALID_POSITION) {
            return;
        }
        offset += dx;
        // With step 600, an offset of 350 passes 300, so the selection moves one to the left and
        // offset becomes -250; the loops stop at the first and last item.
        while (offset > step / 2f && selectedPosition > 0) {
            selectedPosition--;
            offset -= step;
        }
        while (offset < -step / 2f && selectedPosition < getCount() - 1) {
            selectedPosition++;
            offset += step;
        }
        // At either end the items go no further than half an item.
        offset = Math.max(-step / 2f, Math.min(step / 2f, offset));
        requestLayout();
    }

    private void snapToRest() {
        stopSnap();
        if (offset == 0) {
            return;
        }
        // Runs offset from where the finger left it to zero in 200 ms, laying out again on each
        // frame.
        snapAnimator = ValueAnimator.ofFloat(offset, 0f);
        snapAnimator.setDuration(200);
        snapAnimator.addUpdateListener(animation -> {
            offset = (Float) animation.getAnimatedValue();
            requestLayout();
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                snapAnimator = null;
            }
        });
        snapAnimator.start();
    }

    private void stopSnap() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            stopSnap();
            // Returning true claims the gesture, so the detector goes on to report scrolls and
            // flings.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only x is tested, so a tap anywhere in an item's column hits it.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    int position = positionOf(child);
                    // The click is told first, while the selection is still the old one.
                    performItemClick(child, position, adapter.getItemId(position));
                    if (position != selectedPosition) {
                        setSelection(position);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current one, so it is negated to move the
            // items with the finger.
            scrollBy(-distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling of -3000 px/s gives round(3000 / 1500) = 2, two items to the right;
            // setSelection clamps the result to the data set.
            int items = Math.round(-velocityX * FLING_ITEMS_PER_VELOCITY);
            if (items != 0) {
                setSelection(selectedPosition + items);
            }
            return true;
        }
    }
}
