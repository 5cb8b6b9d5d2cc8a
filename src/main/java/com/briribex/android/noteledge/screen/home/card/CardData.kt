/*
 * Abstract card model holding resource ids for an image, title, description and up to two buttons,
 * with one check for identity by id and one for equal content.
 */
package com.briribex.android.noteledge.screen.home.card

abstract class CardData {
    abstract val id: Int
    abstract val imgDrawableId: Int
    abstract val titleStringId: Int
    abstract val descriptionStringId: Int
    abstract val btn1StringId: Int
    abstract val btn2StringId: Int?

    open fun isSameItem(other: CardData): Boolean {
        return this.id == other.id
    }

    /**
     * Checks fields in order and returns false at the first mismatch, so true means every listed
     * field matched.
     */
    open fun isSameContent(other: CardData): Boolean {
        return when {
            this.id != other.id -> false
            this.imgDrawableId != other.imgDrawableId -> false
            this.titleStringId != other.titleStringId -> false
            this.btn1StringId != other.btn1StringId -> false
            this.btn2StringId != other.btn2StringId -> false
            else -> true
        }
    }
}
