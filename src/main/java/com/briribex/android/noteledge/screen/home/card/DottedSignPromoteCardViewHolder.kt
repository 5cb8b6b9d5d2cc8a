/*
 * Fills the shared simple card layout with a fixed DottedSign promotion and sends the first
 * button's clicks to the callback given at construction.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R

class DottedSignPromoteCardViewHolder(
        parent: ViewGroup,
        private val onClickSimpleCardButton: () -> Unit
) : CardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)
) {

    /**
     * Ignores data; image, title, description and button text all come from fixed resources.
     */
    override fun bind(data: com.briribex.common.card.CardData) {
        itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_dottedsign)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.home_promote_card_dottedsign_title)
        itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(R.string.home_promote_card_dottedsign_subtitle)
        // Only the first action button gets text and a listener here; nothing else in the layout
        // is touched.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.home_promote_card_tyr_now_btn_text)
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            onClickSimpleCardButton()
        }
    }

}
