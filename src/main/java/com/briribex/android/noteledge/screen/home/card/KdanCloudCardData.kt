/*
 * Card model that adds an account email and used and total storage byte counts to the common card
 * fields.
 */
package com.briribex.android.noteledge.screen.home.card

class KdanCloudCardData(
        override val id: Int,
        override val imgDrawableId: Int,
        override val titleStringId: Int,
        override val descriptionStringId: Int,
        override val btn1StringId: Int,
        override val btn2StringId: Int?,
        val email: String,
        val usedStorage: Long,
        val fullStorage: Long
): CardData() {
}
