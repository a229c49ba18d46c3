/*
 * Sets up process-wide services at start-up: the ad SDK, Hawk storage, a thread policy that allows
 * everything, process lifecycle observation, logging, a connectivity watcher and a native library.
 * The companion holds a static context and the latest connectivity flag, which NetworkHelper falls
 * back on. Order in onCreate matters: appContext is assigned before anything calls showMessage,
 * and the native library loads last, so the external functions cannot be called until onCreate has
 * finished.
 */
package com.example.test

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.StrictMode
import android.support.multidex.MultiDex
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.example.test.utils.AppLog
import com.example.test.utils.AppUtil
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy
import com.orhanobut.hawk.Hawk
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@HiltAndroidApp
class ApplicationClass : Hilt_ApplicationClass(), LifecycleObserver{

    companion object {
        /**
         * Set in onCreate; reading it earlier, for example through showMessage, throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
        /**
         * Stays false until the connectivity observable first emits, and stays false for good if
         * the INTERNET permission check fails.
         */
        var isNetworkAvailableOrNot = false

        fun showMessage(message: String) {
            AppUtil.displayToast(appContext, message)
        }
    }

    private fun initializeAdsSdk() {
        // The provider has to be set before initializeSdk is called.
        AppLovinSdk.getInstance(this).mediationProvider = "max"

        // The completion callback is empty, so no start-up step waits for the SDK.
        AppLovinSdk.getInstance(this).initializeSdk { configuration: AppLovinSdkConfiguration -> }
    }

    private fun checkConnectivity() {
        // Observation starts only when INTERNET is granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.INTERNET
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // The socket strategy repeatedly opens a socket to the host and emits each change.
                // The subscription is not stored, so it runs for the life of the process.
                ReactiveNetwork.observeInternetConnectivity(
                    InternetObservingSettings
                        .builder()
                        .host("www.google.com")
                        .strategy(SocketInternetObservingStrategy())
                        .build()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { isConnected ->
                        isNetworkAvailableOrNot = isConnected
                    }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * These are bound from native-lib, which loads at the end of onCreate; calling one before that
     * throws UnsatisfiedLinkError.
     */
    external fun getBaseUrl(): String
    external fun getBaseUrl2(): String
    external fun getNonAnimated(): String
    external fun getKey1(): String
    external fun english1(): String
    external fun portuguese1(): String
    external fun spanish1(): String
    external fun english2(): String
    external fun portuguese2(): String
    external fun spanish2(): String
    external fun english3(): String
    external fun portuguese3(): String
    external fun spanish3(): String

    override fun onCreate() {
        super.onCreate()
        initializeAdsSdk()
        Hawk.init(this).build()
        // permitAll turns off thread-policy checks, so disk or network work on the main thread
        // raises no StrictMode violation.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appContext = this
        AppLog.setEnabled(true)
        checkConnectivity()
        System.loadLibrary("native-lib")

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so the base context exists before secondary dex files
        // are installed.
        MultiDex.install(this);

    }

}
