/*
 * A panel that inflates its layout, adds one thumbnail per image in assets/templates, and wires
 * each control to an abstract callback the subclass implements. Templates are decoded once, while
 * the panel is built, and each click keeps its own bitmap. The other controls report plain events
 * or values. setDetails copies a stored background's overlay opacity, blur and overlay colour back
 * onto the controls.
 */
package com.example.test.editorstuff.customclass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import com.example.test.R
import com.example.test.editorstuff.classes.Backgrounds

/**
 * The background panel: the templates of assets/templates, a background colour or image, the
 * overlay colour and opacity, and blur. setDetails shows the background's values.
 */
abstract class ManageBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) :
    RelativeLayout(context, attrs, defStyleAttr ?: 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_backgrounds, this, true)
        val list = findViewById<LinearLayout>(R.id.ll_templates_list)
        // Sorting fixes the order, so the index passed to onSelectTemplate is the position in name
        // order: files b.png and a.png give a.png index 0 and b.png index 1.
        context.assets.list("templates")!!.sorted().forEachIndexed { index, name ->
            val bm = context.assets.open("templates/$name").use { BitmapFactory.decodeStream(it) }
            // Inflating without attaching lets the list supply layout params, and addView then
            // places the item after those added before it.
            val item = LayoutInflater.from(context).inflate(R.layout.list_item_image, list, false)
            item.findViewById<ImageView>(R.id.image).setImageBitmap(bm)
            item.setOnClickListener { onSelectTemplate(index, bm) }
            list.addView(item)
        }
        onSeek(R.id.sb_overlay_bg) { onChangeOverlayOpacity(it) }
        onSwitch(R.id.sw_blur_bg) { onBlur(it) }
        findViewById<View>(R.id.rl_background_color).setOnClickListener { onSelectBgColor() }
        findViewById<View>(R.id.rl_add_background_image).setOnClickListener { onSelectBgImage() }
        findViewById<View>(R.id.tv_overlay_color).setOnClickListener { onOverlayColorChange() }
        findViewById<View>(R.id.rl_close).setOnClickListener { onClose() }
    }

    /**
     * A null background returns at once and leaves the controls showing whatever they had.
     */
    fun setDetails(backgrounds: Backgrounds?) {
        if (backgrounds == null) return
        findViewById<SeekBar>(R.id.sb_overlay_bg).progress = backgrounds.overlayOpacity
        findViewById<Switch>(R.id.sw_blur_bg).isChecked = backgrounds.isBlur
        findViewById<View>(R.id.tv_overlay_color).setBackgroundColor(backgrounds.overlayColor)
    }

    abstract fun onSelectTemplate(index: Int, bm: Bitmap)
    abstract fun onSelectBgColor()
    abstract fun onChangeOverlayOpacity(opacity: Int)
    abstract fun onSelectBgImage()
    abstract fun onOverlayColorChange()
    abstract fun onBlur(isblur: Boolean)
    abstract fun onClose()
}
