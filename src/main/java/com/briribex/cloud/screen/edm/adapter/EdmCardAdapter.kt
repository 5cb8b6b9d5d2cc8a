/*
 * Binds a list of EDM cards into RecyclerView rows inflated from item_edm_card. ListAdapter
 * compares each submitted list with the DIFF callback, so only rows that differ are rebound.
 */
package com.briribex.cloud.screen.edm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.briribex.cloud.R
import com.briribex.cloud.screen.edm.data.EdmCard

/**
 * Shows the cards of the EDM dialog.
 */
class EdmCardAdapter : ListAdapter<EdmCard, EdmCardAdapter.ViewHolder>(DIFF) {

    /**
     * Looks up the three child views once per inflated row, so binding does no view lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_edmCard_image)
        val titleTextView: TextView = view.findViewById(R.id.tv_edmCard_title)
        val descriptionTextView: TextView = view.findViewById(R.id.tv_edmCard_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edm_card, parent, false))

    /**
     * Every field of a card is a resource ID, so the row shows the image and the strings behind
     * those IDs.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = getItem(position)
        holder.imageView.setImageResource(card.imageResId)
        holder.titleTextView.setText(card.titleResId)
        holder.descriptionTextView.setText(card.descriptionResId)
    }

    companion object {
        /**
         * Both checks use data-class equality on the three IDs. A card with any changed ID
         * therefore counts as a different item, and the list shows a removal and an insertion
         * rather than an in-place change.
         */
        private val DIFF = object : DiffUtil.ItemCallback<EdmCard>() {
            override fun areItemsTheSame(oldItem: EdmCard, newItem: EdmCard) = oldItem == newItem

            override fun areContentsTheSame(oldItem: EdmCard, newItem: EdmCard) = oldItem == newItem
        }
    }
}
