/*
 * Exercises the quote editor CreateQuotes, which opens on a sticky Quotes event and places the
 * quote as a text layer in alViews. Its panels then change text layers, image layers and the
 * background. Recorder is a Canvas subclass that captures the text, colours, stroke styles,
 * bitmaps, rectangle colours and alphas CanvasView draws, so each test can compare the saved image
 * with what the views show. The helpers click, seek and item drive panel controls, selectColour
 * answers the colour dialog, and png with pickResult feed a real image file back as a picker
 * result. Sticky events are cleared after each test because the default EventBus outlives it.
 */
package com.example.test.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.test.R
import com.example.test.editorstuff.classes.CanvasView
import com.example.test.editorstuff.classes.Quotes
import com.example.test.editorstuff.customclass.CropImage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ContentServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Records what CanvasView draws, as the saved image gets it. */
class Recorder : Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)) {
    /**
     * Each drawText call appends the drawn slice of text, its paint colour and its paint style, so
     * the three lists line up index by index.
     */
    val texts = ArrayList<String>()
    val textColors = ArrayList<Int>()
    val strokes = ArrayList<Paint.Style>()
    val bitmaps = ArrayList<Bitmap>()
    val rects = ArrayList<Int>()
    val alphas = ArrayList<Int>()
    override fun drawText(t: String, s: Int, e: Int, x: Float, y: Float, p: Paint) {
        texts += t.substring(s, e); textColors += p.color; strokes += p.style
    }
    /**
     * Draws to a Rect record only the bitmap; the RectF overload also records the paint's alpha,
     * or 255 when no paint is given.
     */
    override fun drawBitmap(b: Bitmap, s: Rect?, d: Rect, p: Paint?) { bitmaps += b }
    override fun drawBitmap(b: Bitmap, s: Rect?, d: RectF, p: Paint?) { bitmaps += b; alphas += p?.alpha ?: 255 }
    /**
     * Only each rectangle's paint colour is kept, enough to check the overlay tint.
     */
    override fun drawRect(l: Float, t: Float, r: Float, b: Float, p: Paint) { rects += p.color }
    /**
     * The layer alpha is recorded and the call falls through to save, so the matching restore
     * still balances.
     */
    override fun saveLayerAlpha(bounds: RectF?, alpha: Int): Int { alphas += alpha; return save() }
}

