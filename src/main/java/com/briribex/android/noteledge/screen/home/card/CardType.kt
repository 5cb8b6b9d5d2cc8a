/*
 * Enum of the card kinds as plain constants with no attached data; declaration order fixes each
 * ordinal.
 */
package com.briribex.android.noteledge.screen.home.card

enum class CardType{
    PDFREADER,
    INSPOD,
    DOTTEDSIGN,
    CREATIVE_STORE_PROMOTE,
    WINDOWS_AD_PROMOTE,
    ACCOUNT_INFO,
    TUTORIAL,
    BACK_TO_SCHOOL,
    REMOTE_LARGE,
    REMOTE_SMALL,
    REMOTE_CAMPAIGN,
    EXPORT_PDF,
}
