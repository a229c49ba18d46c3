/*
 * Gson model for one category entry, mapping nullable string fields from JSON keys plus a list of
 * SubItem entries read from the sub key.
 */
package com.example.test.data.api.responseModel

import com.google.gson.annotations.SerializedName

/**
 * When the sub key is absent, sub keeps its empty list, because every parameter has a default.
 */
data class CategoryDataItem(

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("sub")
	val sub: ArrayList<SubItem> = arrayListOf(),

	@field:SerializedName("sub_name")
	val subName: String? = null,

	@field:SerializedName("try_pack")
	val tryPack: String? = null,

	@field:SerializedName("sub_lenght")
	val subLenght: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("category")
	val category: String? = null,
)
