/*
 * Card data with no fields, carrying only its promote card id.
 */
package com.briribex.android.noteledge.screen.home.card.data

class WindowsADPromoteCardData : CardData(CardData.WINDOWS_AD_PROMOTE_CARD_ID) {
}
