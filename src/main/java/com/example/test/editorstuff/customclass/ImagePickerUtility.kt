package com.example.test.editorstuff.customclass

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.test.utils.Functions
import java.io.File

/**
 * Picks an image from the gallery for the activity: pickImage opens the chooser titled title,
 * onActivityResult decodes the picked image with its longer side at most maxSize px, and
 * startCropImage opens the crop screen, which writes the cropped image to a file.
 */
class ImagePickerUtility(
    private val activity: Activity,
    private val title: String,
    private val requestCode: Int,
    private val maxSize: Int
) {

    fun pickImage(code: Int = requestCode) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, title), code)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Bitmap? {
        val uri = data?.data ?: return null
        if (resultCode != Activity.RESULT_OK) return null
        val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: return null
        val longer = Math.max(bitmap.width, bitmap.height)
        if (longer <= maxSize) return bitmap
        return Functions.getResizedBitmap(bitmap, bitmap.width * maxSize / longer, bitmap.height * maxSize / longer)
    }

    /** The image to crop is the sticky PutBitmap event; the result comes back as request code 3. */
    fun startCropImage(file: File) {
        val intent = Intent(activity, CropImage::class.java)
        intent.putExtra(CropImage.IMAGE_PATH, file.path)
        activity.startActivityForResult(intent, 3)
    }
}
