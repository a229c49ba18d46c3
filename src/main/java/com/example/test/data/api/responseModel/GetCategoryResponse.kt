/*
 * Gson model for a category response: request type and message strings plus a nullable,
 * reassignable list of CategoryDataItem under data.
 */
package com.example.test.data.api.responseModel

import com.google.gson.annotations.SerializedName

data class GetCategoryResponse(

	@field:SerializedName("request_type")
	val requestType: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("data")
	var data: List<CategoryDataItem>? = null
)
