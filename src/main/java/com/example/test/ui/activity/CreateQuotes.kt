/*
 * Runs a square quote-card editor in which text and image layers sit inside rlMainView, are
 * tracked in the alViews list, and are saved with a background as one bitmap. Each layer's
 * settings live in its Views record and are also applied to its on-screen view. Edits from the
 * ManageText and ManageImage panels, and the layer colour dialogs handled in onColorSelected,
 * therefore write to alViews[indexView] in both places. A touch on a layer or its zoom handle
 * selects that layer by the index in its tag, which setViewIds rewrites after every list change,
 * and then drags or resizes it. A sticky Quotes or AuthorQuotes event seeds the first text layer,
 * picked images return through onActivityResult, and saveData draws everything with CanvasView and
 * hands the bitmap to SaveActivity as a sticky PutBitmap event.
 */
package com.example.test.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.example.test.R
import com.example.test.editorstuff.classes.AuthorQuotes
import com.example.test.editorstuff.classes.Backgrounds
import com.example.test.editorstuff.classes.CanvasView
import com.example.test.editorstuff.classes.PutBitmap
import com.example.test.editorstuff.classes.Quotes
import com.example.test.editorstuff.classes.Views
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.example.test.editorstuff.customclass.AddViews
import com.example.test.editorstuff.customclass.DuplicateViews
import com.example.test.editorstuff.customclass.EmojiList
import com.example.test.editorstuff.customclass.ImagePickerUtility
import com.example.test.editorstuff.customclass.ManageBackground
import com.example.test.editorstuff.customclass.ManageImage
import com.example.test.editorstuff.customclass.ManageText
import com.example.test.utils.Constants
import com.example.test.utils.Functions

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.pow

