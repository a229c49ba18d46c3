/*
 * Plain value holder for status codes, message text, request id, time and retry details.
 */
package com.example.test.data.api.responseModel

data class Message(
    val code: String,
    val message: String,
    val requestId: String,
    val retryDelay: Double,
    val retryable: Boolean,
    val statusCode: Int,
    val time: String
)
