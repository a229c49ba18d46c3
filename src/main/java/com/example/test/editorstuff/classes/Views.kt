package com.example.test.editorstuff.classes

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.example.test.editorstuff.customclass.StrokedTextView

/**
 * One layer of the editor, type 0 text or 1 image: its views on screen (rl holds the content and
 * the zoom, rotate and remove handles) and every value that CanvasView draws when saving.
 * Positions and sizes are screen pixels of the editing canvas; opacity is a percentage.
 */
class Views {
    var type = 0
    var rl: RelativeLayout? = null
    var tv: StrokedTextView? = null
    var iv: ImageView? = null
    var imgZoom: ImageView? = null
    var imgRotate: ImageView? = null
    var imgRemove: ImageView? = null
    var rlx = 0f
    var rly = 0f
    var rlwidth = 0
    var rlheight = 0
    var rlrotation = 0
    var opacity = 100
    var textsize = 20
    var textlinespace = 0
    var textcolor = Color.BLACK
    var textstyle: Typeface = Typeface.DEFAULT
    var gravity = Gravity.CENTER
    var isTextunderline = false
    var isHighlight = false
    var isStroke = false
    var strokeWidth = 0
    var isShadow = false
    var shadowColor = Color.GRAY
    var shadowSize = 5f
    var shadowX = 3
    var shadowY = 3
    private var text: String? = null
    private var textHighlightColor = Color.YELLOW
    private var strokeColor: Int? = null
    private var colorFilter: Int? = null
    private var imagebitmap: Bitmap? = null

    fun getText(): String? = text

    fun setText(text: String?) {
        this.text = text
    }

    fun getTextHighlightColor(): Int = textHighlightColor

    fun setTextHighlightColor(color: Int) {
        textHighlightColor = color
    }

    /** Until a stroke colour is chosen the stroke is drawn in the shadow colour. */
    fun getStrokeColor(): Int = strokeColor ?: shadowColor

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun getColorFilter(): Int? = colorFilter

    fun setColorFilter(color: Int) {
        colorFilter = color
    }

    fun getImagebitmap(): Bitmap? = imagebitmap

    fun setImagebitmap(bm: Bitmap) {
        imagebitmap = bm
    }
}
