package com.briribex.android.noteledge.screen.home.card

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class CardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Takes the CardData from com.briribex.common.card, not the one in this package.
     */
    abstract fun bind(data: com.briribex.common.card.CardData)
}
