/*
 * Plain card model that only implements the six common fields, with no extra state.
 */
package com.briribex.android.noteledge.screen.home.card

class PromoteCardData(
        override val id: Int,
        override val imgDrawableId: Int,
        override val titleStringId: Int,
        override val descriptionStringId: Int,
        override val btn1StringId: Int,
        override val btn2StringId: Int?
): CardData() {
}
