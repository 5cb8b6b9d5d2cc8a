/*
 * Shows the current note's pages as thumbnail items followed by one extra add-page item, and lets
 * pages be reordered by dragging. Positions 0 to size-1 map straight to the note's pages and
 * position size is the end item; item count, view type, id, drag range and binding all make that
 * same split. Moving an item reorders the note through movePage. Selection state comes from the
 * shared MultiSelector, which also switches dragging off while selection mode is on. Clicks go to
 * the listener given at construction, with the holder's adapter position at click time.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class PageViewAdapter extends RecyclerView.Adapter<PageViewAdapter.BaseViewHolder>
        implements DraggableItemAdapter<PageViewAdapter.BaseViewHolder> {
    /**
     * View type 0 marks the add-page item; every page position uses 1.
     */
    private static final int ITEM_VIEW_TYPE_END = 0;
    private static final int ITEM_VIEW_TYPE_NORMAL_ITEM_OFFSET = 1;

    private KMNote curNote;
    private MultiSelector mMultiSelector;
    private OnAdapterInteractionListener listener;
    /**
     * Retry counter for the layout wait in onCreateViewHolder; it is reset each time a page holder
     * is created.
     */
    private int count;
    /**
     * True until the first bind of a page that has a thumbnail file, which then evicts that file
     * from Picasso's memory cache once.
     */
    private boolean needInvalidate = false;

    /**
     * Called from the holders' click handlers with the adapter position at click time.
     */
    public interface OnAdapterInteractionListener {
        void onNormalItemClick(NormalItemViewHolder holder, int position);

        void onEndItemClick(int position);
    }

    public PageViewAdapter(OnAdapterInteractionListener listener, KMNote curNote, MultiSelector mMultiSelector) {
        // RecyclerView refuses to change stable ids once the adapter has observers, so this must
        // run before attaching; page numbers serve as the ids.
        this.setHasStableIds(true);
        this.listener = listener;
        this.curNote = curNote;
        this.mMultiSelector = mMultiSelector;
        this.needInvalidate = true;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than the end type gets a page layout.
        if (viewType != ITEM_VIEW_TYPE_END) {
            View v = inflater.inflate(R.layout.adapter_normal_item_pageview, parent, false);
            this.count = 0;
            // The width is zero until layout, so the runnable reposts itself on the view's queue
            // until a width appears or the retry count passes 300, after which it goes on with
            // width 0.
            v.post(new Runnable() {
                @Override
                public void run() {
                    int viewWidth = v.getWidth();
                    // Retry until the view has been laid out, at most 300 times
                    if(viewWidth == 0 && count <= 300) {
                        v.post(this);
                        count ++;
                        return;
                    }
                    // Example: width 400 px and xl_space 32 px give 400 × 1.37625 = 550.5, minus
                    // 32 = 518.5, cast to 518 as the minimum height of both images.
                    float scaleOffset = 1.37625f;
                    float OrigSpace = v.getContext().getResources().getDimension(R.dimen.xl_space);

                    View preview = v.findViewById(R.id.new_page_view_preview);
                    preview.setMinimumHeight((int) (viewWidth * scaleOffset - OrigSpace));

                    ImageView bg = v.findViewById(R.id.new_page_view_preview_background);
                    bg.setMinimumHeight((int) (viewWidth * scaleOffset - OrigSpace));
                }
            });
            v.setBackgroundResource(R.drawable.ripple_default_button);

            return new NormalItemViewHolder(v);
        }
        View view = inflater.inflate(R.layout.adapter_end_item_pageview, parent, false);
        return new EndItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A position equal to the page count is the add-page item; anything lower indexes a page.
        if (position == curNote.getPages().size()) {
            onBindEndViewHolder((EndItemViewHolder) holder, position);
        } else {
            onBindNormalItemViewHolder((NormalItemViewHolder) holder, position);
        }
    }

    private void onBindNormalItemViewHolder(NormalItemViewHolder holder, int position) {
        holder.setSelectionModeBackgroundDrawable(null);

        // In selection mode the checkbox is drawn above the preview and its state is read from the
        // selector by position and stable id; outside it the checkbox is invisible but keeps its
        // space.
        if(mMultiSelector.isSelectable()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.bringToFront();
            holder.checkBox.setChecked(mMultiSelector.isSelected(position, holder.getItemId()));
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        Picasso.get()
                .load(curNote.getPages().get(position).getPageBgFile())
                .fit()
                .into(holder.pageBackground);

        // NO_CACHE skips the memory cache lookup, so a thumbnail rewritten on disk is read again
        // rather than served from memory.
        Picasso.get()
                .load(curNote.getPages().get(position).getThumbnailFile())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .into(holder.pagePreview);

        // Only the first bound page with a thumbnail triggers this eviction per adapter instance,
        // since only the constructor sets the flag.
        if(curNote.getPages().get(position).getThumbnailFile() != null && this.needInvalidate) {
            Picasso.get().invalidate(curNote.getPages().get(position).getThumbnailFile());
            this.needInvalidate = false;
        }

        holder.pageIndex.setText(String.valueOf(curNote.getPages().get(position).getPageNum()));
    }

    private void onBindEndViewHolder(EndItemViewHolder holder, int position) {
        // Posted to read the width after pending layout work, with no retry, so a zero width gives
        // zero minimum height; unlike page items no spacing is subtracted, so width 400 gives 550.
        holder.itemView.post(() -> {
            float scaleOffset = 1.37625f;
            int viewWidth = holder.itemView.getWidth();
            holder.addPageView.setMinimumHeight((int) (viewWidth * scaleOffset));
        });
    }

    @Override
    public int getItemCount() {
        return curNote.getPages().size() + 1; // Plus the button of adding new page
    }

    @Override
    public long getItemId(int position) {
        // The add-page item has no stable id; pages use their page number as id.
        if(position == curNote.getPages().size()) {
            return RecyclerView.NO_ID;
        }
        return curNote.getPages().get(position).getPageNum();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == curNote.getPages().size()) {
            return ITEM_VIEW_TYPE_END;
        } else {
            return ITEM_VIEW_TYPE_NORMAL_ITEM_OFFSET;
        }
    }

    @Override
    public boolean onCheckCanStartDrag(BaseViewHolder holder, int position, int x, int y) {
        // Dragging starts only on a page item, never on the add-page item, and only while
        // selection mode is off.
        return ((position != curNote.getPages().size()) && (!mMultiSelector.isSelectable()));
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(BaseViewHolder holder, int position) {
        // Example: 5 pages give an item count of 6, so the range is 0 to 4 and the add-page item
        // at 5 stays fixed.
        return new ItemDraggableRange(0, getItemCount()-2);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // The note is reordered before notifying so any rebind reads the pages in their new order.
        curNote.movePage(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The draggable range already keeps drops off the add-page item.
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // can drop on any places
        return true;
    }

    /**
     * Common holder type so one adapter can return both kinds; as inner classes the holders use
     * the adapter's MultiSelector and listener.
     */
    public abstract class BaseViewHolder extends DraggableSelectorItemViewHolder {
        public BaseViewHolder(View itemView, MultiSelector selector) {
            super(itemView, selector);
        }
    }

    public class NormalItemViewHolder extends BaseViewHolder
            implements View.OnClickListener{
        @BindView(R.id.new_page_view_chkbox)
        protected AppCompatCheckBox checkBox;

        @BindView(R.id.new_page_view_preview)
        protected ImageView pagePreview;

        @BindView(R.id.new_page_view_preview_background)
        protected ImageView pageBackground;

        @BindView(R.id.new_page_view_index)
        protected TextView pageIndex;

        public NormalItemViewHolder(View itemView) {
            super(itemView, mMultiSelector);
            // Fills the four annotated fields through the binding class above, then routes clicks
            // on the whole item to the listener.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects any moves made since binding.
            listener.onNormalItemClick(this, getAdapterPosition());
        }
    }

    public class EndItemViewHolder extends BaseViewHolder
            implements View.OnClickListener {
        @BindView(R.id.add_page_frame)
        protected RelativeLayout addPageView;

        public EndItemViewHolder(View itemView) {
            super(itemView, mMultiSelector);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For the end item this position equals the page count.
            listener.onEndItemClick(getAdapterPosition());
        }
    }

}
