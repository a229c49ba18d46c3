/*
 * Reports whether the device is online by calling the context's isConnected extension, and uses
 * ApplicationClass's connectivity flag only when the injected context is null.
 */
package com.example.test.data.api.apiUtils

import android.content.Context
import com.example.test.ApplicationClass
import com.example.test.utils.isConnected
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkHelper @Inject constructor(@ApplicationContext private val context: Context?) {

    fun isNetworkConnected(): Boolean {
        return context?.isConnected()
            ?: ApplicationClass.isNetworkAvailableOrNot
    }
}
