/*
 * Error body that Gson fills from its "message" key, which is null when that key is absent.
 */
package com.example.test.data.api.responseModel

import com.google.gson.annotations.SerializedName

data class TokenErrorResponse(

    @SerializedName("message")
    val message: Message? = null
)
