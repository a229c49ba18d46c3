/*
 * Gson model for a wallpaper response: a list of Wallpaper under data, empty by default, plus
 * request type and message strings.
 */
package com.example.test.data.api.responseModel

import com.google.gson.annotations.SerializedName

data class GetWallpaperResponse(

	@field:SerializedName("data")
	val data: List<Wallpaper>? = arrayListOf(),

	@field:SerializedName("request_type")
	val requestType: String? = null,

	@field:SerializedName("message")
	val message: String? = null
)
