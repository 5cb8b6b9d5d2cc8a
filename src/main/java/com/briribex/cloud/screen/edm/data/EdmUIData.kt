/*
 * Carries five integer settings for an EDM screen (title and description string resource ids, a
 * checkbox color, a card-list background color and a button drawable id) and makes them
 * Parcelable. writeToParcel and the Parcel constructor must stay in the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.briribex.cloud.screen.edm.data

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.briribex.cloud.R

@SuppressLint("ParcelCreator")
data class EdmUIData(
    val titleResId: Int,
    val descriptionResId: Int,
    val checkBoxColor: Int,
    val cardListBackgroundColor: Int,
    val buttonDrawable: Int
) : Parcelable {

    /**
     * Reads the five ints in the exact order writeToParcel writes them. Reordering fields on
     * either side silently swaps values after a round trip.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(titleResId)
        dest?.writeInt(descriptionResId)
        dest?.writeInt(checkBoxColor)
        dest?.writeInt(cardListBackgroundColor)
        dest?.writeInt(buttonDrawable)
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<EdmUIData> {
            override fun createFromParcel(parcel: Parcel): EdmUIData {
                return EdmUIData(parcel)
            }

            override fun newArray(size: Int): Array<EdmUIData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Colors are parsed from #RRGGBB or #AARRGGBB strings on every call. For example,
         * "#0c00a89b" has alpha 0x0c, which is about 5% opacity.
         */
        fun default() = EdmUIData(
            titleResId = R.string.edm_title,
            descriptionResId = R.string.edm_description,
            checkBoxColor = Color.parseColor("#007aff"),
            cardListBackgroundColor = Color.parseColor("#0c00a89b"),
            buttonDrawable = R.drawable.style_btn_greenlakebackground
        )
    }
}
