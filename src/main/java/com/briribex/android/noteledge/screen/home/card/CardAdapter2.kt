/*
 * Shows home-screen cards in a RecyclerView and picks a view holder for each item from its cardId.
 * getItemViewType turns an item into a CardType ordinal, and onCreateViewHolder turns that ordinal
 * back into a holder wired to the matching click callbacks. onBindViewHolder then hands the item
 * to that holder's bind. ListAdapter diffs list updates on a background thread with
 * CardDataDiffCallback unless another callback is passed in.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.briribex.common.card.CardData
import com.briribex.common.card.RemoteCardData

class CardAdapter2(
    private val onClickTutorialCard: () -> Unit = {},
    private val onClickExportPdfCard: () -> Unit = {},
    private val onClickAccountInfoCardLogin: () -> Unit = {},
    private val onClickAccountInfoCardRegister: () -> Unit = {},
    private val onClickAccountInfoCardDetail: () -> Unit = {},
    private val onClickCreativeStorePromoteCardViewNow: () -> Unit = {},
    private val onClickCreativeStorePromoteCardFreeTrial: () -> Unit = {},
    private val onClickPdfReaderPromoteCard: () -> Unit = {},
    private val onClickInspodPromoteCard: () -> Unit = {},
    private val onClickDottedSignPromoteCard: () -> Unit = {},
    private val onClickAnimationDeskPromoteCard: () -> Unit = {},
    private val onBackToSchoolCardClick: () -> Unit = {},
    private val onCampaignCardClick: (RemoteCardData) -> Unit = {},
    diffCallback: DiffUtil.ItemCallback<CardData> = CardDataDiffCallback()
) : ListAdapter<CardData, CardViewHolder>(diffCallback) {

    // Known cardIds map to fixed types; for example, cardId 12 gives the BACK_TO_SCHOOL ordinal,
    // which onCreateViewHolder turns into a PromoteCardViewHolder.
    override fun getItemViewType(position: Int): Int {
        val CardDataItem = getItem(position)

        return when (CardDataItem.cardId) {
            10 -> CardType.TUTORIAL.ordinal
            15 -> CardType.EXPORT_PDF.ordinal
            6 -> CardType.ACCOUNT_INFO.ordinal
            2 -> CardType.CREATIVE_STORE_PROMOTE.ordinal
            8 -> CardType.PDFREADER.ordinal
            16 -> CardType.INSPOD.ordinal
            17 -> CardType.DOTTEDSIGN.ordinal
            4 -> CardType.WINDOWS_AD_PROMOTE.ordinal
            12 -> CardType.BACK_TO_SCHOOL.ordinal
            else -> {
                (CardDataItem as? RemoteCardData)?.let {
                    if (it.isSmallCard) {
                        CardType.REMOTE_SMALL.ordinal
                    } else {
                        CardType.REMOTE_LARGE.ordinal
                    }
                } ?: CardType.REMOTE_SMALL.ordinal
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // View types are enum ordinals, so this reverses getItemViewType, and an unmatched ordinal
        // falls back to PDFREADER.
        val cardType = CardType.values().find { viewType == it.ordinal } ?: CardType.PDFREADER
        // This when covers every CardType, so a new enum constant needs a branch here.
        return when (cardType) {
            CardType.TUTORIAL -> PromoteCardViewHolder(parent, onClickTutorialCard)
            CardType.EXPORT_PDF -> ExportPdfCardViewHolder(parent, onClickExportPdfCard)
            CardType.ACCOUNT_INFO -> KdanCloudCardViewHolder(
                parent, onClickAccountInfoCardLogin,
                onClickAccountInfoCardRegister, onClickAccountInfoCardDetail

            )
            CardType.CREATIVE_STORE_PROMOTE -> CreativeStorePromoteCardViewHolder(
                parent, onClickCreativeStorePromoteCardViewNow,
                onClickCreativeStorePromoteCardFreeTrial
            )

            CardType.PDFREADER -> PdfPromoteCardViewHolder(parent, onClickPdfReaderPromoteCard)
            CardType.INSPOD -> InspodPromoteCardViewHolder(parent, onClickInspodPromoteCard)
            CardType.DOTTEDSIGN -> DottedSignPromoteCardViewHolder(parent, onClickDottedSignPromoteCard)
            CardType.WINDOWS_AD_PROMOTE -> AnimationDeskPromoteCardViewHolder(parent, onClickAnimationDeskPromoteCard)
            // For example, a RemoteCardData with cardId 99 and isSmallCard false arrives here, and
            // its holder gets no callback.
            CardType.REMOTE_LARGE -> RemoteCardViewHolder(parent)
            CardType.REMOTE_SMALL -> PromoteCardViewHolder(parent, onClickTutorialCard)
            CardType.REMOTE_CAMPAIGN -> PromoteCardViewHolder(parent, onClickTutorialCard)
            CardType.BACK_TO_SCHOOL -> PromoteCardViewHolder(parent, onClickTutorialCard)
        }
    }

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {
        val CardDataItem = getItem(position)
        viewHolder.bind(CardDataItem)
    }

    private class CardDataDiffCallback : DiffUtil.ItemCallback<CardData>() {
        override fun areItemsTheSame(oldItem: CardData, newItem: CardData): Boolean {
            // Identity rests on cardId alone, so two items sharing an id count as the same card
            // and are compared only by content.
            return oldItem.cardId == newItem.cardId
        }

        override fun areContentsTheSame(oldItem: CardData, newItem: CardData): Boolean {
            // Whether a changed item is rebound depends on CardData's equals.
            return oldItem == newItem
        }
    }
}
