/*
 * Shows short toasts and stores bitmaps as PNG files.
 */
package com.example.test.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

object AppUtil {

    fun displayToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Saves the downloaded tray image as <path>/<identifier>/<file name of its url>
    fun SaveTrayImage(path: String, bitmap: Bitmap, url: String, identifier: String) {
        val dir = File(path, identifier)
        dir.mkdirs()
        // The text after the last slash names the file, so "a/b/tray.png" gives "tray.png". With
        // no slash, lastIndexOf returns -1 and the whole url is used. use closes the stream even
        // if compress throws.
        FileOutputStream(File(dir, url.substring(url.lastIndexOf("/") + 1))).use { output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
    }
}
