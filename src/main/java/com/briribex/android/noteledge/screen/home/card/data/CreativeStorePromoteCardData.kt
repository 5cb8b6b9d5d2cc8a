/*
 * Card data with no fields, carrying only the creative store id.
 */
package com.briribex.android.noteledge.screen.home.card.data

class CreativeStorePromoteCardData : CardData(CardData.CREATIVE_STORE_CARD_ID) {
}
