/*
 * Copies a layer value by value into a new Views, then has AddViews.createViews build fresh views
 * from those values. The copy therefore gets its own RelativeLayout, text or image view and
 * handles, and can be added to the canvas without touching the original. Only its position
 * differs, 20 px further right and down.
 */
package com.example.test.editorstuff.customclass

import android.content.Context
import com.example.test.editorstuff.classes.Views

/**
 * A copy of a layer with all its values and views of its own, set off by 20 px so that it shows
 * beside the original.
 */
class DuplicateViews {

    fun add(context: Context, layer: Views): Views {
        val views = Views()
        views.type = layer.type
        views.rlx = layer.rlx + 20
        views.rly = layer.rly + 20
        views.rlwidth = layer.rlwidth
        views.rlheight = layer.rlheight
        views.rlrotation = layer.rlrotation
        views.opacity = layer.opacity
        views.textsize = layer.textsize
        views.textlinespace = layer.textlinespace
        views.textcolor = layer.textcolor
        views.textstyle = layer.textstyle
        views.gravity = layer.gravity
        views.isTextunderline = layer.isTextunderline
        views.isHighlight = layer.isHighlight
        views.isStroke = layer.isStroke
        views.strokeWidth = layer.strokeWidth
        views.isShadow = layer.isShadow
        views.shadowColor = layer.shadowColor
        views.shadowSize = layer.shadowSize
        views.shadowX = layer.shadowX
        views.shadowY = layer.shadowY
        views.setText(layer.getText())
        views.setTextHighlightColor(layer.getTextHighlightColor())
        // getStrokeColor falls back to shadowColor, so the copy stores that colour as its own
        // stroke colour. Changing the copy's shadow colour later leaves its stroke colour as it
        // is.
        views.setStrokeColor(layer.getStrokeColor())
        // setColorFilter takes a non-null Int, so the filter is copied only when the original has
        // one.
        layer.getColorFilter()?.let { views.setColorFilter(it) }
        layer.getImagebitmap()?.let { views.setImagebitmap(it) }
        // This must come after all values are set, because createViews builds the views from them.
        AddViews().createViews(context, views)
        return views
    }
}
