/*
 * Feeds a RecyclerView list of cloud notes, showing for each KMNote a Picasso-loaded cover, the
 * title without extension, the cloud status, a date picked by the current sort method, and a
 * download overlay. Notes come from the constructor list or from replaceNotes. The menu button and
 * the cancel button report the bound note to the OnAdapterInteractionListener. Unlike the grid
 * adapter, it has no selection mode and no handling for item taps.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CloudProjectListAdapter extends RecyclerView.Adapter<CloudProjectListAdapter.ListViewHolder> {

    /**
     * The constructor keeps the caller's list itself; replaceNotes swaps in a private copy.
     */
    private ArrayList<KMNote> cloudNotes;
    private OnAdapterInteractionListener listener;

    public CloudProjectListAdapter(OnAdapterInteractionListener listener, ArrayList<KMNote> cloudNotes) {
        this.listener = listener;
        this.cloudNotes = cloudNotes;
    }

    /**
     * Copies newNotes, so later changes to the passed list don't reach the adapter, then rebinds
     * every row.
     */
    public void replaceNotes(List<KMNote> newNotes) {
        cloudNotes = new ArrayList<>(newNotes);
        notifyDataSetChanged();
    }

    public ArrayList<KMNote> getCloudNotes() {
        return cloudNotes;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cloud_project_list, parent, false);

        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        final KMNote cloudNote = cloudNotes.get(position);

        // The placeholder drawable shows in the cover until the image has loaded.
        Picasso.get()
                .load(cloudNote.getCoverPreviewURL())
                .placeholder(R.drawable.cover_one_color_blue)
                .fit()
                .centerCrop()
                .into(holder.cover);
        holder.title.setText(FileUtils.removeExtension(cloudNote.getTitle()));
        holder.cloudStateImage.setImageResource(cloudNote.getProjectCloudStatusImage());

        // States 7 and 8 get the cloudinfo text color and every other value the regular one; both
        // branches set it, since holders are recycled.
        if(cloudNote.cloudState == 7 || cloudNote.cloudState == 8) {
            holder.cloudStateText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selector_project_cloudinfo_text_color));
        } else {
            holder.cloudStateText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selector_project_info_text_color));
        }
        holder.cloudStateText.setText(cloudNote.getCloudStatusText());

        // Sort methods 0 and 2 show the modified date and 1 shows the created date, both as
        // year/month/day with slashes. For any other value the date text is not set, and a
        // recycled row keeps its earlier text.
        switch (CloudNoteCenter.getInstance().getSortMethod()) {
            case 0:
            case 2:
                holder.date.setText(holder.itemView.getContext().getString(R.string.sort_state_modified) + " " + Cofig.stringFromDate(cloudNote.getUpdateDate(), "yyyy/MM/dd"));
                break;
            case 1:
                holder.date.setText(holder.itemView.getContext().getString(R.string.sort_state_created) + " " + Cofig.stringFromDate(cloudNote.getCreateDate(), "yyyy/MM/dd"));
                break;
        }

        // The menu hides only while the note is downloading, the same condition that shows the
        // transport overlay below.
        if(cloudNote.getTransmissionState() == KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            holder.moreEdit.setVisibility(View.INVISIBLE);
        } else {
            holder.moreEdit.setVisibility(View.VISIBLE);
        }

        holder.moreEdit.setOnClickListener(view -> {
            listener.openEditMenu(cloudNote);
        });

        if(cloudNote.getTransmissionState() == KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            holder.transportLayout.setVisibility(View.VISIBLE);
        } else {
            holder.transportLayout.setVisibility(View.INVISIBLE);
        }
        // The number is followed by a percent sign, so 7 shows as "7%".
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
     * Only two callbacks; rows themselves get no click handler in this adapter.
     */
    public interface OnAdapterInteractionListener {
        void openEditMenu(KMNote note);

        void cancelDownload(KMNote note);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clpj_list_cover)
        protected ImageView cover;
        @BindView(R.id.clpj_list_title)
        protected TextView title;
        @BindView(R.id.clpj_list_cloud_state_image)
        protected ImageView cloudStateImage;
        @BindView(R.id.clpj_list_cloud_state_text)
        protected TextView cloudStateText;
        @BindView(R.id.clpj_list_date)
        protected TextView date;
        @BindView(R.id.clpj_list_more_operate)
        protected ImageView moreEdit;
        @BindView(R.id.cl_list_transport_frame)
        protected RelativeLayout transportLayout;
        @BindView(R.id.cl_list_transport_progress)
        protected TextView progress;
        @BindView(R.id.cl_list_transport_cancel)
        protected ImageButton transportCancel;

        private ListViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through
            // CloudProjectListAdapter$ListViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }


}
