/*
 * Wraps a BackToSchoolCard, built with the NL card type and the product name string, as a list
 * item holder, and reports clicks through the given callback.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.ViewGroup
import com.briribex.android.noteledge.R
import com.briribex.common.card.BackToSchoolCard

class BackToSchoolCardViewHolder(
    parent: ViewGroup,
    private val onClickSimpleCardButton: (promoteId: Int, buttonId: Int) -> Unit
) : CardViewHolder(
    BackToSchoolCard(
        parent.context,
        cardType = BackToSchoolCard.CardType.NL,
        appName = parent.context.getString(R.string.product_noteledge)
    )
) {

    override fun bind(data: com.briribex.common.card.CardData) {
        with(itemView as BackToSchoolCard) {
            // The listener is replaced on every bind, so a recycled holder reports the id of the
            // card last bound to it, always with button id 0.
            setOnViewClick {
                onClickSimpleCardButton(data.cardId, 0)
            }
        }
    }
}
