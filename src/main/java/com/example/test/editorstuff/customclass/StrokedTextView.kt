package com.example.test.editorstuff.customclass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.test.R

/**
 * The text of a text layer: draws an outline of strokeWidth px in strokeColor behind the text
 * while isStroke is on (attributes textStrokeColor, textStrokeWidth), and a shadow of
 * shadowWidth px radius, offset by shadowX/shadowY, while the shadow is on.
 */
class StrokedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var isStroke = false
    private var strokeColor = Color.BLACK
    private var strokeWidth = 0f
    private var shadow = false
    private var shadowWidth = 0
    private var shadowColor = Color.GRAY
    private var shadowX = 0
    private var shadowY = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs)
        strokeColor = a.getColor(R.styleable.StrokedTextAttrs_textStrokeColor, strokeColor)
        strokeWidth = a.getDimension(R.styleable.StrokedTextAttrs_textStrokeWidth, 0f)
        isStroke = strokeWidth > 0
        a.recycle()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width.toFloat()
    }

    fun setShadow(on: Boolean) {
        shadow = on
        applyShadow()
    }

    fun setShadowWidth(width: Int) {
        shadowWidth = width
        applyShadow()
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        applyShadow()
    }

    fun setShadowX(x: Int) {
        shadowX = x
        applyShadow()
    }

    fun setShadowY(y: Int) {
        shadowY = y
        applyShadow()
    }

    private fun applyShadow() {
        if (shadow) setShadowLayer(shadowWidth.toFloat(), shadowX.toFloat(), shadowY.toFloat(), shadowColor)
        else setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (isStroke && textLayout != null) {
            // The outline is the same layout drawn with a stroking paint, under the filled text.
            val p = paint
            val color = p.color
            p.style = Paint.Style.STROKE
            p.strokeJoin = Paint.Join.ROUND
            p.strokeWidth = strokeWidth
            p.color = strokeColor
            canvas.save()
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            p.style = Paint.Style.FILL
            p.color = color
        }
        super.onDraw(canvas)
    }
}
