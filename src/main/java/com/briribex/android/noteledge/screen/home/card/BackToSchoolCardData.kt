/*
 * Holds a card's id, its resource ids and an optional second button string as CardData.
 */
package com.briribex.android.noteledge.screen.home.card

class BackToSchoolCardData(
    override val id: Int,
    override val imgDrawableId: Int,
    override val titleStringId: Int,
    override val descriptionStringId: Int,
    override val btn1StringId: Int,
    override val btn2StringId: Int?
): CardData()
