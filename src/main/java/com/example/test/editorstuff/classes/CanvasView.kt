package com.example.test.editorstuff.classes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.example.test.R
import com.example.test.utils.Constants
import com.example.test.utils.Functions
import java.util.ArrayList

/**
 * Draws the quote image at saveImageSize: the background, the overlay in its colour at its
 * opacity, then every layer from its values in order, with screen pixels of the editing canvas
 * multiplied by scale.
 */
class CanvasView(
    context: Context,
    private val scale: Float,
    private val layers: ArrayList<Views>,
    private val backgrounds: Backgrounds
) : View(context) {

    override fun onDraw(canvas: Canvas) {
        val size = Constants.saveImageSize
        canvas.drawBitmap(Functions.setBackground(context, backgrounds), null, Rect(0, 0, size, size), null)
        val overlay = Paint()
        val c = backgrounds.overlayColor
        overlay.color = Color.argb(backgrounds.overlayOpacity * 255 / 100, Color.red(c), Color.green(c), Color.blue(c))
        canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), overlay)
        for (layer in layers) drawLayer(canvas, layer)
    }

    // The layer box is its size on screen (a small screen narrows a wide layer), else its stored
    // size, else the whole canvas. Its content is inset by sub_view_margin like the views AddViews
    // builds.
    private fun drawLayer(canvas: Canvas, v: Views) {
        val side = (Constants.saveImageSize / scale).toInt()
        val w = v.rl?.width?.takeIf { it > 0 } ?: if (v.rlwidth > 0) v.rlwidth else side
        val h = v.rl?.height?.takeIf { it > 0 } ?: if (v.rlheight > 0) v.rlheight else side
        val margin = resources.getDimension(R.dimen.sub_view_margin)
        canvas.save()
        canvas.scale(scale, scale)
        canvas.translate(v.rlx, v.rly)
        canvas.rotate(v.rlrotation.toFloat(), w / 2f, h / 2f)
        canvas.clipRect(0f, 0f, w.toFloat(), h.toFloat())
        canvas.translate(margin, margin)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.alpha = v.opacity * 255 / 100
        if (v.type == 0) drawText(canvas, v, w - 2 * margin, paint.alpha)
        else v.getImagebitmap()?.let {
            v.getColorFilter()?.let { c -> paint.colorFilter = PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP) }
            canvas.drawBitmap(it, null, RectF(0f, 0f, w - 2 * margin, h - 2 * margin), paint)
        }
        canvas.restore()
    }

    // As the layer's text view lays it out: as wide as its longest line, at most the box, with
    // sub_view_padding around it.
    private fun drawText(canvas: Canvas, v: Views, boxWidth: Float, alpha: Int) {
        val text = v.getText() ?: return
        val padding = resources.getDimension(R.dimen.sub_view_padding)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, v.textsize.toFloat(), resources.displayMetrics
        )
        paint.typeface = v.textstyle
        paint.isUnderlineText = v.isTextunderline
        if (v.isShadow) paint.setShadowLayer(v.shadowSize, v.shadowX.toFloat(), v.shadowY.toFloat(), v.shadowColor)
        val avail = Math.max(1, (boxWidth - 2 * padding).toInt())
        val width = Math.min(avail, Math.ceil(Layout.getDesiredWidth(text, paint).toDouble()).toInt())
        val align = when (v.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_NORMAL
        }
        val layout = StaticLayout(text, paint, width, align, 1f, v.textlinespace.toFloat(), true)
        canvas.saveLayerAlpha(null, alpha)
        if (v.isHighlight) {
            val highlight = Paint()
            highlight.color = v.getTextHighlightColor()
            canvas.drawRect(0f, 0f, width + 2 * padding, layout.height + 2 * padding, highlight)
        }
        canvas.translate(padding, padding)
        if (v.isStroke) {
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeWidth = v.strokeWidth.toFloat()
            paint.color = v.getStrokeColor()
            drawLines(canvas, layout, text, paint)
            paint.style = Paint.Style.FILL
        }
        paint.color = v.textcolor
        drawLines(canvas, layout, text, paint)
        canvas.restore()
    }

    // each line where the layout puts it, in this paint
    private fun drawLines(canvas: Canvas, layout: StaticLayout, text: String, paint: Paint) {
        for (i in 0 until layout.lineCount) canvas.drawText(
            text, layout.getLineStart(i), layout.getLineVisibleEnd(i),
            layout.getLineLeft(i), layout.getLineBaseline(i).toFloat(), paint
        )
    }
}
