package com.example.test.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import com.example.test.editorstuff.classes.Backgrounds

object Functions {

    /** A size x size square filled with color. */
    fun createRectangle(color: Int, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return bitmap
    }

    /**
     * The background at saveImageSize: the colour (templatetype 0), the template of assets/templates
     * at templateIndex (1) or the picked image (2), blurred when isBlur (shrunk to a twentieth and
     * scaled back up with filtering). The overlay is not part of it.
     */
    fun setBackground(context: Context, backgrounds: Backgrounds): Bitmap {
        val size = Constants.saveImageSize
        val picked = backgrounds.getmBitmap()
        val bitmap = when {
            backgrounds.templatetype == 1 -> {
                val name = context.assets.list("templates")!!.sorted()[backgrounds.templateIndex]
                val template = context.assets.open("templates/$name").use { BitmapFactory.decodeStream(it) }
                getResizedBitmap(template, size, size)
            }
            backgrounds.templatetype == 2 && picked != null -> getResizedBitmap(picked, size, size)
            else -> createRectangle(backgrounds.templateColor, size)
        }
        if (!backgrounds.isBlur) return bitmap
        return getResizedBitmap(getResizedBitmap(bitmap, size / 20, size / 20), size, size)
    }

    /** The largest square from the centre of bm. */
    fun centerCropBitmap(bm: Bitmap): Bitmap {
        val side = Math.min(bm.width, bm.height)
        return Bitmap.createBitmap(bm, (bm.width - side) / 2, (bm.height - side) / 2, side, side)
    }

    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(bm, newWidth, newHeight, true)

    fun showToast(context: Context?, message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }
}
