/*
 * A wallpaper entry that Gson fills from the wallpaperId and wallpaper_large keys. It is also
 * Parcelable, so it can travel in an Intent or Bundle as two strings.
 */
package com.example.test.data.api.responseModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Wallpaper(

    @SerializedName("wallpaperId")
    val wallpaperId: String? = null,

    @SerializedName("wallpaper_large")
    val wallpaper_large: String? = null
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; swapping the order would swap the
     * id and the image address.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wallpaperId)
        parcel.writeString(wallpaper_large)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        override fun createFromParcel(parcel: Parcel): Wallpaper = Wallpaper(parcel)
        override fun newArray(size: Int): Array<Wallpaper?> = arrayOfNulls(size)
    }
}
