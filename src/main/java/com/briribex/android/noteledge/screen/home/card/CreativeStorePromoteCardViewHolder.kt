/*
 * Shows a fixed creative store card with two buttons, each forwarding its click to one of the two
 * callbacks given at construction. The constructor inflates item_creative_store_promote_card for
 * the parent without attaching it, and bind fills the views from resources alone.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R

class CreativeStorePromoteCardViewHolder(
        parent: ViewGroup,
        private val onClickCreativeStorePromoteCardViewNow: () -> Unit,
        private val onClickCreativeStorePromoteCardFreeTrial: () -> Unit
) : CardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_creative_store_promote_card, parent, false)
) {

    /**
     * The data argument is not read, so every bind produces the same content whatever card is
     * passed.
     */
    override fun bind(data: com.briribex.common.card.CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_creative_store)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.creative_store_card_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.creative_store_card_description)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.creative_store_card_view)
        // Setting the listener on each bind replaces any earlier one on a recycled holder.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickCreativeStorePromoteCardViewNow()
        }
        itemView.findViewById<Button>(R.id.btn_simpleCard_action2).setText(R.string.free_trail)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action2).setOnClickListener {
            onClickCreativeStorePromoteCardFreeTrial()
        }
    }

}
