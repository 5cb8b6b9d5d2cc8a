/*
 * Shows a card whose title, text, image and link come from remote card data, each looked up by a
 * language string read from app resources. A missing title or description hides its view. The
 * image is loaded by Glide with a placeholder. The button opens the card's click URL in a simple
 * web view screen.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.briribex.android.noteledge.R
import com.briribex.common.card.CardData
import com.briribex.common.card.RemoteCardData
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity

class RemoteCardViewHolder(val parent: ViewGroup) : CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_explore_activities_simple_card, parent, false)) {

    override fun bind(data: CardData) {
        // Any other card data type ends binding here, so the views keep whatever an earlier bind
        // put in them.
        val remoteCardData = data as? RemoteCardData ?: return
        // The same language string is used for every lookup below and for the click URL, so all of
        // a card's parts come from one language.
        val language = parent.context.getString(R.string.language)

        // The let block ends with setVisibility, which returns Unit and never null, so the elvis
        // branch runs only when getTitle itself returns null.
        remoteCardData.getTitle(language)?.let {
            itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(it)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setVisibility(View.VISIBLE)
        } ?: itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setVisibility(View.GONE)

        remoteCardData.getContent(language)?.let {
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setText(it)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setVisibility(View.VISIBLE)
        } ?: itemView.findViewById<TextView>(R.id.tv_simpleCard_description).setVisibility(View.GONE)

        // There is no else branch, so a null image URL leaves the image view as it was.
        remoteCardData.getImgUrl(language)?.let {
            Glide.with(parent.context)
                    .load(it)
                    .placeholder(R.drawable.cd_creative_store)
                    .into(itemView.findViewById<ImageView>(R.id.iv_simpleCard_img))
        }

        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.account_info_card_view_detail)
        // The click URL is looked up when the button is tapped, using the captured card data and
        // language, not when the card is bound.
        itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
            SimpleWebViewActivity.launch(parent.context, remoteCardData.getImgClickUrl(language))
        }
    }
}
