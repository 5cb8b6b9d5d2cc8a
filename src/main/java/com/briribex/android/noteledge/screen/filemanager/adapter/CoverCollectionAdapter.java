/*
 * Shows cover collections as image items, loading each preview with Picasso from a local file
 * path. Entries without a preview still count as items but are hidden, and a tap on a shown item
 * reports its position to the OnAdapterInteractionListener.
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
import java.util.ArrayList;

public class CoverCollectionAdapter extends RecyclerView.Adapter<CoverCollectionAdapter.ItemViewHolder> {

    private ArrayList<CoverCollection> coverCollectionArrayList;
    private Context context;
    private OnAdapterInteractionListener listener;

    public CoverCollectionAdapter(Context context, ArrayList<CoverCollection> coverCollectionArrayList, OnAdapterInteractionListener listener) {
        this.context = context;
        this.coverCollectionArrayList = coverCollectionArrayList;

        // Any non-null listener passes this check, so the exception fires only for a null
        // listener, with the context's toString in its message.
        if(listener instanceof OnAdapterInteractionListener) {
            this.listener = listener;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAdapterInteractionListener");
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cover_collection, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // A null preview path hides the item with GONE, which takes no space; it still counts in
        // getItemCount.
        if(coverCollectionArrayList.get(position).getCoverCollectionPreview() == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // a recycled holder may have been hidden before
            holder.itemView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(new File(coverCollectionArrayList.get(position).getCoverCollectionPreview()))
                    .fit()
                    .into(holder.cover);


            // The position is captured at bind time and passed to expandCollection unchanged.
            holder.itemView.setOnClickListener(view -> {
                listener.expandCollection(position);
            });
        }

    }

    @Override
    public int getItemCount() {
        return coverCollectionArrayList.size();
    }

    public interface OnAdapterInteractionListener {
        void expandCollection(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_cover_collection_content)
        protected ImageView cover;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
