/*
 * Writes Log.i messages under the tag AppLog, but only after setEnabled(true); logging starts
 * switched off.
 */
package com.example.test.utils

import android.util.Log

object AppLog {
    private const val TAG = "AppLog"
    private var logEnabled = false

    fun setEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun i(message: String) {
        if (logEnabled) Log.i(TAG, message)
    }
}
