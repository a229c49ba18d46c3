package com.example.test.editorstuff.classes

import android.graphics.Bitmap
import android.graphics.Color

/**
 * The editor's background: templatetype 0 is the solid templateColor, 1 the template at
 * templateIndex, 2 a picked image (mBitmap). The overlay is drawn on top in overlayColor at
 * overlayOpacity percent; isBlur blurs the background below it.
 */
class Backgrounds {
    var templatetype = 0
    var templateColor = Color.WHITE
    var templateIndex = 0
    var overlayColor = Color.BLACK
    var overlayOpacity = 0
    var isBlur = false
    private var mBitmap: Bitmap? = null

    fun getmBitmap(): Bitmap? = mBitmap

    fun setmBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
    }
}
