package com.example.test.editorstuff.customclass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.example.test.R
import com.example.test.editorstuff.classes.Views

/**
 * Builds new layers: add(context, 0, null) a text layer with the default text, add(context, 1,
 * bitmap) an image layer whose longer side is 380 px.
 */
class AddViews {

    fun add(context: Context, type: Int, bm: Bitmap?): Views {
        val views = Views()
        views.type = type
        if (type == 0) {
            views.setText(context.getString(R.string.str_default_text))
        } else if (bm != null) {
            views.setImagebitmap(bm)
            val longer = Math.max(bm.width, bm.height)
            views.rlwidth = bm.width * 380 / longer
            views.rlheight = bm.height * 380 / longer
        }
        createViews(context, views)
        return views
    }

    /**
     * The views of a layer from its values: rl (id mainview) holds the content (text views sit in
     * a frame that shows the selection border, so the highlight stays on the text) inset by
     * sub_view_margin, and the remove, rotate (opens the text editor) and zoom handles on the
     * content's corners, hidden until the layer is selected. A layer without a size wraps its text.
     */
    fun createViews(context: Context, views: Views) {
        val res = context.resources
        val margin = res.getDimensionPixelSize(R.dimen.sub_view_margin)
        val rl = RelativeLayout(context)
        rl.id = R.id.mainview
        val lp = RelativeLayout.LayoutParams(
            if (views.rlwidth > 0) views.rlwidth else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (views.rlheight > 0) views.rlheight else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = views.rlx.toInt()
        lp.topMargin = views.rly.toInt()
        lp.rightMargin = res.getDimension(R.dimen.view_right_margin).toInt()
        lp.bottomMargin = res.getDimension(R.dimen.view_bottom_margin).toInt()
        rl.layoutParams = lp
        rl.rotation = views.rlrotation.toFloat()

        val content = RelativeLayout.LayoutParams(
            if (views.type == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            if (views.type == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        )
        content.setMargins(margin, margin, margin, margin)
        if (views.type == 0) {
            val tv = StrokedTextView(context)
            val padding = res.getDimensionPixelSize(R.dimen.sub_view_padding)
            tv.setPadding(padding, padding, padding, padding)
            tv.text = views.getText()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, views.textsize.toFloat())
            tv.setTextColor(views.textcolor)
            tv.typeface = views.textstyle
            tv.gravity = views.gravity
            tv.alpha = views.opacity / 100f
            tv.setLineSpacing(views.textlinespace.toFloat(), 1f)
            if (views.isTextunderline) tv.paintFlags = tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tv.setBackgroundColor(if (views.isHighlight) views.getTextHighlightColor() else Color.TRANSPARENT)
            tv.isStroke = views.isStroke
            tv.setStrokeColor(views.getStrokeColor())
            tv.setStrokeWidth(views.strokeWidth)
            tv.setShadowWidth(views.shadowSize.toInt())
            tv.setShadowColor(views.shadowColor)
            tv.setShadowX(views.shadowX)
            tv.setShadowY(views.shadowY)
            tv.setShadow(views.isShadow)
            val frame = FrameLayout(context)
            frame.id = R.id.rl_view
            frame.addView(tv)
            rl.addView(frame, content)
            views.tv = tv
        } else {
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.FIT_XY
            iv.setImageBitmap(views.getImagebitmap())
            iv.alpha = views.opacity / 100f
            views.getColorFilter()?.let { iv.setColorFilter(it) }
            iv.id = R.id.rl_view
            rl.addView(iv, content)
            views.iv = iv
        }
        views.imgRemove = handle(context, rl, R.drawable.ic_close_, false, false)
        views.imgRotate = handle(context, rl, R.drawable.ic_edit, true, false)
        views.imgRotate!!.id = R.id.rotate
        views.imgZoom = handle(context, rl, R.drawable.ic_zoom_layout, true, true)
        views.imgZoom!!.id = R.id.zoom
        views.rl = rl
    }

    // Rules against the parent's right or bottom would stretch a wrapping layer, so the handles are
    // aligned with the content and pushed out by the margin.
    private fun handle(context: Context, rl: RelativeLayout, icon: Int, right: Boolean, bottom: Boolean): ImageView {
        val res = context.resources
        val margin = res.getDimensionPixelSize(R.dimen.sub_view_margin)
        val size = res.getDimensionPixelSize(R.dimen.custom_layout_icon_size)
        val iv = ImageView(context)
        iv.setImageResource(icon)
        iv.visibility = View.INVISIBLE
        val lp = RelativeLayout.LayoutParams(size, size)
        if (right) {
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_view)
            lp.rightMargin = -margin
        }
        if (bottom) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_view)
            lp.bottomMargin = -margin
        }
        rl.addView(iv, lp)
        return iv
    }
}
