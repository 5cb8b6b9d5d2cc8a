package com.briribex.common.card

/*
 * Data Provider
 * */
@Suppress("unused")
class CardHelper(private val cardList: MutableList<CardData> = mutableListOf()) {

    fun clear() {
        cardList.clear()
    }

    fun addCard(card: CardData) {
        cardList.add(card)
    }

    fun addCards(cards: List<CardData>) {
        cardList.addAll(cards)
    }

    // We use cardId to define the priority of data sorting.
    fun generateCardList(selectedId: List<Int>?): List<CardData> {
        // A null selection returns the backing list itself, unfiltered and unsorted.
        selectedId ?: return cardList

        // This is filled as a side effect of the second filter. Each filter runs eagerly, so the
        // set is complete before the replaced-card filter reads it.
        val removeIdSet = mutableSetOf<Int>()
        // Order follows position in selectedId. For example, [3, 1] puts card 3 before card 1.
        return cardList
            // Filter by selectedId
            .filter { it.cardId in selectedId }
            // Filter out invalid and expired cards
            .filter {
                (it as? RemoteCardData)?.let { remoteCard ->
                    val isNeedRemove = !remoteCard.isDataValid || !remoteCard.isActivityPeriod
                    // A replaceCardId of 0 means this card replaces nothing.
                    if (!isNeedRemove && remoteCard.replaceCardId != 0) {
                        removeIdSet.add(remoteCard.replaceCardId)
                    }
                    !isNeedRemove
                } ?: true
            }
            // Filter out replaced cards
            .filter { it.cardId !in removeIdSet }
            // Sort by the index of selectedId
            .sortedBy { selectedId.indexOf(it.cardId) }
    }

}
