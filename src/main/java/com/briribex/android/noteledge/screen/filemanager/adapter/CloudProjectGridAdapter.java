/*
 * Feeds a RecyclerView grid of cloud notes, one GridViewHolder per KMNote in the list. Each
 * created item measures its own width after layout and sets the cover and transfer-overlay heights
 * from it. Binding shows a Picasso-loaded cover, the title without extension, the cloud status, a
 * selection checkbox driven by the MultiSelector, and a download overlay with progress and cancel.
 * Taps, long presses, the menu button and cancel are all forwarded to the
 * OnAdapterInteractionListener given at construction.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CloudProjectGridAdapter extends RecyclerView.Adapter<CloudProjectGridAdapter.GridViewHolder> {

    /**
     * The caller's list is kept as is, so changes made through getCloudNotes or by the caller show
     * on the next bind; notifying the adapter is up to them.
     */
    private ArrayList<KMNote> cloudNotes;
    private OnAdapterInteractionListener listener;
    /**
     * Retry counter for the width poll in onCreateViewHolder; a single field for every created
     * view, reset to 0 each time a view is created.
     */
    private int count;
    private MultiSelector mMultiSelector;


    public CloudProjectGridAdapter(OnAdapterInteractionListener listener, MultiSelector mMultiSelector, ArrayList<KMNote> cloudNotes) {
        this.listener = listener;
        this.mMultiSelector = mMultiSelector;
        this.cloudNotes = cloudNotes;
    }

    public ArrayList<KMNote> getCloudNotes() {
        return cloudNotes;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_project_cloud, parent, false);

        count = 0;
        // The width is 0 until the view has been laid out, so the runnable re-posts itself while
        // the width is 0 and the counter is at most 300, then computes heights from whatever width
        // it has, 0 included.
        view.post(new Runnable() {
            @Override
            public void run() {
                int coverWidth = view.getWidth();
                if(coverWidth == 0 && count <= 300) {
                    view.post(this);
                    count++;
                } else {
                    // cover height is a fixed multiple of its width
                    float coverHeight = coverWidth * 1.37625F;
                    float infoLayoutHeight = view.getContext().getResources().getDimension(R.dimen.grid_info_height);

                    // For example, a width of 400 gives a cover height of 550.5, cast to 550; with
                    // an info height of 100 the transport frame gets a minimum height of 450.
                    view.findViewById(R.id.clpj_grid_cover).setMinimumHeight((int) coverHeight);
                    view.findViewById(R.id.clpj_grid_transport_frame).setMinimumHeight((int) (coverHeight - infoLayoutHeight));
                }
            }
        });

        GridViewHolder gridViewHolder = new GridViewHolder(view);

        return gridViewHolder;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        final KMNote cloudNote = cloudNotes.get(position);

        // Clears the background that SwappingHolder would swap in for selection mode.
        holder.setSelectionModeBackgroundDrawable(null);

        // multi select check box
        if(mMultiSelector.isSelectable() && cloudNote.getTransmissionState() != KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            holder.getCheckBox().setVisibility(View.VISIBLE);
            // Moves the checkbox to the top of its parent's drawing order so it is drawn over its
            // siblings.
            holder.getCheckBox().bringToFront();
            holder.getCheckBox().setChecked(mMultiSelector.isSelected(position, holder.getItemId()));
        } else {
            holder.getCheckBox().setVisibility(View.INVISIBLE);
        }

        Picasso.get()
                .load(cloudNote.getCoverPreviewURL())
                .transform(new RoundedTransformation(8, 0))
                .fit()
                .centerCrop()
                .into(holder.cover);
        holder.title.setText(FileUtils.removeExtension(cloudNote.getTitle()));
        holder.cloudStateImage.setImageResource(cloudNote.getProjectCloudStatusImage());

        // States 7 and 8 get the cloudinfo text color and every other value the regular info
        // color; both branches set it, because a recycled holder still has the last color it used.
        if(cloudNote.cloudState == 7 || cloudNote.cloudState == 8) {
            holder.cloudStateText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selector_project_cloudinfo_text_color));
        } else {
            holder.cloudStateText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selector_project_info_text_color));
        }
        holder.cloudStateText.setText(cloudNote.getCloudStatusText());


        // The menu button shows only outside selection mode and when the note is not downloading.
        if(!mMultiSelector.isSelectable() && cloudNote.getTransmissionState() != KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            holder.moreEdit.setVisibility(View.VISIBLE);
        } else {
            holder.moreEdit.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so they capture the note now at this position, not
        // the one a recycled holder showed before.
        holder.moreEdit.setOnClickListener(view -> {
            listener.openEditMenu(cloudNote);
        });

        if(cloudNote.getTransmissionState() == KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            holder.transportLayout.setVisibility(View.VISIBLE);
        } else {
            holder.transportLayout.setVisibility(View.INVISIBLE);
        }
        // The number is followed by a percent sign, so 42 shows as "42%"; it is set even while the
        // overlay is hidden.
        holder.progress.setText(cloudNote.getTransmissionProgress() + "%");

        holder.transportCancel.setOnClickListener(view -> {
            listener.cancelDownload(cloudNote);
        });

    }

    @Override
    public int getItemCount() {
        return cloudNotes.size();
    }

    /**
     * Grid callbacks: the menu button, download cancel, an item tap with its position, and a long
     * press whose boolean result is handed back to the view.
     */
    public interface OnAdapterInteractionListener {
        void openEditMenu(KMNote note);
        void cancelDownload(KMNote note);
        void onItemClick(GridViewHolder holder, int position);
        boolean onItemLongClick(GridViewHolder holder);
    }

    /**
     * An inner class, so it reads the adapter's mMultiSelector and listener; SwappingHolder ties
     * it to the MultiSelector for selection styling.
     */
    public class GridViewHolder extends SwappingHolder implements View.OnLongClickListener, View.OnClickListener {

        @BindView(R.id.clpj_grid_cover)
        protected ImageView cover;
        @BindView(R.id.clpj_grid_more_operate)
        protected ImageView moreEdit;
        @BindView(R.id.clpj_grid_title)
        protected TextView title;
        @BindView(R.id.clpj_grid_checkbox)
        protected CheckBox checkBox;
        @BindView(R.id.clpj_gird_cloud_state_img)
        protected ImageView cloudStateImage;
        @BindView(R.id.clpj_grid_cloud_state_txt)
        protected TextView cloudStateText;
        @BindView(R.id.clpj_grid_transport_frame)
        protected RelativeLayout transportLayout;
        @BindView(R.id.clpj_grid_transport_progress)
        protected TextView progress;
        @BindView(R.id.clpj_grid_transport_cancel)
        protected ImageButton transportCancel;

        private GridViewHolder(View itemView) {
            super(itemView, mMultiSelector);
            // Fills the @BindView fields through
            // CloudProjectGridAdapter$GridViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's result decides whether the long press is consumed; if it is, no click
            // is delivered when the touch is released.
            return listener.onItemLongClick(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects any moves since the last bind.
            listener.onItemClick(this, getAdapterPosition());
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }


}
