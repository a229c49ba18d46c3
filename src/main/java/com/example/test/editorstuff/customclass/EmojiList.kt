/*
 * On construction, inflates layout_emoji into itself and fills ll_emoji_list with one item per
 * file in assets/emoji, sorted by name. All bitmaps are decoded up front. Subclasses decide what
 * happens: onSelectEmoji receives the tapped item's bitmap, and onCloseEmoji handles the close
 * button.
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
import com.example.test.R

/**
 * The sticker panel: the emoji of assets/emoji; tapping one reports its bitmap.
 */
abstract class EmojiList(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) :
    RelativeLayout(context, attrs, defStyleAttr ?: 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_emoji, this, true)
        val list = findViewById<LinearLayout>(R.id.ll_emoji_list)
        // Sorting the names fixes the order of the panel regardless of how the asset listing
        // returns them.
        for (name in context.assets.list("emoji")!!.sorted()) {
            // Each emoji is decoded once here, and use closes the asset stream.
            val bm = context.assets.open("emoji/$name").use { BitmapFactory.decodeStream(it) }
            val item = LayoutInflater.from(context).inflate(R.layout.item_imoji_list, list, false)
            item.findViewById<ImageView>(R.id.iv_emoji).setImageBitmap(bm)
            // The listener captures this item's bitmap, so each tap reports its own emoji.
            item.setOnClickListener { onSelectEmoji(bm) }
            list.addView(item)
        }
        findViewById<View>(R.id.rl_close_emoji_list).setOnClickListener { onCloseEmoji() }
    }

    /**
     * Called only from click listeners, after construction is complete, so a subclass's fields are
     * set by the time it runs.
     */
    abstract fun onSelectEmoji(bm: Bitmap)
    abstract fun onCloseEmoji()
}
