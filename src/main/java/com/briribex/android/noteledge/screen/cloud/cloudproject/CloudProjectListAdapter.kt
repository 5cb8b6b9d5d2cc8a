/*
 * Shows cloud notes in a RecyclerView list, with one row per CloudNoteData item. The ListAdapter
 * compares each submitted list with DiffCallback. onBindViewHolder passes the item at a position
 * to its holder, which fills in the cover, title, cloud status, modified date and transfer
 * progress. Taps on a row's more button go back to the owner as a position.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.Cofig
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation
import com.squareup.picasso.Picasso

/**
 * Both click callbacks are passed to every holder that is created, and the owner looks up the item
 * from the position it receives.
 */
class CloudProjectListAdapter(
    private val onClickCloudProjectItem: (position: Int) -> Unit,
    private val onClickCloudProjectMore: (position: Int) -> Unit,
    diffCallback: DiffUtil.ItemCallback<CloudNoteData> = DiffCallback()
) : ListAdapter<CloudNoteData, CloudProjectListAdapter.CloudProjectViewHolder>(diffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CloudProjectViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_cloud_project_list_2, parent, false)

        return CloudProjectViewHolder(view, onClickCloudProjectItem, onClickCloudProjectMore)
    }

    override fun onBindViewHolder(holder: CloudProjectViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class CloudProjectViewHolder(
        itemView: View,
        private val onClickCloudProjectItem: (position: Int) -> Unit,
        private val onClickCloudProjectMore: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(kmNote: CloudNoteData) {
            // fit() waits until the ImageView has been measured and then scales the cover to that
            // size; centerCrop fills the view and crops whatever is left over.
            Picasso.get().load(kmNote.coverPreviewURL)
                .transform(RoundedTransformation(8, 0)).fit().centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.clpj_list_cover))
            itemView.findViewById<TextView>(R.id.clpj_list_title).text = kmNote.title
            // A null status leaves the image untouched, so a recycled row keeps whatever an
            // earlier item set there.
            kmNote.cloudStatusImage?.let {
                itemView.findViewById<ImageView>(R.id.clpj_list_cloud_state_image).setImageResource(it)
            }
            kmNote.cloudStatusText?.let {
                itemView.findViewById<TextView>(R.id.clpj_list_cloud_state_text).setText(it)
            }
            // The row text is the modified label, a space, then the date in year/month/day order.
            val date: String = Cofig.stringFromDate(kmNote.updateDate, "yyyy/MM/dd")
            itemView.findViewById<TextView>(R.id.clpj_list_date).text =
                itemView.context.getString(R.string.sort_state_modified) + " " + date

            itemView.findViewById<ImageView>(R.id.clpj_list_more_operate)
                .setOnClickListener { onClickCloudProjectMore.invoke(adapterPosition) }

            // The transfer frame is only shown while the note is being transferred (state 2)
            itemView.findViewById<View>(R.id.cl_list_transport_frame).visibility = if (kmNote.transmissionState == KMNote.TRANSMISSION_STATE_DOWNLOAD) View.VISIBLE else View.INVISIBLE
            // The progress number is written on every bind, even while its frame is hidden.
            itemView.findViewById<TextView>(R.id.cl_list_transport_progress).text = kmNote.transmissionProgress.toString()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CloudNoteData>() {
        override fun areItemsTheSame(
            oldItem: CloudNoteData,
            newItem: CloudNoteData
        ): Boolean {
            // Both checks use the same equality, so an item that differs at all from its old
            // version is reported as a removal plus an insertion, not as a change in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: CloudNoteData,
            newItem: CloudNoteData
        ): Boolean {
            return oldItem == newItem
        }
    }
}
