package com.example.test.utils

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Scales the image, keeping its aspect ratio, so that its height (flag true) or its width
 * (flag false) becomes the given size.
 */
class ScaleToFitWidthHeightTransform(private val mSize: Int, private val isHeightScale: Boolean) :
    Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val scale = if (isHeightScale) mSize.toFloat() / source.height else mSize.toFloat() / source.width
        val scaled = Bitmap.createScaledBitmap(
            source,
            Math.round(source.width * scale),
            Math.round(source.height * scale),
            true
        )
        if (scaled != source) {
            source.recycle()
        }
        return scaled
    }

    override fun key(): String {
        return "scaleToFit$mSize$isHeightScale"
    }
}
