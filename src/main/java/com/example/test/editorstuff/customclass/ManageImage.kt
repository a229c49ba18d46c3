/*
 * A panel with two tabbed pages whose controls act on the image layer chosen by setDetails.
 * Quarter turns and flips build a transformed copy of the layer's bitmap through transformed,
 * store it back into the layer and hand it to the subclass. Crop hands over the current bitmap
 * unchanged, and the bars and remaining buttons only report to abstract callbacks. Until
 * setDetails is called the layer is null, so turns, flips and crop do nothing.
 */
package com.example.test.editorstuff.customclass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.example.test.R
import com.example.test.editorstuff.classes.Views

/**
 * The image panel: opacity, rotation, quarter turns, flips, crop and colour filter on one tab,
 * moving and centring on the other. Turns and flips make a new bitmap of the layer, store it in
 * the layer and report it; the rest reports through callbacks. setDetails selects the layer.
 */
abstract class ManageImage(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) :
    RelativeLayout(context, attrs, defStyleAttr ?: 0) {

    /**
     * The layer being edited; every bitmap action reads it and turns and flips write to it.
     */
    private var views: Views? = null
    /**
     * tabs and pages are paired by index: tab i shows page i.
     */
    private val tabs = intArrayOf(R.id.rl_adjust_image, R.id.rl_move_image)
    private val pages = intArrayOf(R.id.rl_manage_adjust_image, R.id.rl_manage_move_image)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_manage_image, this, true)
        // Each tab opens its own page, and the first page shows when the panel is built.
        for (i in tabs.indices) findViewById<View>(tabs[i]).setOnClickListener { showPage(this, tabs, pages, i) }
        showPage(this, tabs, pages, 0)
        onSeek(R.id.sb_image_opacity) { onOpacityChange(it) }
        onSeek(R.id.sb_rotate_image) { onRotate(it) }
        // Maps each button id to its action; the loop below installs one click listener per entry.
        val clicks = mapOf<Int, () -> Unit>(
            R.id.rl_rotate_left to { rotate90(-90f) },
            R.id.rl_rotate_right to { rotate90(90f) },
            R.id.rl_flip_horizontal to { flip(-1f, 1f) },
            R.id.rl_flip_vertial to { flip(1f, -1f) },
            R.id.rl_crop_image to { views?.getImagebitmap()?.let { onCropBitmap(it) } },
            R.id.rl_color_filter to { onColorFilter() },
            R.id.rl_move_left to { onMoveLeft() },
            R.id.rl_move_top to { onMoveTop() },
            R.id.rl_move_right to { onMoveRight() },
            R.id.rl_move_bottom to { onMoveBottom() },
            R.id.rl_horizontal_align_center to { onAlignCenterHorizontal() },
            R.id.rl_vertical_align_center to { onAlignCenterVertical() },
            R.id.rl_close_image to { onCloseImageView() }
        )
        for ((id, action) in clicks) findViewById<View>(id).setOnClickListener { action() }
    }

    /**
     * Setting the bar progress here does not echo back to the callbacks, since onSeek reports only
     * moves made by the user.
     */
    fun setDetails(views: Views) {
        this.views = views
        findViewById<SeekBar>(R.id.sb_image_opacity).progress = views.opacity
        findViewById<SeekBar>(R.id.sb_rotate_image).progress = views.rlrotation
    }

    /**
     * Returns null when there is no layer or it has no bitmap; otherwise the copy drawn through
     * the matrix, with filtering, replaces the layer's bitmap and is then returned.
     */
    private fun transformed(m: Matrix): Bitmap? {
        val bm = views?.getImagebitmap() ?: return null
        val result = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
        views!!.setImagebitmap(result)
        return result
    }

    // A quarter turn swaps the layer's sides: reported with the old width and height and the
    // layout params already swapped.
    private fun rotate90(degrees: Float) {
        val layer = views ?: return
        val lp = (layer.rl ?: return).layoutParams as RelativeLayout.LayoutParams
        val m = Matrix()
        m.postRotate(degrees)
        // The layout params change only after the transformed bitmap exists, so a missing bitmap
        // leaves the size as it was. Example: a 300 by 200 layer gets params 200 wide and 300 high
        // and reports w 300, h 200.
        val bm = transformed(m) ?: return
        val w = if (layer.rlwidth > 0) layer.rlwidth else layer.rl!!.width
        val h = if (layer.rlheight > 0) layer.rlheight else layer.rl!!.height
        lp.width = h
        lp.height = w
        onRotate90s(w, h, lp, bm)
    }

    private fun flip(sx: Float, sy: Float) {
        val m = Matrix()
        // (-1, 1) mirrors left to right, and (1, -1) mirrors top to bottom.
        m.preScale(sx, sy)
        transformed(m)?.let { onFlip(it) }
    }

    abstract fun onMoveLeft()
    abstract fun onMoveTop()
    abstract fun onMoveRight()
    abstract fun onMoveBottom()
    abstract fun onAlignCenterHorizontal()
    abstract fun onAlignCenterVertical()
    abstract fun onRotate(rotation: Int)
    abstract fun onOpacityChange(opacity: Int)
    abstract fun onRotate90s(w: Int, h: Int, lp: RelativeLayout.LayoutParams, bm: Bitmap)
    abstract fun onCloseImageView()
    abstract fun onFlip(bm: Bitmap)
    abstract fun onCropBitmap(bm: Bitmap)
    abstract fun onColorFilter()
}
