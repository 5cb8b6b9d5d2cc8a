/*
 * Fills the shared simple-card layout with a fixed image, title, description and button label,
 * never reading the bound data, and forwards button taps to the callback the adapter supplies when
 * it creates the holder.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.briribex.android.noteledge.R
import com.briribex.common.card.CardData

class AnimationDeskPromoteCardViewHolder(parent: ViewGroup, private val onClickSimpleCardButton: () -> Unit) :
    CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)){

    override fun bind(data: CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_ad)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.home_promote_card_ad_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.home_promote_card_ad_subtext)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.home_promote_card_tyr_now_btn_text)
        // Setting the listener on each bind replaces the previous one, so a recycled view calls
        // only this holder's callback.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickSimpleCardButton()
        }
    }
}
