/*
 * Shows card data in a RecyclerView, choosing one of three holder kinds by each item's runtime
 * type. getItemViewType maps an item to a number, onCreateViewHolder turns that number into a
 * holder wired to the matching click callback, and onBindViewHolder passes the item to the
 * holder's bind. List updates are diffed through DiffCallback, which defers to the items' own
 * isSameItem and isSameContent.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class CardAdapter(
    private val onClickSimpleCardButton: (promoteId: Int, buttonId: Int) -> Unit,
    private val onClickKdanCloudCardButton: (promoteId: Int) -> Unit,
    diffCallback: DiffUtil.ItemCallback<CardData> = DiffCallback()
) : ListAdapter<CardData, CardViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // An item of any other type falls back to 0 and is shown with a PromoteCardViewHolder.
        return when (getItem(position)) {
            is PromoteCardData -> 0
            is KdanCloudCardData -> 1
            is BackToSchoolCardData -> 2
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return when (viewType) {
            0 -> PromoteCardViewHolder(parent, onClickSimpleCardButton)
            1 -> KdanCloudCardViewHolder(parent, onClickKdanCloudCardButton)
            // Back-to-school cards share the simple-card callback with promote cards.
            2 -> BackToSchoolCardViewHolder(parent, onClickSimpleCardButton)
            else -> PromoteCardViewHolder(parent, onClickSimpleCardButton)
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)
        with(holder) {
            bind(item)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CardData>() {
        override fun areItemsTheSame(
            oldItem: CardData,
            newItem: CardData,
        ): Boolean {
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(
            oldItem: CardData,
            newItem: CardData,
        ): Boolean {
            return oldItem.isSameContent(newItem)
        }

    }
}
