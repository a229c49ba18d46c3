/*
 * Holds one sticker's emoji list and image file name from JSON, and parcels them as a string list
 * followed by a string.
 */
package com.example.test.data.api.responseModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StickersItem(

    @SerializedName("emojis")
    val emojis: ArrayList<String>? = arrayListOf(),

    @SerializedName("image_file")
    val imageFile: String? = null
) : Parcelable {
    /**
     * createStringArrayList reads what writeStringList wrote and gives null back for a null list,
     * so the list must stay ahead of the string.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(emojis)
        parcel.writeString(imageFile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickersItem> {
        override fun createFromParcel(parcel: Parcel): StickersItem = StickersItem(parcel)
        override fun newArray(size: Int): Array<StickersItem?> = arrayOfNulls(size)
    }
}
