package com.example.test.editorstuff.classes

import android.graphics.Bitmap

/**
 * A bitmap handed to the next screen as a sticky EventBus event: the drawn quote image for
 * SaveActivity, or the layer image for the crop screen.
 */
class PutBitmap {
    private var mBitmap: Bitmap? = null

    fun getmBitmap(): Bitmap? = mBitmap

    fun setmBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
    }
}