@RunWith(RobolectricTestRunner::class)
class CreateQuotesTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() = EventBus.getDefault().removeAllStickyEvents()

    private fun open(quote: String): CreateQuotes {
        // The quote must be posted sticky before the activity is built, because the editor reads
        // it when it is created.
        EventBus.getDefault().postSticky(Quotes().apply { quotes = quote })
        return Robolectric.buildActivity(CreateQuotes::class.java).setup().get()
    }

    /**
     * Each call builds a new CanvasView from the editor's current scale, layers and background, so
     * changes made since the last call show up in the new recording.
     */
    private fun saved(e: CreateQuotes) = Recorder().also { CanvasView(e, e.scale, e.alViews, e.mBackgrounds!!).draw(it) }

    private fun click(panel: View, id: Int) = panel.findViewById<View>(id).performClick()

    private fun seek(panel: View, id: Int, value: Int) {
        val bar = panel.findViewById<SeekBar>(id)
        // Calls the bar's listener directly with fromUser true, as a drag would report it, without
        // moving the bar's own progress.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, value, true)
    }

    /**
     * Picks entry i of a list by clicking its child view.
     */
    private fun item(panel: View, list: Int, i: Int) = panel.findViewById<LinearLayout>(list).getChildAt(i).performClick()

    // the colour dialog the editor opened, answered with its Select button
    private fun selectColour(e: CreateQuotes) {
        shadowOf(Looper.getMainLooper()).idle()
        // The first idle lets the transaction that shows the dialog run, so it is the last
        // fragment added; the second idle runs what the Select click posts.
        val dialog = e.supportFragmentManager.fragments.last() as DialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun png(w: Int, h: Int): Uri {
        // A black RGB PNG of the given size is written into the app cache with ImageIO, so the
        // picker result points at a real, decodable file.
        val f = File(app.cacheDir, "pick${w}x$h.png")
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f)
        return Uri.fromFile(f)
    }

    private fun pickResult(e: CreateQuotes, uri: Uri) {
        val pick = shadowOf(e).nextStartedActivityForResult
        // The editor starts a chooser, so the GET_CONTENT request sits inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        // The result goes back to the same request the editor started, with the file's URI as its
        // data.
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun editOnAQuoteOpensTheEditorWithTheQuoteAsATextLayer() {
        val server = ContentServer.start("test-key")
        try {
            System.setProperty("content.server", server.setting())
            EventBus.getDefault().postSticky("Jesus  English Status")
            val list = Robolectric.buildActivity(CategoryQuoteListActivity::class.java).setup().get()
            // The same wait as in the quote list tests: the bar goes GONE once loading has ended.
            val end = System.currentTimeMillis() + 10_000
            while (list.findViewById<ProgressBar>(R.id.progressbar).visibility != View.GONE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            val rv = list.findViewById<RecyclerView>(R.id.rv_category)
            rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_edit_quotes).performClick()
            // The editor is built from the intent the Edit click started, while the Quotes event
            // is still sticky.
            val e = Robolectric.buildActivity(CreateQuotes::class.java, shadowOf(list).nextStartedActivity).setup().get()

            assertEquals(1, e.alViews.size)
            assertEquals("Peace be with you today.", e.alViews[0].tv!!.text.toString())
            assertEquals(View.VISIBLE, e.findViewById<View>(R.id.rl_manage_text).visibility)
            assertEquals("Peace be with you today.", saved(e).texts.joinToString("").trim())

            // the layer's edit handle opens its text; a blank text is refused
            e.alViews[0].imgRotate!!.performClick()
            val edt = e.findViewById<EditText>(R.id.edt_quote)
            assertEquals("Peace be with you today.", edt.text.toString())
            edt.setText("   ")
            e.findViewById<View>(R.id.rl_done_edit_quote).performClick()
            assertEquals("Enter Quote", ShadowToast.getTextOfLatestToast())
            // Surrounding spaces are trimmed before the text is applied, and Done closes the edit
            // box.
            edt.setText(" Grace ")
            e.findViewById<View>(R.id.rl_done_edit_quote).performClick()
            assertEquals(View.GONE, e.findViewById<View>(R.id.rl_edit_quote).visibility)
            assertEquals("Grace", saved(e).texts.joinToString(""))
        } finally {
            server.stop()
        }
    }

    @Test
    fun textPanelChangesTheLayerOnScreenAndInTheSavedImage() {
        val e = open("Faith")
        val p = e.mManageText!!
        val layer = e.alViews[0]
        // After one increase the size is 21 sp, checked in pixels as 21 times scaledDensity.
        click(p, R.id.iv_increase_text_size)
        // Opacity 40 of 100 gives the view alpha 0.4, and 0.4 of 255 is the 102 expected in the
        // saved image.
        seek(p, R.id.sb_opacity, 40)
        seek(p, R.id.sb_rotate, 30)
        // Entry 3 of the font colour list is red.
        item(p, R.id.ll_font_color_list, 3)
        item(p, R.id.ll_font_style_list, 0)
        click(p, R.id.rl_align_right)
        click(p, R.id.rl_underline)
        // Shadow on gives a shadow radius of 5; stroke on marks the view as stroked.
        click(p, R.id.sw_shadow)
        click(p, R.id.sw_stroke)
        // One move-right step shifts the layer 5 pixels.
        click(p, R.id.rl_move_right)
        val tv = layer.tv!!
        assertEquals(21f * app.resources.displayMetrics.scaledDensity, tv.textSize, 0.01f)
        assertEquals(0.4f, tv.alpha, 0.001f)
        assertEquals(30f, layer.rl!!.rotation, 0f)
        assertEquals(Color.RED, tv.currentTextColor)
        assertNotSame(android.graphics.Typeface.DEFAULT, tv.typeface)
        assertEquals(Gravity.RIGHT, tv.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertTrue(tv.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertEquals(5f, tv.shadowRadius, 0f)
        assertTrue(tv.isStroke)
        assertEquals(5f, layer.rl!!.x, 0f)
        // no stroke colour chosen yet: the stroke is drawn in the shadow colour
        assertEquals(Color.GRAY, saved(e).textColors.first())

        // stroke colour from its dialog (it opens at #302e2f), drawn under the red text
        click(p, R.id.tv_stroke_color)
        selectColour(e)
        val image = saved(e)
        // The stroke is drawn before the fill, so the stroke colour is the first distinct colour
        // and red the second.
        assertEquals(listOf(Paint.Style.STROKE, Paint.Style.FILL), image.strokes.distinct())
        assertEquals(listOf(Color.parseColor("#302e2f"), Color.RED), image.textColors.distinct())
        assertTrue(image.alphas.contains(102))
        // stroke off and on again: back in the shadow colour, on screen and in the saved image
        click(p, R.id.sw_stroke)
        click(p, R.id.sw_stroke)
        assertEquals(Color.GRAY, saved(e).textColors.first())

        // duplicate, then remove the original: the copy keeps every value and is re-tagged 0
        click(p, R.id.ll_duplicate_layer)
        // Duplicating adds a second view to the editing area.
        assertEquals(2, e.rlMainView!!.childCount)
        e.alViews[0].imgRemove!!.performClick()
        assertEquals(1, e.alViews.size)
        // Remove handles are tagged with their layer's index; after the first layer goes, the copy
        // becomes index 0.
        assertEquals(0, e.alViews[0].imgRemove!!.tag)
        assertEquals(Color.RED, e.alViews[0].tv!!.currentTextColor)
        // The copy keeps the red colour but has its own stored x of 25, not the original's 5.
        assertEquals(25f, e.alViews[0].rlx, 0f)
    }

    @Test
    fun imageLayersFromThePickerAndStickersAreTurnedFlippedAndCropped() {
        val e = open("Hope")
        e.findViewById<View>(R.id.ll_add_image).performClick()
        // A 1200x800 pick gives a bitmap 800 wide and a 380 by 253 layer, keeping the 3:2 ratio
        // since 380 / 1.5 is about 253.
        pickResult(e, png(1200, 800))
        val picked = e.alViews[1]
        assertEquals(800, picked.getImagebitmap()!!.width)
        assertEquals(380 to 253, picked.rlwidth to picked.rlheight)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.rl_manage_image).visibility)

        e.findViewById<View>(R.id.ll_stickers).performClick()
        item(e.mEmojiList!!, R.id.ll_emoji_list, 0)
        assertEquals(3, e.alViews.size)
        val p = e.mManageImage!!
        // Rotate and flip act on the sticker first, the last layer added.
        click(p, R.id.rl_rotate_right)
        val sticker = e.alViews[2]
        click(p, R.id.rl_flip_horizontal)
        seek(p, R.id.sb_image_opacity, 50)
        assertEquals(0.5f, sticker.iv!!.alpha, 0f)
        // The flipped bitmap is the one displayed, so the stored and shown images are the same
        // object.
        assertEquals(sticker.getImagebitmap(), (sticker.iv!!.drawable as BitmapDrawable).bitmap)

        // touching a layer selects it for the panel
        e.onTouch(picked.rl!!, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Rotating the picked layer swaps 380x253 to 253x380, in both its stored size and its
        // layout params.
        click(p, R.id.rl_rotate_right)
        assertEquals(253 to 380, picked.rlwidth to picked.rlheight)
        assertEquals(253, picked.rl!!.layoutParams.width)
        val turned = picked.getImagebitmap()
        // Crop starts CropImage for a result with request code 3; Done there returns RESULT_OK,
        // and that result intent is fed back to the editor.
        click(p, R.id.rl_crop_image)
        val crop = shadowOf(e).nextStartedActivityForResult
        assertEquals(3, crop.requestCode)
        val screen = Robolectric.buildActivity(CropImage::class.java, crop.intent).setup().get()
        screen.findViewById<View>(R.id.rl_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(e).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // Cropping replaces the layer's bitmap while its height stays 380.
        assertNotSame(turned, picked.getImagebitmap())
        assertEquals(380, picked.rlheight)
        // The first recorded bitmap is the background; the image layers' bitmaps follow in layer
        // order.
        assertEquals(listOf(picked.getImagebitmap(), sticker.getImagebitmap()), saved(e).bitmaps.drop(1))
    }

    @Test
    fun backgroundPanelSetsTemplateColourImageOverlayAndBlur() {
        val e = open("Love")
        e.findViewById<View>(R.id.ll_backgrounds).performClick()
        val p = e.mTemplatesList!!
        val background = e.findViewById<ImageView>(R.id.iv_background)
        // A template is recorded as a type and an index; entry 1 gives type 1, index 1 and a solid
        // #C8E6C9 fill, sampled at pixel (5,5).
        item(p, R.id.ll_templates_list, 1)
        assertEquals(1 to 1, e.mBackgrounds!!.templatetype to e.mBackgrounds!!.templateIndex)
        assertEquals(Color.parseColor("#C8E6C9"), (background.drawable as BitmapDrawable).bitmap.getPixel(5, 5))

        // Choosing a colour replaces the template fill with the dialog's starting colour.
        click(p, R.id.rl_background_color)
        selectColour(e)
        assertEquals(Color.parseColor("#302e2f"), (background.drawable as BitmapDrawable).bitmap.getPixel(5, 5))

        click(p, R.id.rl_add_background_image)
        // An image background is type 2; from a 600x300 pick the stored bitmap is 300 wide.
        pickResult(e, png(600, 300))
        assertEquals(2, e.mBackgrounds!!.templatetype)
        assertEquals(300, e.mBackgrounds!!.getmBitmap()!!.width)

        // Overlay 60 of 100 gives the overlay view alpha 0.6 and, in the saved image, a black
        // rectangle of alpha 153, 0.6 of 255.
        seek(p, R.id.sb_overlay_bg, 60)
        click(p, R.id.sw_blur_bg)
        assertEquals(0.6f, e.findViewById<View>(R.id.rl_overlay).alpha, 0.001f)
        assertTrue(e.mBackgrounds!!.isBlur)
        val image = saved(e)
        // The background bitmap is drawn at the full 1080-pixel width of the recorded canvas.
        assertEquals(1080, image.bitmaps[0].width)
        assertEquals(Color.argb(153, 0, 0, 0), image.rects[0])
    }

    @Test
    fun panelRules() {
        // three parts or more set no text
        val e = open("a//b//c")
        // The layer then shows the default text resource.
        assertEquals(app.getString(R.string.str_default_text), e.alViews[0].tv!!.text.toString())
        val layer = e.alViews[0]
        val p = e.mManageText!!
        // +/- keep 4..200, the bar does not
        for ((start, id, expected) in listOf(Triple(200, R.id.iv_increase_text_size, 200), Triple(4, R.id.iv_decrease_text_size, 4))) {
            // The size is set to a bound directly, and one click tries to go past it.
            layer.textsize = start
            click(p, id)
            assertEquals(expected, layer.textsize)
        }
        // The font size bar accepts 0, below the buttons' lower bound of 4.
        seek(p, R.id.sb_font_size, 0)
        assertEquals(0, layer.textsize)
        // stroke width follows the text size
        for ((size, width) in listOf(24 to 1, 25 to 2, 50 to 3, 70 to 4, 200 to 4, 201 to 5)) {
            layer.textsize = size
            // isStroke(true) reads the layer's current size each time, so setting textsize first
            // is enough to move between the width steps.
            e.mManageText!!.isStroke(true)
            assertEquals(width, layer.strokeWidth)
        }
        // back: closes the quote editor, then asks once before leaving
        layer.imgRotate!!.performClick()
        e.onBackPressed()
        assertEquals(View.GONE, e.findViewById<View>(R.id.rl_edit_quote).visibility)
        assertFalse(e.isFinishing)
        // The second back only warns with a toast; the third finishes the activity.
        e.onBackPressed()
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast())
        e.onBackPressed()
        assertTrue(e.isFinishing)
    }

    @Test
    fun dragMovesALayerAndZoomKeepsTheImageProportions() {
        val e = open("Touch")
        e.findViewById<View>(R.id.ll_stickers).performClick()
        item(e.mEmojiList!!, R.id.ll_emoji_list, 0)
        // Idle lets the new sticker layer be laid out, so its width and height are real numbers.
        shadowOf(Looper.getMainLooper()).idle()
        val (text, image) = e.alViews
        // Each event goes through the editor's touch handler, then the looper runs any layout it
        // posted.
        fun touch(v: View, action: Int, x: Float, y: Float) {
            e.onTouch(v, MotionEvent.obtain(0, 0, action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the square image shrinks by the larger move on both sides; text follows both moves
        for ((layer, dx, dy) in listOf(Triple(image, -38f, -48f), Triple(text, 30f, -10f))) {
            val w = layer.rl!!.width
            val h = layer.rl!!.height
            // Down, move and up start from the same point, so only the offsets dx and dy count.
            touch(layer.imgZoom!!, MotionEvent.ACTION_DOWN, 100f, 100f)
            touch(layer.imgZoom!!, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy)
            touch(layer.imgZoom!!, MotionEvent.ACTION_UP, 100 + dx, 100 + dy)
            if (layer === image) assertEquals(w - 38 to w - 38, layer.rlwidth to layer.rlheight)
            else assertEquals(w + 30 to h - 10, layer.rlwidth to layer.rlheight)
        }
        // Dragging the layer body from (50,50) to (80,70) moves it by (30,20), which is its stored
        // position afterwards.
        touch(image.rl!!, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(image.rl!!, MotionEvent.ACTION_MOVE, 80f, 70f)
        touch(image.rl!!, MotionEvent.ACTION_UP, 80f, 70f)
        assertEquals(30f to 20f, image.rlx to image.rly)
        // Touching a layer selects it, so indexView becomes 1, the image layer.
        assertEquals(1, e.indexView)
    }
}