import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class CreateQuotes : Hilt_CreateQuotes(), MaxAdViewAdListener, MaxAdListener, View.OnTouchListener, View.OnClickListener,
    ColorPickerDialogListener {

    /**
     * Bottom-bar buttons. onCreate sends their clicks to onClick, which switches on their ids.
     */
    var llAddImage: LinearLayout? = null
    var llStickers: LinearLayout? = null
    var llBackgrounds: LinearLayout? = null
    var llAddText: LinearLayout? = null
    var mContext: Context? = null
    var mPreference: SharedPreferences? = null
    var mAddView: AddViews? = null
    var mImagePicker: ImagePickerUtility? = null
    var tvSaveQuote: TextView? = null
    var tvHeaderTitle: TextView? = null
    var rlMainView: RelativeLayout? = null
    var rlEditQuote: RelativeLayout? = null
    var rlCloseEditQuote: RelativeLayout? = null
    var rlDoneEditQuote: RelativeLayout? = null
    /**
     * Containers for the editing panels. setDisplayLayoutType shows at most one of them at a time.
     */
    var rlManageText: RelativeLayout? = null
    var rlManageImage: RelativeLayout? = null
    var rlEmojiList: RelativeLayout? = null
    var rlTemplatesList: RelativeLayout? = null
    var rlBackground: RelativeLayout? = null
    var rlBack:RelativeLayout?=null
    /**
     * Sits over the background. Its alpha follows the overlay opacity slider, which maps 0–100 to
     * 0–1, and its colour follows dialog 2.
     */
    var rlOverlay: RelativeLayout? = null
    var ivBackground: ImageView? = null
    var flRootView: FrameLayout? = null
    var edtQuote: EditText? = null
    var mManageText: ManageText? = null
    var mManageImage: ManageImage? = null
    var mEmojiList: EmojiList? = null
    var mTemplatesList: ManageBackground? = null
    /**
     * Target of the crop step. onCropBitmap passes it to startCropImage, and onActivityResult
     * decodes request code 3 from its path. It stays null if choosing a location threw.
     */
    var mFileTemp: File? = null
    /**
     * Overlay opacity in percent. It is copied into mBackgrounds whenever the background is
     * rebuilt, so a new template, colour or image keeps the current overlay setting.
     */
    var overlayOpacity = 0
    /**
     * Describes the background that Functions.setBackground renders and CanvasView receives. As
     * set in this class, templatetype is 0 for a plain colour, 1 for a template chosen by index
     * and 2 for a picked image.
     */
    var mBackgrounds: Backgrounds? = null
    var mInterstitialAd: MaxInterstitialAd? = null
    /**
     * Number of failed interstitial loads since the last success, used as the exponent of the
     * retry delay. It is a Double so it feeds pow directly.
     */
    var retryAttempt = 0.0
    /**
     * Counts the interactions passed to showAds and wraps back to 0 after the seventh.
     */
    var adClickCount = 0
    /**
     * Screen size in pixels, set in onCreate. width * 0.95 is the side of the square canvas used
     * for layout and centring.
     */
    var width = 0
    var height = 0
    /**
     * Layer size and raw touch point captured on ACTION_DOWN of the zoom handle. Each ACTION_MOVE
     * resizes from these starting values rather than from the previous move, so rounding does not
     * build up.
     */
    var viewW = 0
    var viewH = 0
    var oldX = 0
    var oldY = 0
    /**
     * Offset between the finger and the layer's left and top margins at ACTION_DOWN. It keeps the
     * grab point under the finger while dragging.
     */
    var _xDelta = 0
    var _yDelta = 0
    /**
     * Index into alViews of the selected layer. Every panel and layer-colour callback edits
     * alViews[indexView], and it is set to -1 after a layer is removed.
     */
    var indexView = 0
    /**
     * All layers in stacking order. Each Views keeps a layer's stored settings (text, colours,
     * size, position, rotation) next to its on-screen views and handles.
     */
    var alViews =  ArrayList<Views>()
    /**
     * Ratio of Constants.saveImageSize to the on-screen canvas side. It is handed to CanvasView in
     * saveData.
     */
    var scale = 0f
    /**
     * Double-back-to-exit flag. It is 1 after the first back press until a second press, the end
     * of the 5 s timer, or any touch or non-back click resets it to 0.
     */
    var back = 0

    /**
     * Sets up a full-screen layout, the temporary crop file, the screen metrics and the square
     * canvas, then finds the views and wires their clicks. init runs last because its callbacks
     * and the first layer depend on all of these fields.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_create_quotes)


        mContext = this
        mPreference = PreferenceManager.getDefaultSharedPreferences(this)
        mImagePicker = ImagePickerUtility(this, "Pick Image", 1, 800)
        // Puts the crop file on external storage when it is mounted, otherwise in the app's
        // private files directory.
        try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                mFileTemp = File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME)
            } else {
                mFileTemp = File(filesDir, TEMP_PHOTO_FILE_NAME)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // getSize returns the usable display size in pixels. width drives the canvas size and all
        // centring below.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        width = size.x
        height = size.y
        // Example: with width 1080 the canvas side is 1026, so scale is Constants.saveImageSize /
        // 1026.
        scale = Constants.saveImageSize / (width * 0.95).toFloat()


        ivBackground = findViewById<ImageView>(R.id.iv_background)
        rlMainView = findViewById<RelativeLayout>(R.id.rl_main_view)
        rlManageText = findViewById<RelativeLayout>(R.id.rl_manage_text)
        rlManageImage = findViewById<RelativeLayout>(R.id.rl_manage_image)
        rlEmojiList = findViewById<RelativeLayout>(R.id.rl_emoji_list)
        rlTemplatesList = findViewById<RelativeLayout>(R.id.rl_templates_list)
        rlOverlay = findViewById<RelativeLayout>(R.id.rl_overlay)
        rlBackground = findViewById<RelativeLayout>(R.id.rl_background)
        rlEditQuote = findViewById<RelativeLayout>(R.id.rl_edit_quote)
        rlCloseEditQuote = findViewById<RelativeLayout>(R.id.rl_close_edit_quote)
        rlDoneEditQuote = findViewById<RelativeLayout>(R.id.rl_done_edit_quote)
        rlBack=findViewById<RelativeLayout>(R.id.rl_back)
        llAddText = findViewById<LinearLayout>(R.id.ll_add_text)
        llAddImage = findViewById<LinearLayout>(R.id.ll_add_image)
        llBackgrounds = findViewById<LinearLayout>(R.id.ll_backgrounds)
        llStickers = findViewById<LinearLayout>(R.id.ll_stickers)
        flRootView = findViewById<FrameLayout>(R.id.fl_root_view)
        edtQuote = findViewById<EditText>(R.id.edt_quote)
        tvSaveQuote = findViewById<TextView>(R.id.tv_save_quote)
        tvHeaderTitle = findViewById<TextView>(R.id.tv_header_title)


        // The canvas is a centred square 95% of the screen width, e.g. 1026 × 1026 on a 1080 px
        // wide screen.
        val canvasParams = RelativeLayout.LayoutParams(
            (width * 0.95).toInt(),
            (width * 0.95).toInt()
        )
        canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        flRootView!!.layoutParams = canvasParams

        // All of these clicks arrive in onClick, which dispatches on the view id.
        rlMainView!!.setOnClickListener(this)
        llAddText!!.setOnClickListener(this)
        llAddImage!!.setOnClickListener(this)
        llBackgrounds!!.setOnClickListener(this)
        llStickers!!.setOnClickListener(this)
        rlCloseEditQuote!!.setOnClickListener(this)
        rlDoneEditQuote!!.setOnClickListener(this)
        tvSaveQuote!!.setOnClickListener(this)
        rlBack!!.setOnClickListener(this)




        tvSaveQuote!!.setVisibility(View.VISIBLE)
        tvHeaderTitle!!.text = "Jesus Status Creator".uppercase(Locale.ROOT)
        init()
    }

    /**
     * Loads the ads and sets a plain white background. It attaches the text and image panels with
     * callbacks bound to the selected layer, then creates the first text layer if a quote arrived
     * as a sticky event.
     */
    fun init() {


        showBannerAds()
        setUpInterstitialAds()

        mAddView = AddViews()

        // Default background is type 0 (plain colour), with a white template colour and a black
        // overlay colour. The image view shows the bitmap Functions.createRectangle builds from
        // white and the saved-image size.
        mBackgrounds = Backgrounds()
        mBackgrounds!!.templatetype = 0
        mBackgrounds?.templateColor = Color.parseColor("#ffffff")
        mBackgrounds?.overlayColor = Color.parseColor("#000000")
        ivBackground?.setImageBitmap(
            Functions.createRectangle(Color.parseColor("#ffffff"), Constants.saveImageSize)
        )

        // Callbacks from the text panel. Each one writes its value into alViews[indexView] and,
        // when the layer's text view exists, onto the screen as well, so saveData and later
        // setDetails calls see the same values. They expect indexView to point at a text layer.
        mManageText = object : ManageText(mContext!!, null, null) {
            override fun onTextSizeChange(size: Int) {
                // Takes the size straight from the panel with no range check, unlike the ±1
                // buttons below.
                alViews!![indexView]!!.textsize = size
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setTextSize(alViews!![indexView]!!.textsize.toFloat())
            }

            override fun onTextSizeDecrease() {
                // The size steps by 1 and stays within 4..200: at 4 a decrease does nothing, and
                // at 200 an increase does nothing. refreshDetails(0) pushes the new value back to
                // the panel.
                if (alViews!![indexView]!!.textsize > 4) {
                    alViews!![indexView]!!.textsize = alViews!![indexView]!!.textsize - 1
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setTextSize(alViews!![indexView]!!.textsize.toFloat())
                    refreshDetails(0)

                    showAds()
                }
            }

            override fun onTextSizeIncrease() {
                if (alViews!![indexView]!!.textsize < 200) {
                    alViews!![indexView]!!.textsize = alViews!![indexView]!!.textsize + 1
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setTextSize(alViews!![indexView]!!.textsize.toFloat())
                    refreshDetails(0)

                    showAds()
                }
            }

            // Rotation in degrees is applied to the whole layer container and stored in
            // rlrotation.
            override fun onRotate(rotation: Int) {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.rotation = rotation.toFloat()
                alViews!![indexView]!!.rlrotation = rotation
            }

            // Opacity arrives in percent, e.g. 40 becomes alpha 0.4.
            override fun onOpacityChange(opacity: Int) {
                alViews!![indexView]!!.opacity = opacity
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.alpha = opacity / 100f
            }

            // Space is extra pixels added between lines, with a line-height multiplier of 1.
            override fun onLineSpaceChange(space: Int) {
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setLineSpacing(space.toFloat(), 1f)
                alViews!![indexView]!!.textlinespace = space
            }


            // The typeface is kept on the layer so later views of it show the same font.
            override fun onFontChange(tf: Typeface) {
                alViews!![indexView]!!.textstyle = tf
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.typeface = tf

                showAds()
            }

            override fun onColorChange(color: Int) {
                alViews!![indexView]!!.textcolor = color
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setTextColor(color)

                showAds()
            }

            // Opens dialog 0, whose result onColorSelected applies as the text colour. Every
            // picker starts from the last colour saved under PREF_CARD_COLOR, or #302e2f if none
            // was saved.
            override fun onCustomColorChange() {
                ColorPickerDialog.newBuilder()
                    .setDialogId(0)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setColor(
                        mPreference!!.getInt(
                            Constants.PREF_CARD_COLOR,
                            Color.parseColor("#302e2f")
                        )
                    )
                    .setShowAlphaSlider(false)
                    .show(this@CreateQuotes)
            }


            // Gravity is stored on the layer and applied to the text view, aligning the lines
            // within it.
            override fun onAlignChange(gravity: Int) {
                alViews!![indexView]!!.gravity = gravity
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.gravity = gravity

                showAds()
            }



            // Toggles underline by clearing or setting only UNDERLINE_TEXT_FLAG, so other paint
            // flags stay as they were. The interaction counts toward the interstitial only when
            // underline is turned on.
            override fun onUnderline() {
                if (alViews!![indexView]!!.isTextunderline) {
                    alViews!![indexView]!!.isTextunderline = false
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.paintFlags =
                            (alViews!![indexView]!!.tv!!.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv())
                } else {
                    alViews!![indexView]!!.isTextunderline = true
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.paintFlags =
                            (alViews!![indexView]!!.tv!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

                    showAds()
                }
            }

            // Highlight is shown as the text view's background in the layer's stored highlight
            // colour. Turning it off makes that background transparent.
            override fun isHighlight(isHighlight: Boolean) {
                alViews!![indexView]!!.isHighlight = isHighlight
                if (isHighlight) {
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setBackgroundColor(alViews!![indexView]!!.getTextHighlightColor())
                } else {
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setBackgroundColor(Color.TRANSPARENT)
                }
                refreshDetails(0)


            }

            // The dialog 3 result sets both the stored highlight colour and the text background.
            override fun onHighlightColorChange() {
                ColorPickerDialog.newBuilder()
                    .setDialogId(3)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setColor(
                        mPreference!!.getInt(
                            Constants.PREF_CARD_COLOR,
                            Color.parseColor("#302e2f")
                        )
                    )
                    .setShowAlphaSlider(false)
                    .show(this@CreateQuotes)
            }

            // Turning stroke on derives its width from the current text size. Turning it off only
            // clears the flags on the layer and view, so the stored width and colour remain for
            // the next time.
            override fun isStroke(stroke: Boolean) {
                alViews!![indexView]!!.isStroke = stroke
                if (stroke) {
                    val size = alViews!![indexView]!!.textsize
                    // stroke width grows with the text size
                    var swidth = 0
                    // E.g. size 30 gives width 2 and size 70 gives 4. Sizes of 0 or less, and
                    // sizes above 200, fall through to 5.
                    if (size in 1..24) {
                        swidth = 1
                    } else if (size in 25..49) {
                        swidth = 2
                    } else if (size in 50..69) {
                        swidth = 3
                    } else if (size in 70..200) {
                        swidth = 4
                    } else {
                        swidth = 5
                    }

                    alViews!![indexView]!!.strokeWidth = swidth

                    // The stroke starts out in the layer's shadow colour, on screen and in the saved
                    // image; dialog 5 can change it afterwards.
                    alViews!![indexView]!!.setStrokeColor(alViews!![indexView]!!.shadowColor)
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setStrokeColor(alViews!![indexView]!!.shadowColor)
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setStrokeWidth(swidth)
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.isStroke = stroke
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.invalidate()


                } else {
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.isStroke = stroke
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.invalidate()

                }
                refreshDetails(0)
            }

            // The dialog 5 result becomes the stroke colour.
            override fun onStrokeColorChange() {
                ColorPickerDialog.newBuilder()
                    .setDialogId(5)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setColor(
                        mPreference!!.getInt(
                            Constants.PREF_CARD_COLOR,
                            Color.parseColor("#302e2f")
                        )
                    )
                    .setShowAlphaSlider(false)
                    .show(this@CreateQuotes)
            }

            // Turning shadow on pushes the stored state, radius and colour to the view together.
            // The radius is a Float on the layer and is truncated to Int for the view.
            override fun isShadow(shadow: Boolean) {
                alViews!![indexView]!!.isShadow = shadow

                if (shadow) {

                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setShadow(shadow)
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setShadowWidth(alViews!![indexView]!!.shadowSize.toInt())
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setShadowColor(alViews!![indexView]!!.shadowColor)


                } else {
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setShadow(false)
                }


                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()

                refreshDetails(0)
                showAds()
            }

            // The dialog 6 result becomes the shadow colour.
            override fun onShadowColorChange() {
                ColorPickerDialog.newBuilder()
                    .setDialogId(6)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setColor(
                        mPreference!!.getInt(
                            Constants.PREF_CARD_COLOR,
                            Color.parseColor("#302e2f")
                        )
                    )
                    .setShowAlphaSlider(false)
                    .show(this@CreateQuotes)

                showAds()
            }

            // The radius is stored as a Float and passed to the view unchanged. Neither it nor the
            // offsets below are clamped.
            override fun onShadowRadius(radius: Int) {
                alViews!![indexView]!!.shadowSize = radius.toFloat()

                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setShadowWidth(radius)
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()

            }

            override fun onShadowX(x: Int) {
                alViews!![indexView]!!.shadowX = x

                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setShadowX(x)
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()
            }

            override fun onShadowY(y: Int) {
                alViews!![indexView]!!.shadowY = y
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setShadowY(y)
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()
            }

            // Each nudge moves 5 px. The stored position changes first and the view copies it, so
            // the stored and shown positions stay equal.
            override fun onMoveLeft() {
                alViews!![indexView]!!.rlx = alViews!![indexView]!!.rlx - 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx

                showAds()
            }

            override fun onMoveTop() {
                alViews!![indexView]!!.rly = alViews!![indexView]!!.rly - 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly

                showAds()
            }

            override fun onMoveRight() {
                alViews!![indexView]!!.rlx = alViews!![indexView]!!.rlx + 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx

                showAds()
            }

            override fun onMoveBottom() {
                alViews!![indexView]!!.rly = alViews!![indexView]!!.rly + 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly

                showAds()
            }

            // Measures the layer with unlimited width and a height of at most the canvas side. It
            // then places the left edge so the layer's centre meets the canvas centre, e.g. canvas
            // 1026 and measured width 200 give rlx = 513 − 100 = 413.
            override fun onAlignCenterHorizontal() {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            (width * 0.95).toInt(),
                            View.MeasureSpec.AT_MOST
                        )
                    )
                alViews!![indexView]!!.rlx =
                    ((width * 0.95).toInt() / 2 - alViews!![indexView]!!.rl!!.measuredWidth / 2).toFloat()
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx
            }

            // Same as horizontal centring on the other axis. The canvas side can be reused because
            // the canvas is square.
            override fun onAlignCenterVertical() {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            (width * 0.95).toInt(),
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )
                alViews!![indexView]!!.rly =
                    ((width * 0.95).toInt() / 2 - alViews!![indexView]!!.rl!!.measuredHeight / 2).toFloat()
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly
            }

            // Copies the selected layer with DuplicateViews and appends the copy on top. It then
            // selects the copy, rewrites tags and listeners, and opens the panel for its type.
            override fun onDuplicateLayer() {
                val mDuplicateViews = DuplicateViews()
                val tempViews: Views = mDuplicateViews.add(
                    mContext!!,
                    alViews!![indexView]
                )
                alViews!!.add(tempViews)
                indexView = alViews!!.size - 1
                rlMainView!!.addView(tempViews.rl)
                setViewIds()
                refreshViews(indexView)
                setDisplayLayoutType(tempViews.type)
            }

            // Type 4 hides every panel and deselects all layers.
            override fun onCloseTextView() {
                setDisplayLayoutType(4)
            }
        }
        // The panel is created once and stays in its container. setDisplayLayoutType only toggles
        // its visibility.
        rlManageText!!.addView(mManageText)


        // Callbacks from the image panel. They follow the same write-to-layer-then-view pattern as
        // the text panel, but the moves here do not call showAds.
        mManageImage = object : ManageImage(mContext!!, null, null) {
            override fun onMoveLeft() {
                alViews!![indexView]!!.rlx = alViews!![indexView]!!.rlx - 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx
            }

            override fun onMoveTop() {
                alViews!![indexView]!!.rly = alViews!![indexView]!!.rly - 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly
            }

            override fun onMoveRight() {
                alViews!![indexView]!!.rlx = alViews!![indexView]!!.rlx + 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx
            }

            override fun onMoveBottom() {
                alViews!![indexView]!!.rly = alViews!![indexView]!!.rly + 5
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly
            }

            override fun onAlignCenterHorizontal() {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            (width * 0.95).toInt(),
                            View.MeasureSpec.AT_MOST
                        )
                    )
                alViews!![indexView]!!.rlx =
                    ((width * 0.95).toInt() / 2 - alViews!![indexView]!!.rl!!.measuredWidth / 2).toFloat()
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.x = alViews!![indexView]!!.rlx
            }

            override fun onAlignCenterVertical() {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            (this@CreateQuotes.width * 0.95).toInt(),
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )
                alViews!![indexView]!!.rly =
                    ((this@CreateQuotes.width * 0.95).toInt() / 2 - alViews!![indexView]!!.rl!!.measuredHeight / 2).toFloat()
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.y = alViews!![indexView]!!.rly
            }

            override fun onRotate(rotation: Int) {
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.rotation = rotation.toFloat()
                alViews!![indexView]!!.rlrotation = rotation
            }

            override fun onOpacityChange(opacity: Int) {
                alViews!![indexView]!!.opacity = opacity
                if (alViews!![indexView]!!.iv != null)
                    alViews!![indexView]!!.iv!!.alpha = opacity / 100f
            }

            // Stores the given w as the layer height and h as its width, matching a quarter turn.
            // It applies the layout params and bitmap that the panel supplies.
            override fun onRotate90s(
                w: Int,
                h: Int,
                lp: RelativeLayout.LayoutParams,
                bm: Bitmap
            ) {
                alViews!![indexView]!!.rlheight = w
                alViews!![indexView]!!.rlwidth = h
                if (alViews!![indexView]!!.rl != null)
                    alViews!![indexView]!!.rl!!.layoutParams = lp
                if (alViews!![indexView]!!.iv != null)
                    alViews!![indexView]!!.iv!!.setImageBitmap(bm)
            }

            // Closing only hides the panel. The layer stays selected with its handles shown.
            override fun onCloseImageView() {
                rlManageImage!!.visibility = View.GONE
            }

            override fun onFlip(bm: Bitmap) {
                if (alViews!![indexView]!!.iv != null)
                    alViews!![indexView]!!.iv!!.setImageBitmap(bm)
            }

            // The bitmap is posted as a sticky PutBitmap, so a subscriber that registers later
            // still receives it. onActivityResult then reads request code 3 back from mFileTemp.
            override fun onCropBitmap(bm: Bitmap) {

                val putBitmap = PutBitmap()
                putBitmap.setmBitmap(bm)
                EventBus.getDefault().postSticky(putBitmap)

                if (mImagePicker != null)
                    mImagePicker!!.startCropImage(mFileTemp!!)
            }

            // The dialog 4 result is applied to the image as a colour filter.
            override fun onColorFilter() {
                ColorPickerDialog.newBuilder()
                    .setDialogId(4)
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setColor(
                        mPreference!!.getInt(
                            Constants.PREF_CARD_COLOR,
                            Color.parseColor("#302e2f")
                        )
                    )
                    .setShowAlphaSlider(false)
                    .show(this@CreateQuotes)
            }

        }
        // Added once, like the text panel.
        rlManageImage!!.addView(mManageImage)

        // A sticky Quotes event takes precedence over AuthorQuotes. Either one creates a text
        // layer and puts the quote into it.
        if (EventBus.getDefault().getStickyEvent(Quotes::class.java) != null) {

            val obj = EventBus.getDefault().getStickyEvent(Quotes::class.java)!!

            // The quote is split on "//", e.g. "Line one//Line two" gives two parts. With one or
            // two parts, the first part becomes the layer text.
            val data = obj.quotes!!.split("//").toTypedArray()
            Log.e("data", "length" + data.size)

            // addViews(0, null) creates and selects a text layer, so indexView points at it below.
            addViews(0,null)

            if (alViews!!.size > 0) {
                if (data.size == 1) {
                    alViews!![indexView]!!.setText(data[0])
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setText(data[0])
                } else if (data.size == 2) {
                    alViews!![indexView]!!.setText(data[0])
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setText(data[0])
                }
            }
        }
        else if(EventBus.getDefault().getStickyEvent(AuthorQuotes::class.java) != null)
        {
            // The AuthorQuotes text is used whole, without splitting.
            addViews(0,null)
            if (alViews!!.size > 0) {

                    alViews!![indexView]!!.setText(EventBus.getDefault().getStickyEvent(AuthorQuotes::class.java)!!.quotes)
                    if (alViews!![indexView]!!.tv != null)
                        alViews!![indexView]!!.tv!!.setText(EventBus.getDefault().getStickyEvent(AuthorQuotes::class.java)!!.quotes)

            }
        }
    }


    /**
     * Creates the interstitial with the ad unit id from resources and starts loading it. This
     * activity receives the callbacks that reload it after a failure, a failed show or a close.
     */
    private fun setUpInterstitialAds() {
        mInterstitialAd = MaxInterstitialAd(
            getString(R.string.industrial), this@CreateQuotes
        )
        mInterstitialAd!!.setListener(this)
        mInterstitialAd?.loadAd()
    }

    /**
     * Shows the interstitial only if a loaded ad is ready. Otherwise the request is dropped, not
     * queued.
     */
    private fun loadInterstitialAds() {
        if (mInterstitialAd?.isReady == true) {
            mInterstitialAd?.showAd()
        }
    }

    /**
     * Adds a banner to the adView container when the layout has one, then loads it. This activity
     * is also the banner's listener.
     */
    private fun showBannerAds() {
        val adView = MaxAdView(
            getString(R.string.banner),
            this
        )
        adView.setListener(this)
        val banner = findViewById<LinearLayout>(R.id.adView)
        banner?.addView(adView)
        adView.loadAd()
    }


    /**
     * Creates a layer of the given type (0 text, 1 image) through AddViews, using bm as the image
     * when one is given. It adds the layer's container to rlMainView and alViews, selects it, and
     * opens the panel for that type.
     */
    fun addViews(type: Int, bm: Bitmap?) {
        var tempViews: Views? = null

        if (bm != null) {
            if (mAddView != null) tempViews = mAddView!!.add(
                mContext!!,
                type,
                bm
            )
        } else {
            if (mAddView != null) tempViews = mAddView!!.add(
                mContext!!,
                type,
                null
            )
        }

        // rlMainView children and alViews entries are appended together, so their indices match.
        // Layer removal by index relies on this.
        rlMainView!!.addView(tempViews?.rl)
        alViews!!.add(tempViews!!)
        indexView = alViews!!.size - 1

        // Tags must be rewritten before the next touch, because onTouch and the remove and edit
        // handles read the layer index from the tag.
        setViewIds()
        refreshViews(indexView)
        setDisplayLayoutType(type)
    }

    /**
     * Writes each layer's list position into the tags of its container and handles, and
     * re-attaches the listeners. After an insert or removal every tag again equals the position in
     * alViews, so this must run after any change to the list.
     */
    fun setViewIds() {
        var _i = 0
        val alViewsSize = alViews!!.size
        while (_i < alViewsSize) {
            if (alViews!![_i]!!.rl != null)
                alViews!![_i]!!.rl!!.tag = _i
            if (alViews!![_i]!!.imgZoom != null)
                alViews!![_i]!!.imgZoom!!.tag = _i
            if (alViews!![_i]!!.imgRotate != null)
                alViews!![_i]!!.imgRotate!!.tag = _i
            if (alViews!![_i]!!.imgRemove != null)
                alViews!![_i]!!.imgRemove!!.tag = _i
            if (alViews!![_i]!!.rl != null)
                alViews!![_i]!!.rl!!.setOnTouchListener(this)
            if (alViews!![_i]!!.imgZoom != null)
                alViews!![_i]!!.imgZoom!!.setOnTouchListener(this)
            if (alViews!![_i]!!.imgRemove != null)
                // Removes the tagged layer from alViews and rlMainView at the same index,
                // renumbers the rest and deselects everything. E.g. removing index 1 of 3 turns
                // the old index 2 into 1.
                alViews!![_i]!!.imgRemove!!.setOnClickListener { v ->
                    val tag = v.tag.toString()
                    val tempId = Integer.parseInt(tag)
                    alViews!!.removeAt(tempId)

                    rlMainView!!.removeViewAt(tempId)
                    rlMainView!!.invalidate()
                    setViewIds()
                    indexView = -1
                    refreshViews(indexView)
                    setDisplayLayoutType(4)
                }
            if (alViews!![_i]!!.imgRotate != null)
                // This handle selects the layer and opens the quote editor pre-filled with its
                // text. The done button later writes the edited text back to alViews[indexView].
                alViews!![_i]!!.imgRotate!!.setOnClickListener { v ->
                    val tag = v.tag.toString()
                    val tempId = Integer.parseInt(tag)
                    indexView = tempId

                    if (edtQuote != null)
                        edtQuote!!.setText(alViews!![tempId]!!.getText()!!)
                    rlEditQuote!!.visibility = View.VISIBLE
                    edtQuote!!.requestFocus()
                }
            _i++
        }
    }

    /**
     * Marks posView as selected and every other layer as not. The selected layer shows its zoom
     * and remove handles, and a text layer also gets the edit handle and the viewbg_normal frame.
     * The others get a transparent first child and hidden handles, so -1 deselects all.
     */
    fun refreshViews(posView: Int) {
        var _i = 0
        val alViewsSize = alViews!!.size
        while (_i < alViewsSize) {
            if (_i == posView) {
                if (alViews!![_i]!!.type == 0) {
                    if (alViews!![_i]!!.rl != null) alViews!![_i]!!.rl!!.getChildAt(0)?.setBackgroundResource(
                        R.drawable.viewbg_normal
                    )
                }
                if (alViews!![_i]!!.imgZoom != null)
                    alViews!![_i]!!.imgZoom!!.visibility = View.VISIBLE
                if (alViews!![_i]!!.imgRemove != null)
                    alViews!![_i]!!.imgRemove!!.visibility = View.VISIBLE

                if (alViews!![_i]!!.type == 0) {
                    if (alViews!![_i]!!.imgRotate != null) alViews!![_i]!!.imgRotate!!.visibility =
                        View.VISIBLE
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the hidden handles taking layout space.
                if (alViews!![_i]!!.rl != null) alViews!![_i]!!.rl!!.getChildAt(0)?.setBackgroundColor(
                    Color.TRANSPARENT
                )
                if (alViews!![_i]!!.imgZoom != null)
                    alViews!![_i]!!.imgZoom!!.visibility = View.INVISIBLE
                if (alViews!![_i]!!.imgRotate != null)
                    alViews!![_i]!!.imgRotate!!.visibility = View.INVISIBLE
                if (alViews!![_i]!!.imgRemove != null)
                    alViews!![_i]!!.imgRemove!!.visibility = View.INVISIBLE
            }
            _i++
        }
        rlMainView!!.invalidate()
    }

    /**
     * Panel modes are 0 text panel, 1 image panel, 2 stickers, 3 backgrounds and 4 none. Layer
     * types 0 and 1 are passed in directly, so a layer's type picks its panel. Modes 0, 1 and 3
     * first refresh the panel from the selected layer or from the background.
     */
    fun setDisplayLayoutType(type: Int) {
        when (type) {
            4 -> {
                rlManageText!!.visibility = View.GONE
                rlManageImage!!.visibility = View.GONE
                rlEmojiList!!.visibility = View.GONE
                rlTemplatesList!!.visibility = View.GONE
                refreshViews(-1)
            }
            0 -> {
                refreshDetails(0)
                rlManageText!!.visibility = View.VISIBLE
                rlManageImage!!.visibility = View.GONE
                rlEmojiList!!.visibility = View.GONE
                rlTemplatesList!!.visibility = View.GONE
            }
            1 -> {
                refreshDetails(1)
                rlManageImage!!.visibility = View.VISIBLE
                rlManageText!!.visibility = View.GONE
                rlEmojiList!!.visibility = View.GONE
                rlTemplatesList!!.visibility = View.GONE
            }
            2 -> {
                rlManageImage!!.visibility = View.GONE
                rlManageText!!.visibility = View.GONE
                rlEmojiList!!.visibility = View.VISIBLE
                rlTemplatesList!!.visibility = View.GONE
            }
            3 -> {
                refreshDetails(2)
                rlManageImage!!.visibility = View.GONE
                rlManageText!!.visibility = View.GONE
                rlEmojiList!!.visibility = View.GONE
                rlTemplatesList!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles touches on a layer container (id mainview) to drag it and on its zoom handle to
     * resize it. The tag identifies the layer, which becomes selected. Any touch cancels a pending
     * double-back exit.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        back = 0
        // Requires setViewIds to have tagged the view, since the tag is parsed as an Int.
        indexView = Integer.parseInt(view.tag.toString())
        when (view.id) {
            R.id.zoom -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                val rl = alViews!![indexView]!!.rl as View
                when (event.action and MotionEvent.ACTION_MASK) {
                    // Records the starting size and touch point, and selects the layer.
                    MotionEvent.ACTION_DOWN -> {
                        viewW = alViews!![indexView]!!.rl!!.width
                        viewH = alViews!![indexView]!!.rl!!.height
                        oldX = x
                        oldY = y
                        refreshViews(indexView)
                    }
                    // On release, the container's current width and height are copied into the
                    // layer's stored size.
                    MotionEvent.ACTION_UP -> {
                        if (alViews!![indexView]!!.type == 0) {
                            if (alViews!![indexView]!!.rl != null) alViews!![indexView]!!.rl!!.getChildAt(
                                0
                            )?.setBackgroundResource(
                                R.drawable.viewbg_normal
                            )
                        }
                        alViews!![indexView]!!.rlwidth =
                            (if (alViews!![indexView]!!.rl == null) null else alViews!![indexView]!!.rl!!.width)!!
                        alViews!![indexView]!!.rlheight =
                            (if (alViews!![indexView]!!.rl == null) null else alViews!![indexView]!!.rl!!.height)!!
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val params = rl.layoutParams as RelativeLayout.LayoutParams
                        if (alViews!![indexView]!!.type == 0) {
                            // Text layers resize freely: width and height grow by the finger's x
                            // and y travel.
                            params.width = viewW + (x - oldX)
                            params.height = viewH + (y - oldY)
                        } else if (alViews!![indexView]!!.type == 1) {
                            // images keep their aspect ratio while zooming
                            if (x - oldX >= y - oldY) {
                                // The axis that moved more drives the resize, e.g. 200 × 100 with
                                // travel (50, 10) gives width 250 and height 100 × 250/200 = 125.
                                params.width = viewW + (x - oldX)
                                params.height = (viewH * ((viewW + (x - oldX)) / viewW.toFloat())).toInt()
                            } else if (x - oldX < y - oldY) {
                                // Here y moved more, e.g. 200 × 100 with travel (10, 50) gives
                                // height 150 and width 200 × 150/100 = 300.
                                params.width = (viewW * ((viewH + (y - oldY)) / viewH.toFloat())).toInt()
                                params.height = viewH + (y - oldY)
                            }
                        }
                        if (alViews!![indexView]!!.rl != null) alViews!![indexView]!!.rl!!.layoutParams =
                            params
                    }
                }
            }
            // Every touch event on a layer first opens the panel for its type, then drags the
            // layer by changing its margins.
            R.id.mainview -> {
                setDisplayLayoutType(alViews!![indexView]!!.type)
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        refreshViews(indexView)
                        val layerParams = view.layoutParams as RelativeLayout.LayoutParams
                        // E.g. a finger at rawX 300 on a layer with left margin 100 gives _xDelta
                        // 200, and moving to 350 later sets the margin to 150.
                        _xDelta = x - layerParams.leftMargin
                        _yDelta = y - layerParams.topMargin
                    }
                    MotionEvent.ACTION_UP -> {
                        if (alViews!![indexView]!!.type == 0) {
                            if (alViews!![indexView]!!.rl != null) alViews!![indexView]!!.rl!!.getChildAt(
                                0
                            )?.setBackgroundResource(
                                R.drawable.viewbg_normal
                            )
                        }
                        // Stores the view's final x and y as the layer position that the nudge and
                        // centring callbacks start from.
                        alViews!![indexView]!!.rlx =
                            (if (alViews!![indexView]!!.rl == null) null else alViews!![indexView]!!.rl!!.x)!!
                        alViews!![indexView]!!.rly =
                            (if (alViews!![indexView]!!.rl == null) null else alViews!![indexView]!!.rl!!.y)!!
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                        // Fixed right and bottom margins from resources are set on each move,
                        // together with the new left and top margins.
                        layoutParams.rightMargin =
                            resources.getDimension(R.dimen.view_right_margin).toInt()
                        layoutParams.bottomMargin =
                            resources.getDimension(R.dimen.view_bottom_margin).toInt()
                        layoutParams.leftMargin = x - _xDelta
                        layoutParams.topMargin = y - _yDelta
                        if (alViews!![indexView]!!.rl != null) alViews!![indexView]!!.rl!!.layoutParams =
                            layoutParams
                    }
                }
            }
        }
        rlMainView!!.invalidate()
        // Returns true so the view receives the whole gesture, from down through up.
        return true
    }

    /**
     * Dispatches button clicks. Every click except back resets the double-back flag and counts
     * toward the interstitial.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.rl_back) {
            back = 0
            showAds()
        }
        when (v.id) {
            R.id.ll_add_text -> addViews(0, null)
            R.id.ll_add_image -> {
               // Adding an image also shows an interstitial if one is ready, in addition to the
               // count in showAds above.
               loadInterstitialAds()
                if (mImagePicker != null)
                    mImagePicker!!.pickImage(1)
            }
            // The sticker panel is built on first use and reused afterwards. A chosen sticker
            // becomes an image layer (type 1).
            R.id.ll_stickers -> if (mEmojiList == null) {
                mEmojiList = object : EmojiList(mContext!!, null, null) {
                    override fun onSelectEmoji(bm: Bitmap) {
                        addViews(1, bm)

                        showAds()
                    }

                    override fun onCloseEmoji() {
                        rlEmojiList!!.visibility = View.GONE
                    }
                }
                rlEmojiList!!.addView(mEmojiList)
                setDisplayLayoutType(2)
            } else {
                Log.e("test", "not null")
                setDisplayLayoutType(2)
            }
            // The background panel is also built once. Its callbacks edit mBackgrounds and
            // re-render ivBackground from it.
            R.id.ll_backgrounds -> if (mTemplatesList == null) {
                mTemplatesList = object : ManageBackground(mContext!!, null, null) {
                    // Choosing a template switches the background to type 1 with that index and
                    // carries over the current overlay opacity.
                    override fun onSelectTemplate(index: Int, bm: Bitmap) {
                        mBackgrounds?.overlayOpacity = overlayOpacity
                        mBackgrounds?.templatetype = 1
                        mBackgrounds?.templateIndex = index
                        ivBackground?.setImageBitmap(Functions.setBackground(mContext!!, mBackgrounds!!))

                        showAds()
                    }

                    // The dialog 1 result switches the background to a plain colour.
                    override fun onSelectBgColor() {
                        ColorPickerDialog.newBuilder()
                            .setDialogId(1)
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setColor(
                                mPreference!!.getInt(
                                    Constants.PREF_CARD_COLOR,
                                    Color.parseColor("#302e2f")
                                )
                            )
                            .setShowAlphaSlider(false)
                            .show(this@CreateQuotes)

                        showAds()
                    }

                    // Opacity is in percent, e.g. 30 gives overlay alpha 0.3, and is also stored
                    // in mBackgrounds.
                    override fun onChangeOverlayOpacity(opacity: Int) {
                        overlayOpacity = opacity
                        mBackgrounds?.overlayOpacity = overlayOpacity
                        rlOverlay!!.alpha = opacity / 100f
                    }

                    // onActivityResult treats request code 2 as a background image.
                    override fun onSelectBgImage() {
                        if (mImagePicker != null)
                            mImagePicker!!.pickImage(2)

                        showAds()
                    }

                    override fun onOverlayColorChange() {
                        ColorPickerDialog.newBuilder()
                            .setDialogId(2)
                            .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                            .setAllowPresets(false)
                            .setColor(
                                mPreference!!.getInt(
                                    Constants.PREF_CARD_COLOR,
                                    Color.parseColor("#302e2f")
                                )
                            )
                            .setShowAlphaSlider(false)
                            .show(this@CreateQuotes)
                    }

                    // Blur is a flag on mBackgrounds, and the shown background is re-rendered from
                    // it.
                    override fun onBlur(isblur: Boolean) {
                        mBackgrounds?.isBlur = isblur

                        ivBackground?.setImageBitmap(
                            Functions.setBackground(
                                mContext!!,
                                mBackgrounds!!
                            )
                        )

                    }

                    override fun onClose() {
                        rlTemplatesList!!.visibility = View.GONE
                    }
                }
                rlTemplatesList!!.addView(mTemplatesList)
                setDisplayLayoutType(3)
            } else {
                setDisplayLayoutType(3)
            }
            // Saving renders the card and opens SaveActivity (see saveData).
            R.id.tv_save_quote -> saveData()
            R.id.rl_main_view -> setDisplayLayoutType(4)
            R.id.rl_close_edit_quote -> rlEditQuote!!.visibility = View.GONE
            // The text is first trimmed of spaces and control characters. An empty result keeps
            // the editor open and shows a toast instead.
            R.id.rl_done_edit_quote -> if (edtQuote!!.text.toString().trim { it <= ' ' }.length > 0
            ) {
                alViews!![indexView]!!.setText(edtQuote!!.text.toString().trim { it <= ' ' })
                if (alViews!![indexView]!!.tv != null) alViews!![indexView]!!.tv!!.text =
                    edtQuote!!.text.toString().trim { it <= ' ' }
                rlEditQuote!!.visibility = View.GONE
                // Hides the keyboard once the text has been applied.
                val inputManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    v.applicationWindowToken,
                    0
                )
            } else {
                Functions.showToast(mContext, "Enter Quote", Toast.LENGTH_SHORT)
            }
            // Routes through back(), the same path as the system back key.
            R.id.rl_back -> back()
        }
    }

    // shows an interstitial on every seventh counted interaction
    private fun showAds() {
        // E.g. counts 1 to 6 do nothing, and the seventh tries to show an ad and restarts the
        // counter. If no ad is ready on that turn, it is skipped.
        adClickCount++
        if (adClickCount == 7) {
            loadInterstitialAds()
            adClickCount = 0
        }
    }

    /**
     * Pushes current values into a panel so its controls match: type 0 the text panel and type 1
     * the image panel from the selected layer, and type 2 the background panel from mBackgrounds.
     * It does nothing while there are no layers, whatever the type.
     */
    fun refreshDetails(type: Int) {
        if (alViews!!.size <= 0) return
        when (type) {
            0 -> if (mManageText != null) mManageText!!.setDetails(alViews!![indexView])
            1 -> if (mManageImage != null) mManageImage!!.setDetails(alViews!![indexView])
            2 -> if (mTemplatesList != null) mTemplatesList!!.setDetails(
                mBackgrounds
            )
        }
    }

    /**
     * Receives the results of all colour dialogs. The id says which property the colour was picked
     * for.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        // Saves the colour first, so the next dialog of any kind opens with it.
        mPreference!!.edit().putInt(Constants.PREF_CARD_COLOR, color).apply()
        when (dialogId) {
            0 -> {
                alViews!![indexView]!!.textcolor = color
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setTextColor(color)
            }
            // Dialog 1 sets a plain-colour background and keeps the overlay opacity.
            1 -> {
                mBackgrounds?.overlayOpacity = overlayOpacity
                mBackgrounds?.templatetype = 0
                mBackgrounds?.templateColor = color

                ivBackground?.setImageBitmap(Functions.setBackground(mContext!!, mBackgrounds!!))


            }
            // Dialog 2 sets the overlay colour on screen and in mBackgrounds, then refreshes the
            // background panel.
            2 -> {
                mBackgrounds?.overlayColor = color
                rlOverlay!!.setBackgroundColor(color)
                refreshDetails(2)
            }
            // Dialog 3 sets the highlight colour.
            3 -> {
                alViews!![indexView]!!.setTextHighlightColor(color)
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setBackgroundColor(color)
                refreshDetails(0)
            }
            // Dialog 4 sets the colour filter on the image layer.
            4 -> {
                alViews!![indexView]!!.setColorFilter(color)
                if (alViews!![indexView]!!.iv != null)
                    alViews!![indexView]!!.iv!!.setColorFilter(color)
            }
            5 -> {
                alViews!![indexView]!!.setStrokeColor(color)

                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setStrokeColor(color)

                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()

                refreshDetails(0)
            }
            6 -> {
                alViews!![indexView]!!.shadowColor = color
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.setShadowColor(color)
                if (alViews!![indexView]!!.tv != null)
                    alViews!![indexView]!!.tv!!.invalidate()
                refreshDetails(0)
            }
        }
    }

    /**
     * Puts a cropped bitmap into the selected image layer and sets its stored size so the longer
     * side is 380 px and the aspect ratio is kept. It then refreshes the image panel.
     */
    private fun setCropImage(bm: Bitmap) {
        alViews!![indexView]!!.setImagebitmap(bm!!)
        if (alViews!![indexView]!!.iv != null)
            alViews!![indexView]!!.iv!!.setImageBitmap(bm)

        // fit the longer side into 380 px, keeping the aspect ratio
        val BITMAP_RESIZER = 380
        var newWidth = BITMAP_RESIZER
        val newHeight: Int
        // E.g. 760 × 380 gives 380 × 190, 300 × 600 gives 190 × 380, and any square gives 380 ×
        // 380.
        if (bm.width > bm.height) {
            newHeight = bm.height * BITMAP_RESIZER / bm.width
        } else if (bm.height > bm.width) {
            newWidth = bm.width * BITMAP_RESIZER / bm.height
            newHeight = BITMAP_RESIZER
        } else {
            newHeight = BITMAP_RESIZER
        }
        alViews!![indexView]!!.rlwidth = newWidth
        alViews!![indexView]!!.rlheight = newHeight

        // The size and the margins derived from the stored position are written into the layer's
        // current layout params object.
        val params = (if (alViews!![indexView]!!.rl == null) null else alViews!![indexView]!!.rl!!.layoutParams) as RelativeLayout.LayoutParams
        params.width = newWidth
        params.height = newHeight
        params.leftMargin = alViews!![indexView]!!.rlx.toInt()
        params.topMargin = alViews!![indexView]!!.rly.toInt()
        params.rightMargin = resources.getDimension(R.dimen.view_right_margin).toInt()
        params.bottomMargin = resources.getDimension(R.dimen.view_bottom_margin).toInt()
        rlMainView!!.invalidate()

        refreshDetails(1)
    }


    /**
     * Request 1 turns a picked image into a new image layer, and request 2 makes it the
     * background. Request 3 puts the cropped file into the selected layer; that branch does not
     * check the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImg =
                if (mImagePicker == null) null else mImagePicker!!.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            Log.e("test", "W:" + selectedImg?.width + "  H:" + selectedImg?.height)
            addViews(1, selectedImg)
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            var selectedImg = (if (mImagePicker == null) null else mImagePicker!!.onActivityResult(
                requestCode,
                resultCode,
                data
            ))!!
            // The background is centre-cropped. It is then resized to a saveImageSize square only
            // when it is still not square and its width differs from that size.
            selectedImg = Functions.centerCropBitmap(selectedImg)
            if (selectedImg.width != selectedImg.height) if (selectedImg.width != Constants.saveImageSize) selectedImg =
                Functions.getResizedBitmap(selectedImg, Constants.saveImageSize, Constants.saveImageSize)

            // templatetype 2 marks an image background. The overlay opacity carries over as with
            // the other types.
            mBackgrounds?.overlayOpacity = overlayOpacity
            mBackgrounds?.templatetype = 2
            mBackgrounds?.setmBitmap(selectedImg)

            ivBackground?.setImageBitmap(Functions.setBackground(mContext!!, mBackgrounds!!))


        } else if (requestCode == 3 && data != null) {
            // decodeFile returns null for a missing or unreadable file, in which case the layer is
            // left unchanged.
            val selectedImg =
                BitmapFactory.decodeFile(if (mFileTemp == null) null else mFileTemp!!.absolutePath)
            if (selectedImg != null) setCropImage(selectedImg)

        }
    }

    /**
     * Draws the background and all layers into a saveImageSize square ARGB_8888 bitmap through
     * CanvasView. It then posts the bitmap as a sticky PutBitmap and opens SaveActivity, so the
     * bitmap is still available after that activity starts.
     */
    private fun saveData() {
        val bitmap = Bitmap.createBitmap(
            Constants.saveImageSize, Constants.saveImageSize,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // CanvasView receives the layer list, the background and scale, which is the ratio of the
        // saved size to the on-screen canvas side.
        val canvasView = CanvasView(mContext!!, scale, alViews, mBackgrounds!!)
        canvasView.draw(canvas)
        Log.e("test", "saveData")


        if (null != bitmap) {

            val putBitmap = PutBitmap()
            putBitmap.setmBitmap(bitmap)
            EventBus.getDefault().postSticky(putBitmap)

            startActivity(Intent(mContext, SaveActivity::class.java))
        }
    }

    /**
     * The system back key uses the same two-step exit as the header back button.
     */
    override fun onBackPressed() {
        back()
    }

    /**
     * Clears the sticky Quotes event so a later editor does not start from the same quote.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().removeStickyEvent(Quotes::class.java)
    }

    /**
     * Closes the quote editor first if it is open. Otherwise the first press sets the flag and
     * shows a toast, and a second press within 5 s finishes the activity with a slide animation.
     */
    fun back() {
        if (rlEditQuote!!.visibility == View.VISIBLE) {
            back = 0
            rlEditQuote!!.visibility = View.GONE
        } else {
            if (back == 0) {
                back = 1
                Functions.showToast(mContext, "press again to exit", Toast.LENGTH_SHORT)

                // A 5 s window. The timer ticks each second only to log, and resets the flag when
                // it ends.
                object : CountDownTimer(5000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        Log.e("test", "onTick")
                    }

                    override fun onFinish() {
                        back = 0
                        Log.e("test", "back:" + back)
                    }
                }.start()

            } else {
                finish()
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }
    }


    /**
     * A successful load resets the back-off.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        retryAttempt = 0.0
    }

    /**
     * E.g. the first failure waits 2 s, the second 4 s and the third 8 s. From the sixth failure
     * on, each wait is 64 s.
     */
    override fun onAdLoadFailed(t: String, adError: MaxError) {
        retryAttempt++
        // exponential back-off, capped at 64 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow(Math.min(6.0, retryAttempt)).toLong()
        )
        Handler().postDelayed(
            { mInterstitialAd?.loadAd() },
            delayMillis
        )
    }

    /**
     * A failed show, or a closed ad, starts loading the next interstitial so one can be ready for
     * a later showAds.
     */
    override fun onAdDisplayFailed(maxAd: MaxAd, adError: MaxError) {
        mInterstitialAd?.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdHidden(p0: MaxAd) {
        mInterstitialAd?.loadAd()
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }

    override fun onAdDisplayed(p0: MaxAd) {
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onDialogDismissed(dialogId: Int) {

    }

    companion object {
        /**
         * File name of the crop target, placed under external storage or filesDir as chosen in
         * onCreate.
         */
        var TEMP_PHOTO_FILE_NAME = "temp_photo.jpg"
    }
}
