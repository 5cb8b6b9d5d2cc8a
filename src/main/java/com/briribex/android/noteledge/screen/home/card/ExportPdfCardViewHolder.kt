/*
 * Fills the shared simple card layout with the export PDF image, the welcome card title and
 * description, and a subscription button whose click goes to the constructor callback.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R

class ExportPdfCardViewHolder(
        parent: ViewGroup,
        private val onClickSimpleCardButton: () -> Unit
) : CardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)
) {

    /**
     * data is unused, so the card looks the same for any input.
     */
    override fun bind(data: com.briribex.common.card.CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_export_pdf)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.welcome_card_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.welcome_card_description)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.subscription)
        // Each bind sets a fresh listener, replacing the one left by an earlier bind.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickSimpleCardButton()
        }
    }

}
