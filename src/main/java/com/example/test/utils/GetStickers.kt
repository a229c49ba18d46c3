package com.example.test.utils

import android.content.Context
import android.os.AsyncTask

/**
 * Takes the packs' JSON off the main thread and hands it back to [Callbacks.onListLoaded] on the main thread.
 */
class GetStickers(
    context: Context,
    private val jsonSwitch: Boolean,
    private val callbacks: Callbacks,
    private val json: String
) : AsyncTask<Void, Void, String>() {

    interface Callbacks {
        fun onListLoaded(jsonResult: String?, jsonSwitch: Boolean)
    }

    override fun doInBackground(vararg params: Void?): String = json

    override fun onPostExecute(result: String?) {
        callbacks.onListLoaded(result, jsonSwitch)
    }
}
