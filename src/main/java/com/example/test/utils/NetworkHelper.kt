/*
 * Reports whether the active network is connected. When there is no active network, the null-safe
 * check gives false.
 */
package com.example.test.utils

import android.content.Context
import android.net.ConnectivityManager

fun Context.isConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
