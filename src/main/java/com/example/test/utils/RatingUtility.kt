/*
 * Shows a rate-the-app prompt driven by a call counter kept in private shared preferences. Each
 * openDialog call raises the counter, and the dialog appears at multiples of five while the
 * "rating" flag is true. "Never" clears that flag, and "Yeah Sure!" opens this package's store
 * listing.
 */
package com.example.test.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AlertDialog

class RatingUtility(var context: Context) {

    var sp: SharedPreferences

    init {
        sp = context.getSharedPreferences("rating", Context.MODE_PRIVATE)
    }

    fun openDialog() {
        // The count is saved before it is read back, so the first call reads 1 and the fifth reads
        // 5. apply writes in the background, but the next getInt already sees the new value.
        sp.edit()
            .putInt("ratingcount", sp.getInt("ratingcount", 0) + 1)
            .apply()
        val showRate = sp.getBoolean("rating", true)
        val count = sp.getInt("ratingcount", 0)
        // Ask on every fifth call until the user picks "Never"
        if (showRate && count % 5 == 0) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Rate Us")
            builder.setMessage("If you like this app, then please take a moment and rate us. It will really help us!\nThank you :)")
            builder.setPositiveButton("Yeah Sure!") { dialog, _ ->
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())
                    )
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY
                            or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                // If no app handles the market scheme, the same listing opens through the web
                // store URL.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + context
                                    .getPackageName()
                            )
                        )
                    )
                }
                dialog.cancel()
            }
            builder.setNeutralButton("Not Now") { dialog, _ -> dialog.cancel() }
            // Only this button stores false; "Not Now" leaves the prompt active.
            builder.setNegativeButton("Never") { dialog, _ ->
                sp.edit()
                    .putBoolean("rating", false)
                    .apply()
                dialog.cancel()
            }
            builder.show()
        }
    }

}
