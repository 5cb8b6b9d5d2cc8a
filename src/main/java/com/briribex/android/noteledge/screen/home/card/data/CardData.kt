/*
 * Base type for this app's home card data, where each subclass passes one fixed id from the
 * companion as its cardId.
 */
package com.briribex.android.noteledge.screen.home.card.data

abstract class CardData(override val cardId: Int) : com.briribex.common.card.CardData() {

    /**
     * All sixteen ids are distinct, so a card's kind can be told from its cardId alone.
     */
    companion object {
        const val WELCOME_CARD_ID = 1
        const val CREATIVE_STORE_CARD_ID = 2
        const val RECENT_PROJECT_CARD_ID = 3
        const val WINDOWS_AD_PROMOTE_CARD_ID = 4
        const val IANIMAGIC_CARD_ID = 5
        const val ACCOUNT_INFO_CARD_ID = 6
        const val NOTELEDGE_PROMOTE_CARD_ID = 7
        const val PDFREADER_PROMOTE_CARD_ID = 8
        const val TUTORIAL_CARD_ID = 10
        const val WINDOWS_AD_SPRING_CARD_ID = 11
        const val BACK_TO_SCHOOL_CARD_ID = 12
        const val BLACK_FRIDAY_EARLY_CARD_ID = 13
        const val BLACK_FRIDAY_CARD_ID = 14
        const val EXPORT_PDF_CARD_ID = 15
        const val INSPOD_PROMOTE_CARD_ID = 16
        const val DOTTEDSIGN_PROMOTE_CARD_ID = 17
    }
}
