/*
 * Wraps a result with its Status, data and message. success also inspects the payload: it
 * serializes it with Gson, and if the result is a JSON object containing "statusCode", it parses a
 * TokenErrorResponse and shows its message as a toast. Every failure in that check is swallowed,
 * so success always returns a SUCCESS resource with the original data.
 */
package com.example.test.data.api.apiUtils

import android.util.Log
import com.example.test.ApplicationClass
import com.example.test.data.api.responseModel.TokenErrorResponse
import com.example.test.utils.AppUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    companion object {
        fun <T> success(data: T): Resource<T> {
            try {
                checkingData(data)
            } catch (e: Exception) {
            }
            // The status stays SUCCESS even when a token error message was shown.
            return Resource(status = Status.SUCCESS, data = data, message = null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(status = Status.ERROR, data = data, message = msg)
        }

        /**
         * Unlike error, loading requires data as a non-null parameter type.
         */
        fun <T> loading(data: T): Resource<T> {
            return Resource(status = Status.LOADING, data = data, message = null)
        }

        // Shows the server's message when the payload is a token error response
        private fun <T> checkingData(data: T) {
            try {
                val gson = GsonBuilder().create()
                val convertedData = gson.toJson(data)
                // only an object can be a token error: anything else throws here and is skipped
                JSONObject(convertedData)
                // This is a plain substring test, so "statusCode" anywhere in the JSON counts,
                // even inside a nested object or a string value.
                if (convertedData.contains("statusCode")) {
                    val errorData = getTokenErrorResponseObject(convertedData)
                    errorData.message?.let {
                        Log.e("Resource-Object", it.toString())
                        AppUtil.displayToast(ApplicationClass.appContext, it.message)
                    }
                }

            } catch (e: Exception) {
            }
        }

        private fun getTokenErrorResponseObject(json: String): TokenErrorResponse {
            val type = object : TypeToken<TokenErrorResponse>() {}.type
            // Fields missing from the JSON stay unset in the parsed object, so message may be null
            // and the toast is then skipped.
            return Gson().fromJson(json, type)
        }

    }
}
