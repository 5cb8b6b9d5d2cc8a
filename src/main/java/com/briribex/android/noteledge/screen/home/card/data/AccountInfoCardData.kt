/*
 * Holds the account state shown on the account info card, under a fixed card id. Two instances are
 * equal when all five fields match, whatever object they are.
 */
package com.briribex.android.noteledge.screen.home.card.data

data class AccountInfoCardData(
        val isLoggedIn: Boolean = false,
        val email: String = "",
        val usedStorage: Long = 0L,
        val allStorage: Long = 0L,
        val isSubscribedC365: Boolean = false
) : CardData(CardData.ACCOUNT_INFO_CARD_ID) {
    /**
     * Checks run in order: same reference, then type, then each field, and the first mismatch
     * gives false.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AccountInfoCardData -> false
            isLoggedIn != other.isLoggedIn -> false
            email != other.email -> false
            usedStorage != other.usedStorage -> false
            allStorage != other.allStorage -> false
            isSubscribedC365 != other.isSubscribedC365 -> false
            else -> true
        }
    }
}
