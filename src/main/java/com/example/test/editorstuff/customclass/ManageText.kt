/*
 * A four-page tabbed panel that edits a text layer. It inflates its layout, wires each bar, switch
 * and button to an abstract callback, and fills a font list from assets/fonts and a swatch row
 * from COLORS. The panel keeps no layer of its own: setDetails copies a layer's values onto the
 * controls. Because the onSeek and onSwitch helpers report only user actions, that copy triggers
 * no callbacks. showPage, which the image panel also uses, keeps one page visible at a time.
 */
package com.example.test.editorstuff.customclass

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.example.test.R
import com.example.test.editorstuff.classes.Views

/**
 * The text panel. Its tabs show size, opacity, line spacing and rotation; font, colour,
 * alignment, underline and highlight; moving, centring and duplicating; stroke and shadow. Each
 * control reports through a callback; setDetails shows a layer's values on the controls.
 */
abstract class ManageText(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) :
    RelativeLayout(context, attrs, defStyleAttr ?: 0) {

    /**
     * Four tabs, paired by index with the four pages below; showPage relies on both arrays having
     * the same length.
     */
    private val tabs = intArrayOf(R.id.rl_adjust_text, R.id.rl_align_text, R.id.rl_move_text, R.id.rl_shadow_text)
    private val pages = intArrayOf(
        R.id.rl_manage_adjust_text, R.id.rl_manage_align_text, R.id.rl_manage_move_text, R.id.rl_manage_shadow_text
    )

    init {
        // The layout has to be inflated before any of the findViewById lookups that follow.
        LayoutInflater.from(context).inflate(R.layout.layout_manage_text, this, true)
        for (i in tabs.indices) findViewById<View>(tabs[i]).setOnClickListener { showPage(this, tabs, pages, i) }
        showPage(this, tabs, pages, 0)
        onSeek(R.id.sb_font_size) { onTextSizeChange(it) }
        onSeek(R.id.sb_opacity) { onOpacityChange(it) }
        onSeek(R.id.sb_line_space) { onLineSpaceChange(it) }
        onSeek(R.id.sb_rotate) { onRotate(it) }
        onSeek(R.id.sb_shadow_radius) { onShadowRadius(it) }
        // The bar holds the offset shifted up by SHADOW_OFFSET, so progress 25 reports 5 and
        // progress 0 reports -20.
        onSeek(R.id.sb_shadow_x) { onShadowX(it - SHADOW_OFFSET) }
        onSeek(R.id.sb_shadow_y) { onShadowY(it - SHADOW_OFFSET) }
        // Each switch reports the state it has after the tap has toggled it.
        onSwitch(R.id.sw_highlight) { isHighlight(it) }
        onSwitch(R.id.sw_stroke) { isStroke(it) }
        onSwitch(R.id.sw_shadow) { isShadow(it) }
        // Alignment buttons pass Gravity constants straight to onAlignChange, and the loop below
        // installs one click listener per entry.
        val clicks = mapOf<Int, () -> Unit>(
            R.id.iv_decrease_text_size to { onTextSizeDecrease() },
            R.id.iv_increase_text_size to { onTextSizeIncrease() },
            R.id.rl_select_custom_color to { onCustomColorChange() },
            R.id.rl_align_left to { onAlignChange(Gravity.LEFT) },
            R.id.rl_align_center to { onAlignChange(Gravity.CENTER) },
            R.id.rl_align_right to { onAlignChange(Gravity.RIGHT) },
            R.id.rl_underline to { onUnderline() },
            R.id.tv_highlight_color to { onHighlightColorChange() },
            R.id.tv_stroke_color to { onStrokeColorChange() },
            R.id.tv_shadow_color to { onShadowColorChange() },
            R.id.rl_move_left to { onMoveLeft() },
            R.id.rl_move_top to { onMoveTop() },
            R.id.rl_move_right to { onMoveRight() },
            R.id.rl_move_bottom to { onMoveBottom() },
            R.id.rl_horizontal_align_center to { onAlignCenterHorizontal() },
            R.id.rl_vertical_align_center to { onAlignCenterVertical() },
            R.id.ll_duplicate_layer to { onDuplicateLayer() },
            R.id.rl_close_text to { onCloseTextView() }
        )
        for ((id, action) in clicks) findViewById<View>(id).setOnClickListener { action() }

        // one sample per font in assets/fonts, then the colour swatches
        val fonts = findViewById<LinearLayout>(R.id.ll_font_style_list)
        // Names are sorted so fonts appear in name order. Each Typeface is created once and shared
        // by the sample text and its click.
        for (name in context.assets.list("fonts")!!.sorted()) {
            val tf = Typeface.createFromAsset(context.assets, "fonts/$name")
            val item = LayoutInflater.from(context).inflate(R.layout.item_font_list, fonts, false)
            val tvFont = item.findViewById<TextView>(R.id.tv_font)
            tvFont.typeface = tf
            item.setOnClickListener { onFontChange(tf) }
            fonts.addView(item)
        }
        // One swatch per entry in COLORS, in array order; a tap reports that colour value.
        val colors = findViewById<LinearLayout>(R.id.ll_font_color_list)
        for (color in COLORS) {
            val item = LayoutInflater.from(context).inflate(R.layout.item_color_list, colors, false)
            item.findViewById<ImageView>(R.id.iv_color).setBackgroundColor(color)
            item.setOnClickListener { onColorChange(color) }
            colors.addView(item)
        }
    }

    /**
     * Copies a layer's values onto the controls without keeping the layer. SeekBar clamps each
     * progress to its range, and shadowSize is truncated, so 4.7 shows as 4.
     */
    fun setDetails(views: Views) {
        findViewById<SeekBar>(R.id.sb_font_size).progress = views.textsize
        findViewById<SeekBar>(R.id.sb_opacity).progress = views.opacity
        findViewById<SeekBar>(R.id.sb_line_space).progress = views.textlinespace
        findViewById<SeekBar>(R.id.sb_rotate).progress = views.rlrotation
        findViewById<SeekBar>(R.id.sb_shadow_radius).progress = views.shadowSize.toInt()
        // Adds the offset back, the inverse of the listener: a shadowX of -5 shows as progress 15.
        findViewById<SeekBar>(R.id.sb_shadow_x).progress = views.shadowX + SHADOW_OFFSET
        findViewById<SeekBar>(R.id.sb_shadow_y).progress = views.shadowY + SHADOW_OFFSET
        findViewById<Switch>(R.id.sw_highlight).isChecked = views.isHighlight
        findViewById<Switch>(R.id.sw_stroke).isChecked = views.isStroke
        findViewById<Switch>(R.id.sw_shadow).isChecked = views.isShadow
        findViewById<View>(R.id.tv_highlight_color).setBackgroundColor(views.getTextHighlightColor())
        findViewById<View>(R.id.tv_stroke_color).setBackgroundColor(views.getStrokeColor())
        findViewById<View>(R.id.tv_shadow_color).setBackgroundColor(views.shadowColor)
    }

    abstract fun onTextSizeChange(size: Int)
    abstract fun onTextSizeDecrease()
    abstract fun onTextSizeIncrease()
    abstract fun onRotate(rotation: Int)
    abstract fun onOpacityChange(opacity: Int)
    abstract fun onLineSpaceChange(space: Int)
    abstract fun onFontChange(tf: Typeface)
    abstract fun onColorChange(color: Int)
    abstract fun onCustomColorChange()
    abstract fun onAlignChange(gravity: Int)
    abstract fun onUnderline()
    abstract fun isHighlight(isHighlight: Boolean)
    abstract fun onHighlightColorChange()
    abstract fun isStroke(stroke: Boolean)
    abstract fun onStrokeColorChange()
    abstract fun isShadow(shadow: Boolean)
    abstract fun onShadowColorChange()
    abstract fun onShadowRadius(radius: Int)
    abstract fun onShadowX(x: Int)
    abstract fun onShadowY(y: Int)
    abstract fun onMoveLeft()
    abstract fun onMoveTop()
    abstract fun onMoveRight()
    abstract fun onMoveBottom()
    abstract fun onAlignCenterHorizontal()
    abstract fun onAlignCenterVertical()
    abstract fun onDuplicateLayer()
    abstract fun onCloseTextView()

    companion object {
        // the shadow offset bars run 0..40 for offsets -20..20
        const val SHADOW_OFFSET = 20
        // Twelve swatches, shown by the colour list in this order.
        val COLORS = intArrayOf(
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.parseColor("#ff9800"), Color.YELLOW,
            Color.GREEN, Color.parseColor("#009688"), Color.CYAN, Color.BLUE, Color.parseColor("#9c27b0"),
            Color.MAGENTA
        )
    }
}

/** Reports the bar's value when the user moves it (not when setDetails sets it). */
internal fun View.onSeek(id: Int, action: (Int) -> Unit) {
    // Sets the bar's single change listener, replacing any earlier one. A drag reports every
    // intermediate value, and the start and stop of tracking are ignored.
    findViewById<SeekBar>(id).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) action(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}

/** Reports the switch's state when the user taps it (not when setDetails sets it). */
internal fun View.onSwitch(id: Int, action: (Boolean) -> Unit) {
    val sw = findViewById<Switch>(id)
    // CompoundButton toggles before the click listener runs, so isChecked already holds the new
    // state.
    sw.setOnClickListener { action(sw.isChecked) }
}

/** Shows page i of a panel's tabbed pages and marks its tab. */
internal fun showPage(panel: View, tabs: IntArray, pages: IntArray, i: Int) {
    // Pages that are not chosen are GONE, so they take no space, and only the chosen tab is
    // selected. An i outside the range hides every page.
    for (j in tabs.indices) {
        panel.findViewById<View>(pages[j]).visibility = if (j == i) View.VISIBLE else View.GONE
        panel.findViewById<View>(tabs[j]).isSelected = j == i
    }
}
