/*
 * Lists the three states a Resource can carry: done with data, failed with a message, or still
 * loading.
 */
package com.example.test.data.api.apiUtils

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
