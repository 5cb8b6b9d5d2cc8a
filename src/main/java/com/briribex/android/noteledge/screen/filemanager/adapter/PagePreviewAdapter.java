/*
 * Shows page previews of a KMNote, each with a background image and a thumbnail loaded through
 * Picasso. The list always has at least as many rows as the integer resource
 * project_detail_page_preview_num. Rows past the note's real pages are shown as faded placeholders
 * and ignore taps. A tap on a holder goes through its ViewHolderClickListener, which checks the
 * position against the page count before calling the optional PagePreviewListener.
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
import com.briribex.android.noteledge.model.KMNote;
import com.squareup.picasso.Picasso;

public class PagePreviewAdapter extends RecyclerView.Adapter<PagePreviewAdapter.ViewHolder> {

    private KMNote note;
    private Context context;
    private PagePreviewAdapter.PagePreviewListener pagePreviewListener;

    public void setPagePreviewListener(PagePreviewAdapter.PagePreviewListener pagePreviewListener) {
        this.pagePreviewListener = pagePreviewListener;
    }

    public PagePreviewAdapter(Context context, KMNote note) {
        this.context = context;
        this.note = note;
    }

    @Override
    public PagePreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detail_page_preview, parent, false);
        // The lambda reads note.getPages() at tap time, so a position is checked against the
        // current page count rather than the count when the holder was made.
        return new PagePreviewAdapter.ViewHolder(view, position -> {
            if (position < note.getPages().size()) {
                if (pagePreviewListener != null) {
                    pagePreviewListener.onPageClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final PagePreviewAdapter.ViewHolder holder, final int position) {
        if (position < note.getPages().size()) {
            try {
                // Restores full opacity, since a recycled holder may last have been a faded
                // placeholder.
                holder.backgroundImageView.setAlpha(1f);
                Picasso.get().load(note.getPages().get(position).getPageBgFile()).fit().into(holder.backgroundImageView);
                Picasso.get().load(note.getPages().get(position).getThumbnailFile()).fit().into(holder.imageView);
                // Drops the thumbnail from Picasso's memory cache so the next bind loads it from
                // the file again.
                Picasso.get().invalidate(note.getPages().get(position).getThumbnailFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Placeholder row: with a limit of 6 and 2 pages, positions 2 to 5 end here and only
            // get the faded background.
            holder.backgroundImageView.setAlpha(0.3f);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the larger of the limit and the page count. For example, a limit of 6
        // with 3 pages gives 6 rows, and with 8 pages gives 8 rows.
        int limitPageNum = context.getResources().getInteger(R.integer.project_detail_page_preview_num);
        if (note.getPages().size() < limitPageNum) {
            return limitPageNum;
        } else {
            return note.getPages().size();
        }
    }

    public static interface PagePreviewListener {
        void onPageClick(int position);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.detail_page_image_background)
        public ImageView backgroundImageView;

        @BindView(R.id.detail_page_image)
        public ImageView imageView;

        public ViewHolderClickListener viewHolderClickListener;

        public ViewHolder(View view, ViewHolderClickListener viewHolderClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.viewHolderClickListener = viewHolderClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, not the one it was bound with, to the
            // adapter's lambda.
            viewHolderClickListener.onItemClick(getAdapterPosition());
        }

        public interface ViewHolderClickListener {
            void onItemClick(int pos);
        }
    }
}
