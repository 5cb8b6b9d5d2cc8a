/*
 * Shows cover images from a CoverCollection as list rows and reports taps to a listener. Each row
 * loads its image file through Picasso. The adapter remembers the last tapped row view, so only
 * one row is marked selected at a time. Every tap passes that row's file to previewCover. Item
 * count and the file for each position both come from the collection's path list.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CoverExpandAdapter extends RecyclerView.Adapter<CoverExpandAdapter.ItemViewHolder> {

    private Context context;
    private CoverCollection coverCollection;
    private OnAdapterInteractionListener listener;
    /**
     * Row view currently marked selected; it is unmarked when a different row is tapped.
     */
    private View lastSelectedItemView;

    public CoverExpandAdapter(Context context, CoverCollection coverCollection, OnAdapterInteractionListener listener) {
        this.context = context;
        this.coverCollection = coverCollection;
        // A null listener fails this check, so construction throws instead of failing later on a
        // tap.
        if (listener instanceof OnAdapterInteractionListener) {
            this.listener = listener;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAdapterInteractionListener");
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_collection, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final File file = new File(coverCollection.getCoverImagePath().get(position));

        Picasso.get().load(file).fit().into(holder.cover);
        // Recycled rows start unselected, so a reused row that was selected loses its highlight
        // here.
        holder.itemView.setSelected(false);
        holder.itemView.setOnClickListener(view -> {
            if (lastSelectedItemView != null) {
                lastSelectedItemView.setSelected(false);
            }
            view.setSelected(true);
            lastSelectedItemView = view;
            // The file is captured per bind, so the tap reports the path for the position this row
            // was last bound to.
            listener.previewCover(file);
        });
    }

    @Override
    public int getItemCount() {
        return coverCollection.getCoverImagePath().size();
    }

    public interface OnAdapterInteractionListener {
        void previewCover(File file);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_cover_collection_content)
        protected ImageView cover;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
