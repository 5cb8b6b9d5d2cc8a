/*
 * Fills the shared simple card layout with a fixed Inspod promotion and a download button that
 * calls the constructor callback when clicked.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R

class InspodPromoteCardViewHolder(
        parent: ViewGroup,
        private val onClickSimpleCardButton: () -> Unit
) : CardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)
) {

    /**
     * Reads nothing from data; every value is a fixed resource id, so rebinding yields identical
     * views.
     */
    override fun bind(data: com.briribex.common.card.CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_inspod)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.home_promote_card_inspod_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.home_promote_card_inspod_subtext)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.home_promote_card_download_btn_text)
        // Only the first action button is wired, and its listener is replaced on every bind.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickSimpleCardButton()
        }
    }

}
