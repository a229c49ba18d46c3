/*
 * Holds one sticker pack read from a JSON response through Gson field names, and lets it pass
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must agree
 * on field order: four strings, the identifier, two length-prefixed sticker lists whose items
 * StickersItem writes itself, then eight strings. Adding or reordering a property means changing
 * both places together, or every later read lands on the wrong field.
 */
package com.example.test.data.api.responseModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The nullable strings default to empty and identifier defaults to null, while both sticker lists
 * are non-null and start empty.
 */
data class StickerPacksItem(

    @SerializedName("size")
    var size: String? = "",

    @SerializedName("downloads")
    var downloads: String? = "",

    @SerializedName("animated")
    var animatedStickerPack: String? = "",

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("identifier")
    var identifier: Int? = null,

    @SerializedName("stickers")
    var stickers: ArrayList<StickersItem> = arrayListOf(),

    @SerializedName("stickers_small")
    val stickersSmall: ArrayList<StickersItem> = arrayListOf(),

    @SerializedName("tray_image_file")
    var trayImageFile: String? = "",

    @SerializedName("android_play_store_link")
    var android_play_store_link: String? = "",

    @SerializedName("publisher")
    var publisher: String? = "Example Publisher",

    @SerializedName("cat_id")
    val cat_id: String? = "",

    @SerializedName("publisher_email")
    var publisher_email: String? = "contact@publisher.example",

    @SerializedName("publisher_website")
    var publisher_website: String? = "",

    @SerializedName("privacy_policy_website")
    var privacy_policy_website: String? = "",

    @SerializedName("license_agreement_website")
    var license_agreement_website: String? = "",
) : Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so their order is the read order and must
     * mirror writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        arrayListOf<StickersItem>().apply {
            // The count written by writeToParcel comes first, so a count of 3 reads back three
            // StickersItem records in sequence, and a count of 0 reads none.
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Each item consumes its own emoji list and image string before the next item
                // starts.
                add(StickersItem.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<StickersItem>().apply {
            // The stickersSmall list comes straight after stickers in the stream and uses the same
            // count-then-items scheme.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(StickersItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(size)
        parcel.writeString(downloads)
        parcel.writeString(animatedStickerPack)
        parcel.writeString(name)
        // presence flag followed by the value, as read back in the parcel constructor
        val identifier = identifier
        // The property is copied into a local val because a var property cannot be smart-cast to
        // Int for writeInt.
        if (identifier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(identifier)
        }
        // The size goes before the items so the reader knows how many records to consume, and an
        // empty list writes only 0.
        parcel.writeInt(stickers.size)
        for (sticker in stickers) {
            sticker.writeToParcel(parcel, flags)
        }
        parcel.writeInt(stickersSmall.size)
        for (sticker in stickersSmall) {
            sticker.writeToParcel(parcel, flags)
        }
        // These eight writes match the last eight readString calls in order, and null strings come
        // back as null.
        parcel.writeString(trayImageFile)
        parcel.writeString(android_play_store_link)
        parcel.writeString(publisher)
        parcel.writeString(cat_id)
        parcel.writeString(publisher_email)
        parcel.writeString(publisher_website)
        parcel.writeString(privacy_policy_website)
        parcel.writeString(license_agreement_website)
    }

    /**
     * Returning 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so Android's Parcelable machinery can find it when
     * rebuilding packs, and newArray returns null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<StickerPacksItem> {
        override fun createFromParcel(parcel: Parcel): StickerPacksItem = StickerPacksItem(parcel)
        override fun newArray(size: Int): Array<StickerPacksItem?> = arrayOfNulls(size)
    }

}
