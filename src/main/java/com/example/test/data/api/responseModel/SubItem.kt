/*
 * Gson-mapped record of an image with its size and category, all nullable and defaulting to null.
 */
package com.example.test.data.api.responseModel

import com.google.gson.annotations.SerializedName

data class SubItem(

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("size")
    val size: String? = null,

    @SerializedName("category")
    val category: String? = null
)
