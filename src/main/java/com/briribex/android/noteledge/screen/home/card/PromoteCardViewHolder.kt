/*
 * Shows a fixed promotional card: the card data passed to bind is not read, and every view is
 * filled from fixed app resources. A click on the card's only button is handed to the callback
 * supplied at construction, so the screen that creates the holder decides what the click does.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R
import com.briribex.common.card.CardData

class PromoteCardViewHolder(
        parent: ViewGroup,
        private val onClickSimpleCardButton: () -> Unit) : CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)) {

    override fun bind(data: CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_noteledge)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.welcome_card_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.welcome_card_description)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.welcome_card_view_new)
        // setOnClickListener replaces any earlier listener, so binding the same recycled holder
        // again does not stack several callbacks.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickSimpleCardButton()
        }
    }
}
