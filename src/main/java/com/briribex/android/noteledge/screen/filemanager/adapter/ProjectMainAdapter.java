/*
 * Feeds a RecyclerView of KMNote items in either a grid or a list style, chosen when each holder
 * is created by whether the current layout manager is a GridLayoutManager. onCreateViewHolder
 * inflates the matching layout and builds a GridViewHolder or a ListViewHolder. Their constructors
 * bind views through ButterKnife and route clicks to the OnAdapterInteractionListener.
 * onBindViewHolder then fills the shared ItemViewHolder getters from the note at that position.
 * Selection mode, cloud login state and the store's sort method are all read at bind time, so rows
 * already on screen keep their old look until they are rebound.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.screen.kdancloud.controller.UserInfoController;
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * Project Main的Adapter
 */
public class ProjectMainAdapter extends RecyclerView.Adapter<ProjectMainAdapter.ItemViewHolder> {

    /**
     * Receives item clicks, long clicks, edit-menu requests and cancel-upload requests from every
     * holder.
     */
    private OnAdapterInteractionListener listener;
    /**
     * Read only in onCreateViewHolder, so setLayoutManager affects which holder type later
     * creations produce, not holders that already exist.
     */
    private RecyclerView.LayoutManager layoutManager;
    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    /**
     * Passed to every holder through SwappingHolder. Its selectable flag and selected positions
     * decide checkbox state and menu visibility during binding.
     */
    private MultiSelector mMultiSelector;

    /**
     * The constructor keeps the caller's list itself, while replaceNotes swaps in a copy;
     * getAllNotes returns whichever list is current.
     */
    private ArrayList<KMNote> allNotes;
    /**
     * This is one field for all grid holders: each new grid holder resets it to 0, and pending
     * retries from any holder increment it.
     */
    private int count;  // 等待 view 寬度的重試次數

    /**
     * Implemented by the hosting screen. The value returned by onItemLongClick becomes the grid
     * item's long-click result.
     */
    public interface OnAdapterInteractionListener {
        void onItemClick(ProjectMainAdapter.ItemViewHolder viewHolder, int position);
        boolean onItemLongClick(ProjectMainAdapter.ItemViewHolder viewHolder);
        void openEditMenu(KMNote note);
        void cancelUpload(KMNote note);
    }

    public ProjectMainAdapter(OnAdapterInteractionListener listener, MultiSelector multiSelector, ArrayList<KMNote> allNote, RecyclerView.LayoutManager layoutManager) {
        this.listener = listener;
        this.mMultiSelector = multiSelector;
        this.allNotes = allNote;
        this.layoutManager = layoutManager;
    }

    /**
     * Copies notes into a new list, so later edits to the argument do not reach the adapter, then
     * rebinds every row.
     */
    public void replaceNotes(List<KMNote> notes) {
        allNotes = new ArrayList<>(notes);
        notifyDataSetChanged();
    }

