/*
 * A value of three resource IDs that travels in a Bundle through hand-written Parcelable code.
 */
package com.briribex.cloud.screen.edm.data

import android.os.Parcel
import android.os.Parcelable

/**
 * One card of the EDM dialog's list: a picture, a title and a line of text, all resources.
 */
data class EdmCard(
    val imageResId: Int,
    val titleResId: Int,
    val descriptionResId: Int
) : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes: image, title, description. Changing one
     * order without the other swaps the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageResId)
        dest.writeInt(titleResId)
        dest.writeInt(descriptionResId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EdmCard> {
            override fun createFromParcel(parcel: Parcel): EdmCard = EdmCard(parcel)

            override fun newArray(size: Int): Array<EdmCard?> = arrayOfNulls(size)
        }
    }
}
