/*
 * Shows CloudNoteData rows in a RecyclerView, each with a cover, title, cloud status, transfer
 * progress and either a selection checkbox or a more button. Lists arrive through ListAdapter's
 * submitList, and DiffCallback decides which rows change. onCreateViewHolder inflates a row and
 * passes it the callbacks, and bind fills that row from one item. Taps, long presses and the more
 * button report a position, while the cancel button reports the item.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.FileUtils
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation
import com.squareup.picasso.Picasso

class CloudProjectAdapter(
    private val onClickCloudProjectItem: (Int) -> Unit,
    private val onClickCloudProjectMore: (Int) -> Unit,
    private val onLongClickCloudProjectItem: (Int) -> Unit,
    private val onClickCloudProjectDownloadCancel: (CloudNoteData) -> Unit,
    diffCallback: DiffUtil.ItemCallback<CloudNoteData> = DiffCallback()
) :
    ListAdapter<CloudNoteData, CloudProjectAdapter.CloudProjectViewHolder>(diffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CloudProjectViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_project_cloud_2, parent, false)
        return CloudProjectViewHolder(
            view,
            onClickCloudProjectItem,
            onClickCloudProjectMore,
            onLongClickCloudProjectItem,
            onClickCloudProjectDownloadCancel
        )
    }

    override fun onBindViewHolder(
        holder: CloudProjectViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

    class CloudProjectViewHolder(
        itemView: View,
        private val onClickCloudProjectItem: (Int) -> Unit,
        private val onClickCloudProjectMore: (Int) -> Unit,
        private val onLongClickCloudProjectItem: (Int) -> Unit,
        private val onClickCloudProjectDownloadCancel: (CloudNoteData) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The listeners set here replace those of the item this recycled view showed before.
         */
        fun bind(kmNote: CloudNoteData) {
            // the transport frame is only shown while a transmission (state 2) is in progress
            itemView.findViewById<View>(R.id.clpj_grid_transport_frame).visibility =
                if (kmNote.transmissionState != KMNote.TRANSMISSION_STATE_DOWNLOAD) View.INVISIBLE else View.VISIBLE
            // The cancel listener captures this kmNote, so it reports the bound item rather than a
            // position.
            itemView.findViewById<ImageView>(R.id.clpj_grid_transport_cancel).setOnClickListener {
                onClickCloudProjectDownloadCancel(
                    kmNote
                )
            }
            itemView.findViewById<TextView>(R.id.clpj_grid_transport_progress)
                .setText("${kmNote.transmissionProgress}")
            itemView.findViewById<TextView>(R.id.clpj_grid_title)
                .setText(FileUtils.removeExtension(kmNote.title))
            // fit() waits until the ImageView is measured and resizes the image to it, which
            // centerCrop needs.
            Picasso.get().load(kmNote.coverPreviewURL)
                .transform(RoundedTransformation(8, 0))
                .fit()
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.clpj_grid_cover))
            // A null status image or text leaves the view unchanged, so a recycled row keeps the
            // previous item's value.
            kmNote.cloudStatusImage?.let {
                itemView.findViewById<ImageView>(R.id.clpj_gird_cloud_state_img)
                    .setImageResource(it)
            }
            kmNote.cloudStatusText?.let {
                itemView.findViewById<TextView>(R.id.clpj_grid_cloud_state_txt)
                    .setText(it)
            }
            // adapterPosition is read at click time, so it follows moves; while the row is being
            // removed it is RecyclerView.NO_POSITION.
            itemView.findViewById<View>(R.id.layout_cloud_project_item).setOnClickListener {
                onClickCloudProjectItem(
                    adapterPosition
                )
            }
            itemView.findViewById<View>(R.id.layout_cloud_project_item)
                .setOnLongClickListener {
                    onLongClickCloudProjectItem(adapterPosition)
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            // The checkbox and the more button are never visible together; isMultiSelectShow picks
            // which one shows.
            itemView.findViewById<CheckBox>(R.id.clpj_grid_checkbox).apply {
                visibility = if (kmNote.isMultiSelectShow) View.VISIBLE else View.INVISIBLE
                isChecked = kmNote.isChecked
                // Draws the checkbox above its sibling views in the same parent, so it stays on
                // top of them.
                bringToFront()
            }
            itemView.findViewById<View>(R.id.clpj_grid_more_operate).apply {
                visibility = if (kmNote.isMultiSelectShow) View.INVISIBLE else View.VISIBLE
                setOnClickListener {
                    onClickCloudProjectMore(
                        adapterPosition
                    )
                }
            }
        }
    }

    /**
     * Both checks compare all nine fields through data class equality. A change in any field, such
     * as progress, makes DiffUtil treat the row as one item removed and another inserted. An
     * instance changed in place while the current list still holds it compares equal to itself, so
     * its row is not rebound.
     */
    class DiffCallback : DiffUtil.ItemCallback<CloudNoteData>() {
        override fun areItemsTheSame(
            oldItem: CloudNoteData,
            newItem: CloudNoteData
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CloudNoteData,
            newItem: CloudNoteData
        ) = oldItem == newItem
    }
}
