/*
 * Holds a list of StickerPacksItem and a message, filled by Gson from JSON and also passed through
 * an Android Parcel. writeToParcel writes the pack count, then each pack, then the message, and
 * CREATOR reads them back in that same order. Both sides must therefore change together.
 */
package com.example.test.data.api.responseModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetSubCategoryResponse(

	@field:SerializedName("sticker_packs")
	var stickerPacks: ArrayList<StickerPacksItem> = arrayListOf(),

	@field:SerializedName("message")
	val message: String? = null
) : Parcelable {

	// Written as a count followed by each pack, without per-item null markers
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(stickerPacks.size)
		for (item in stickerPacks) {
			item.writeToParcel(parcel, flags)
		}
		parcel.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<GetSubCategoryResponse> {
		override fun createFromParcel(parcel: Parcel): GetSubCategoryResponse {
			val size = parcel.readInt()
			val stickerPacks = ArrayList<StickerPacksItem>(size)
			for (i in 0 until size) {
				stickerPacks.add(StickerPacksItem.CREATOR.createFromParcel(parcel))
			}
			// The message is read only after every pack, matching where writeToParcel put it.
			return GetSubCategoryResponse(stickerPacks, parcel.readString())
		}

		override fun newArray(size: Int): Array<GetSubCategoryResponse?> {
			return arrayOfNulls(size)
		}
	}
}