    public ArrayList<KMNote> getAllNotes() {
        return allNotes;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder kind follows the layout manager at creation time, not viewType, since
        // getItemViewType is not overridden here.
        if (layoutManager instanceof GridLayoutManager) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_project_grid, parent, false);
            count = 0;
            // The item's width is only known after layout, so the sizing runs in a Runnable posted
            // to the view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // While the width is 0, the same Runnable re-posts itself, at most 301 times
                    // (count 0 through 300). After that the else branch runs with width 0, and the
                    // cover minimum height becomes 0.
                    int coverWidth = view.getWidth();
                    // 特殊狀況，專門用來校正無法第一次就抓到holder width(為0)的問題
                    if (coverWidth == 0 && count <= 300) {
                        view.post(this);
                        count++;
                    } else {
                        // Cover height is width times 1.37625. For example, a 320 px item gives
                        // 440.4, cast to 440. If grid_info_height resolves to 60 px, the transport
                        // frame minimum is (int) 380.4 = 380.
                        float coverHeight = coverWidth * 1.37625f;
                        float infoHeight = view.getContext().getResources().getDimension(R.dimen.grid_info_height);

                        // 依照目前作品封面比例設置
                        view.findViewById(R.id.pj_grid_cover).setMinimumHeight((int) coverHeight);
                        view.findViewById(R.id.pj_grid_transport_frame).setMinimumHeight((int) (coverHeight - infoHeight));
                    }
                }
            });
            return new GridViewHolder(view);
        }

        // Any other layout manager, including null, gets the list layout.
        final View listItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_project_list, parent, false);
        return new ListViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Holders are recycled, so every state set below carries over to the next note bound to
        // this holder unless that bind overwrites it.
        final KMNote note = allNotes.get(position);

        // 選取模式狀況
        holder.setSelectionModeBackgroundDrawable(null);
        // The checkbox shows only in selection mode and for notes that are not uploading. Its
        // checked state is read from the MultiSelector by position and item id, and bringToFront
        // makes it draw above its siblings.
        if (mMultiSelector.isSelectable() && note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD) {
            holder.getCheckBox().setVisibility(View.VISIBLE);
            holder.getCheckBox().bringToFront();
            holder.getCheckBox().setChecked(mMultiSelector.isSelected(position, holder.getItemId()));
        } else {
            // When the checkbox is hidden, grid items keep its space (INVISIBLE) while list rows
            // collapse it (GONE).
            if (holder instanceof GridViewHolder) {
                holder.getCheckBox().setVisibility(View.INVISIBLE);
            }

            if (holder instanceof ListViewHolder) {
                holder.getCheckBox().setVisibility(View.GONE);
            }
        }

        // 實際作品資料
        if (holder instanceof GridViewHolder) {
            // Grid covers get a RoundedTransformation(8, 0) and no placeholder; list covers get a
            // placeholder drawable and no rounding. fit() makes Picasso wait until the ImageView
            // has a size.
            Picasso.get().load(note.getCoverImageFile())
                    .transform(new RoundedTransformation(8, 0))
                    .fit().centerCrop().into(holder.getCover());
        } else {
            Picasso.get().load(note.getCoverImageFile())
                    .placeholder(R.drawable.cover_one_color_blue)
                    .fit().centerCrop().into(holder.getCover());
        }
        // The title shows the note's name without its file extension. Its enabled flag, like those
        // on the cloud views, is false only while the note uploads.
        holder.getTitle().setText(FileUtils.removeExtension(note.getTitle()));
        holder.getTitle().setEnabled(note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD);

        //  雲端狀態
        if (UserInfoController.getInstance().isKdanCloudLogin()) {
            // When signed in to the cloud, grid items replace the date with the cloud state. List
            // rows show both, because only the grid hides its date here.
            holder.getCloudStateImage().setVisibility(View.VISIBLE);
            holder.getCloudStateText().setVisibility(View.VISIBLE);

            if (holder instanceof GridViewHolder) {
                holder.getDate().setVisibility(View.GONE);
            }

            holder.getCloudStateImage().setImageResource(note.getProjectCloudStatusImage());
            holder.getCloudStateImage().setEnabled(note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD);

            // Cloud states 7 and 8 use the cloudinfo colour selector, and all other states use the
            // plain info selector.
            if (note.cloudState == 7 ||
                    note.cloudState == 8) {
                holder.getCloudStateText().setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.selector_project_cloudinfo_text_color));
            } else {
                holder.getCloudStateText().setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.selector_project_info_text_color));
            }

            // With null status text, the text view keeps whatever the previous bind set.
            if (note.getCloudStatusText() != null) {
                holder.getCloudStateText().setText(note.getCloudStatusText());
                holder.getCloudStateText().setEnabled(note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD);
            }
        } else {
            // When signed out, the cloud views are removed and the date is shown in both layouts.
            holder.getCloudStateImage().setVisibility(View.GONE);
            holder.getCloudStateText().setVisibility(View.GONE);

            holder.getDate().setVisibility(View.VISIBLE);
        }

        //  排序選項
        int sortMethod = kmNoteStore.getSortMethod();
        // Sort methods 0 and 2 label the update date, and 1 labels the creation date. Each label
        // is a string resource plus a space plus the date formatted as yyyy/MM/dd. Any other value
        // leaves the date text unchanged.
        switch (sortMethod) {
            case 0:
            case 2:
                holder.getDate().setText(holder.itemView.getContext().getString(R.string.sort_state_modified) + " " +
                        Cofig.stringFromDate(note.getUpdateDate(), "yyyy/MM/dd"));
                break;
            case 1: {
                holder.getDate().setText(holder.itemView.getContext().getString(R.string.sort_state_created) + " " +
                        Cofig.stringFromDate(note.getCreateDate(), "yyyy/MM/dd"));
            }
            break;
        }

        //  更多選項
        if (!mMultiSelector.isSelectable()
                && note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD) {
            // The more-options button is hidden in selection mode and during upload, but kept
            // INVISIBLE so the layout does not shift.
            holder.getMoreEdit().setVisibility(View.VISIBLE);
        } else {
            holder.getMoreEdit().setVisibility(View.INVISIBLE);
        }

        // Listeners are reassigned on every bind, so the lambda captures this position's note
        // rather than the note a recycled holder showed before.
        holder.getMoreEdit().setOnClickListener(view -> listener.openEditMenu(note));

        //  傳輸中狀態
        if (note.getTransmissionState() == KMNote.TRANSMISSION_STATE_UPLOAD) {
            // The transport overlay shows only while uploading, but the progress text and cancel
            // listener are set for every note. For example, progress 42 gives "42%".
            holder.getProjectTransportLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getProjectTransportLayout().setVisibility(View.INVISIBLE);
        }

        holder.getProjectTransportProgress().setText(note.getTransmissionProgress() + "%");
        holder.getTransportCancel().setOnClickListener(view -> listener.cancelUpload(note));
    }

    /**
     * Counts the current list, so it follows replaceNotes and any change made to the list passed
     * to the constructor.
     */
    @Override
    public int getItemCount() {
        return allNotes.size();
    }

    /**
     * Common base that lets onBindViewHolder fill grid and list holders alike through getters. As
     * an inner class it reaches this adapter's listener and mMultiSelector, and its private
     * constructor leaves only the holders nested here able to extend it.
     */
    public abstract class ItemViewHolder extends SwappingHolder  {

        private ItemViewHolder(View itemView, MultiSelector selector) {
            super(itemView, selector);
        }

        public abstract CheckBox getCheckBox();
        public abstract TextView getTitle();
        public abstract ImageView getCover();
        public abstract ImageView getMoreEdit();
        public abstract TextView getCloudStateText();
        public abstract ImageView getCloudStateImage();
        public abstract TextView getDate();
        public abstract RelativeLayout getProjectTransportLayout();
        public abstract TextView getProjectTransportProgress();
        public abstract ImageButton getTransportCancel();

    }

    /**
     * Grid item holder that forwards both taps and long presses to the listener.
     */
    public class GridViewHolder extends ProjectMainAdapter.ItemViewHolder implements View.OnLongClickListener, View.OnClickListener {

        @BindView(R.id.pj_grid_frame)
        protected RelativeLayout frame;

        @BindView(R.id.pj_grid_checkbox)
        protected CheckBox checkBox;

        @BindView(R.id.pj_grid_cover)
        protected ImageView cover;

        @BindView(R.id.pj_grid_title)
        protected TextView title;

        @BindView(R.id.pj_gird_cloud_state_img)
        protected ImageView cloudStateImage;

        @BindView(R.id.pj_grid_cloud_state_txt)
        protected TextView cloudStateText;

        @BindView(R.id.pj_grid_date)
        protected TextView date;

        @BindView(R.id.pj_grid_more_operate)
        protected ImageView moreEdit;

        @BindView(R.id.pj_grid_transport_frame)
        protected RelativeLayout projectTransportLayout;

        @BindView(R.id.pj_grid_transport_progress)
        protected TextView projectTransportProgess;

        @BindView(R.id.pj_grid_transport_cancel)
        protected ImageButton cancelTransport;

        /**
         * ButterKnife.bind fills the annotated fields through the GridViewHolder binding before
         * any getter is used, which needs those fields to stay non-private.
         */
        private GridViewHolder(View view) {
            super(view, mMultiSelector);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public CheckBox getCheckBox() {
            return checkBox;
        }

        @Override
        public TextView getTitle() {
            return title;
        }

        @Override
        public ImageView getCover() {
            return cover;
        }

        @Override
        public ImageView getMoreEdit() {
            return moreEdit;
        }

        @Override
        public TextView getCloudStateText() {
            return cloudStateText;
        }

        @Override
        public ImageView getCloudStateImage() {
            return cloudStateImage;
        }

        @Override
        public TextView getDate() {
            return date;
        }

        @Override
        public RelativeLayout getProjectTransportLayout() {
            return projectTransportLayout;
        }

        @Override
        public TextView getProjectTransportProgress() {
            return projectTransportProgess;
        }

        @Override
        public ImageButton getTransportCancel() {
            return cancelTransport;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the item is being
            // removed, and that value is passed on unchanged.
            listener.onItemClick(this, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            return listener.onItemLongClick(this);
        }
    }

    /**
     * List row holder that registers only a click listener, so long presses on list rows never
     * reach onItemLongClick.
     */
    public class ListViewHolder extends ProjectMainAdapter.ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.pj_list_check)
        protected CheckBox checkBox;

        @BindView(R.id.pj_list_cover)
        protected ImageView cover;

        @BindView(R.id.pj_list_title)
        protected TextView title;

        @BindView(R.id.pj_list_cloud_state_image)
        protected ImageView cloudStateImage;

        @BindView(R.id.pj_list_cloud_state_text)
        protected TextView cloudStateText;

        @BindView(R.id.pj_list_date)
        protected TextView date;

        @BindView(R.id.pj_list_more_operate)
        protected ImageView moreEdit;

        @BindView(R.id.pj_list_transport_frame)
        protected RelativeLayout projectTransportLayout;

        @BindView(R.id.pj_list_transport_progress)
        protected TextView projectTransportProgess;

        @BindView(R.id.pj_list_transport_cancel)
        protected ImageButton cancelTransport;


        /**
         * Binds in the same order as the grid holder, using the ListViewHolder binding.
         */
        private ListViewHolder(View view) {
            super(view, mMultiSelector);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public CheckBox getCheckBox() {
            return checkBox;
        }

        @Override
        public TextView getTitle() {
            return title;
        }

        @Override
        public ImageView getCover() {
            return cover;
        }

        @Override
        public ImageView getMoreEdit() {
            return moreEdit;
        }

        @Override
        public TextView getCloudStateText() {
            return cloudStateText;
        }

        @Override
        public ImageView getCloudStateImage() {
            return cloudStateImage;
        }

        @Override
        public TextView getDate() {
            return date;
        }

        @Override
        public RelativeLayout getProjectTransportLayout() {
            return projectTransportLayout;
        }

        @Override
        public TextView getProjectTransportProgress() {
            return projectTransportProgess;
        }

        @Override
        public ImageButton getTransportCancel() {
            return cancelTransport;
        }


        @Override
        public void onClick(View view) {
            // As in the grid holder, the position may be RecyclerView.NO_POSITION when the row is
            // leaving the adapter.
            listener.onItemClick(this, getAdapterPosition());
        }
    }
}
