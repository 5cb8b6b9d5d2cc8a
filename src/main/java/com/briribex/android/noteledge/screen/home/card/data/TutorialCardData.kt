/*
 * Card data with no fields, carrying only the tutorial card id.
 */
package com.briribex.android.noteledge.screen.home.card.data

class TutorialCardData : CardData(CardData.TUTORIAL_CARD_ID) {
}
