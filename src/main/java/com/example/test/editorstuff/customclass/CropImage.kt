/*
 * The activity takes the image from the sticky PutBitmap event, gives it to CropImageView, and on
 * done writes the view's crop to the path in IMAGE_PATH. CropImageView keeps two rectangles in
 * view pixels: image, where the bitmap is drawn, and frame, the crop area, which touch handling
 * keeps inside image. getCroppedImage maps frame back to bitmap pixels by the ratio of bitmap
 * width to drawn width. Rotating replaces the bitmap and refits, which resets the frame.
 */
package com.example.test.editorstuff.customclass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.test.R
import com.example.test.editorstuff.classes.PutBitmap
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen: crops the sticky PutBitmap image, turned a quarter with the rotate buttons,
 * to the frame the user drags, writes it as JPEG to the file IMAGE_PATH names and returns
 * RESULT_OK. Back or close returns without a result.
 */
class CropImage : AppCompatActivity(), View.OnClickListener {
    var cropView: CropImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cropimage)
        cropView = findViewById(R.id.image)
        // getStickyEvent reads the event without removing it, so the image stays posted after this
        // screen closes.
        val bitmap = EventBus.getDefault().getStickyEvent(PutBitmap::class.java)?.getmBitmap()
        if (bitmap == null) {
            // Finishing before the listeners are set returns the default RESULT_CANCELED.
            finish()
            return
        }
        cropView!!.setImage(bitmap)
        findViewById<View>(R.id.img_rotate_left).setOnClickListener(this)
        findViewById<View>(R.id.img_rotate_right).setOnClickListener(this)
        findViewById<View>(R.id.rl_done).setOnClickListener(this)
        findViewById<View>(R.id.rl_close).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_rotate_left -> cropView!!.rotate(-90f)
            R.id.img_rotate_right -> cropView!!.rotate(90f)
            R.id.rl_close -> finish()
            R.id.rl_done -> {
                // The caller must put IMAGE_PATH in the intent; without it the !! throws here. use
                // closes the stream even if compress throws. JPEG quality is 95 of 100.
                FileOutputStream(File(intent.getStringExtra(IMAGE_PATH)!!)).use {
                    cropView!!.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, it)
                }
                // The result intent is empty; the caller reads the cropped image from the file.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    companion object {
        const val IMAGE_PATH = "image-path"
    }
}

/**
 * Shows an image fitted in the view with a crop frame over it: dragging inside the frame moves
 * it, dragging near its bottom-right corner (the thumb) resizes it, always within the image.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private val image = RectF()
    private val frame = RectF()
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private var resizing = false
    /**
     * Previous touch position; each move applies only the change since that position.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val thumb = BitmapFactory.decodeResource(resources, R.mipmap.img_thumb_crop)
    private val shade = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val border = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 3f }

    fun setImage(bm: Bitmap) {
        bitmap = bm
        fit()
    }

    fun rotate(degrees: Float) {
        val bm = bitmap ?: return
        val m = Matrix()
        m.postRotate(degrees)
        // A quarter turn swaps width and height. setImage then refits, so the frame goes back to
        // 80% of the turned image.
        setImage(Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true))
    }

    /** The part of the image under the frame, in the image's own pixels. */
    fun getCroppedImage(): Bitmap {
        val bm = bitmap!!
        // Bitmap pixels per view pixel; one factor serves both axes because fit scales them
        // equally. For example, a 1000 px wide bitmap drawn 500 px wide gives f = 2, so a frame 50
        // px right of image.left starts at x = 100.
        val f = bm.width / image.width()
        // The clamps keep the rectangle inside the bitmap, with a width and height of at least 1,
        // as createBitmap requires.
        val x = ((frame.left - image.left) * f).toInt().coerceIn(0, bm.width - 1)
        val y = ((frame.top - image.top) * f).toInt().coerceIn(0, bm.height - 1)
        val w = (frame.width() * f).toInt().coerceIn(1, bm.width - x)
        val h = (frame.height() * f).toInt().coerceIn(1, bm.height - y)
        return Bitmap.createBitmap(bm, x, y, w, h)
    }

    /**
     * setImage before layout does nothing in fit because the size is still zero; this call fits
     * the image once the view is measured.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = fit()

    // The image is fitted and centred in the view; the frame starts at 80% of it.
    private fun fit() {
        val bm = bitmap ?: return
        if (width == 0 || height == 0) return
        // The smaller ratio fits the whole image. For example, a 1080×1500 view and a 2000×1000
        // bitmap give f = min(0.54, 1.5) = 0.54, a 1080×540 image drawn with its top at 480.
        val f = Math.min(width / bm.width.toFloat(), height / bm.height.toFloat())
        val w = bm.width * f
        val h = bm.height * f
        image.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        frame.set(image)
        // Insetting by 10% on each side leaves 80% of the width and height.
        frame.inset(w * 0.1f, h * 0.1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bm = bitmap ?: return
        canvas.drawBitmap(bm, null, image, null)
        // Top and bottom bands span the full width, while the side bands cover only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shade)
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shade)
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shade)
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shade)
        canvas.drawRect(frame, border)
        // The thumb is centred on the frame's bottom-right corner.
        canvas.drawBitmap(thumb, frame.right - thumb.width / 2f, frame.bottom - thumb.height / 2f, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A touch within one thumb width of the bottom-right corner starts a resize; any other
            // touch moves the frame.
            MotionEvent.ACTION_DOWN -> resizing =
                Math.hypot((event.x - frame.right).toDouble(), (event.y - frame.bottom).toDouble()) < thumb.width
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                if (resizing) {
                    // The frame can shrink no smaller than the thumb and grow no further than the
                    // image edge.
                    frame.right = (frame.right + dx).coerceIn(frame.left + thumb.width, image.right)
                    frame.bottom = (frame.bottom + dy).coerceIn(frame.top + thumb.height, image.bottom)
                } else {
                    // Each step is clamped so the frame stays in the image. For example, with
                    // frame.left 10 px right of image.left, dx = -30 becomes -10.
                    frame.offset(
                        dx.coerceIn(image.left - frame.left, image.right - frame.right),
                        dy.coerceIn(image.top - frame.top, image.bottom - frame.bottom)
                    )
                }
                invalidate()
            }
        }
        // This is also updated on ACTION_DOWN, so the first move is measured from the touch-down
        // point.
        lastX = event.x
        lastY = event.y
        // Returning true claims the gesture, so the following move events keep arriving here.
        return true
    }
}
