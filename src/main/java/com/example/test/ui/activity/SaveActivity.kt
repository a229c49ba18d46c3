/*
 * Shows a bitmap handed over through a sticky EventBus PutBitmap event and lets the user save it
 * as a JPEG or share it. onCreate reads the event, sizes the preview to a square and wires the
 * save, share and back rows. onClick sets type and calls save, which picks the file name from
 * type, writes the JPEG into a folder under the public Documents directory, then either tells the
 * media scanner about it or hands the file to shareIntent. If no bitmap arrives, the activity
 * finishes at once.
 */
package com.example.test.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.example.test.R
import com.example.test.editorstuff.classes.PutBitmap
import com.example.test.utils.Constants

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class SaveActivity : Hilt_SaveActivity(), View.OnClickListener {
    var rlBack: RelativeLayout? = null
    var rlSave: RelativeLayout? = null
    var mBitmap: Bitmap? = null
    var ivQuote: ImageView? = null
    var rlShare: RelativeLayout? = null
    var tvHeaderTitle: TextView? = null
    var mContext: Context? = null
    /**
     * 0 means save and 1 means share; onClick sets it just before save reads it, so it always
     * matches the row tapped.
     */
    var type = 0
    private var flagAd: Boolean = true
    var imagename: String = ""
    /**
     * Set on the first save only, so later saves in the same activity instance reuse it and
     * overwrite the same "quote" plus 14 digit file.
     */
    var mTime: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_quote)
        mContext = this

        // getStickyEvent reads the last posted PutBitmap without removing it, so a later start of
        // this activity can show the same bitmap again.
        if (EventBus.getDefault().getStickyEvent(PutBitmap::class.java) != null) {
            val event = EventBus.getDefault().getStickyEvent(PutBitmap::class.java)
            mBitmap = event.getmBitmap()
        }
        ivQuote = findViewById<ImageView>(R.id.iv_quote)
        rlSave = findViewById<RelativeLayout>(R.id.rl_save)
        rlShare = findViewById<RelativeLayout>(R.id.rl_share)
        rlBack = findViewById<RelativeLayout>(com.creative.jesus.stikcer.R.id.rl_back)
        tvHeaderTitle = findViewById<TextView>(com.creative.jesus.stikcer.R.id.tv_header_title)

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // The side is 95% of the display width, so a 1080 px wide screen gives a 1026 by 1026
        // preview.
        ivQuote?.layoutParams =
            LinearLayout.LayoutParams((0.95 * size.x).toInt(), (0.95 * size.x).toInt())
        if (mBitmap != null) {
            ivQuote?.setImageBitmap(mBitmap)
        } else {
            // finish does not return from onCreate, so the listener and title setup below still
            // runs on this pass.
            finish()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // The non-null assertions require all three rows and the header title to exist in the
        // inflated layouts.
        rlSave!!.setOnClickListener(this)
        rlShare!!.setOnClickListener(this)
        rlBack!!.setOnClickListener(this)
        tvHeaderTitle!!.text = "Save Quote".uppercase(Locale.getDefault())

    }

    override fun onClick(v: View) {
        if (v.id == R.id.rl_save) {
            type = 0
            save()
        } else if (v.id == R.id.rl_share) {
            type = 1
            save()
        } else if (v.id == com.creative.jesus.stikcer.R.id.rl_back) {
            finish()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

    }

    // type 0 saves under a timestamped name, type 1 writes a fixed file and shares it
    fun save() {
        if (type == 0) {
            // mTime is empty only until the first save, so the timestamp is fixed from then on.
            if (mTime == "") {
                val timestamp = SimpleDateFormat("yyyyMMddHHmmss")
                    .format(Calendar.getInstance().time)
                mTime = timestamp
            }
            imagename = "quote$mTime"
        } else if (type == 1) {
            // Every share writes to the same name, replacing the file written by the previous
            // share.
            imagename = "quote"
        }
        try {
            // The folder is named after the app_name string resource and sits inside the public
            // Documents directory.
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "/" + resources.getString(R.string.app_name)
            )

            if (!dir.exists()) {
                // mkdir creates only this last level; if it fails, opening the stream below throws
                // and the outer catch shows the "not saved" toast.
                dir.mkdir()
            }
            val file = File(dir, "$imagename.jpg")

            // The stream is opened outside the inner try, so a failure here shows the toast, while
            // failures while writing are only logged.
            val fOut: OutputStream = FileOutputStream(file)
            try {
                // JPEG quality 90 on the 0 to 100 scale.
                mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
                fOut.flush()
                fOut.close()
                if (type == 0) {
                    Toast.makeText(mContext, "quote image saved in gallery", Toast.LENGTH_SHORT)
                        .show()
                    // The empty callback means nothing waits for the scan to finish.
                    MediaScannerConnection.scanFile(
                        this,
                        arrayOf(file.toString()),
                        null,
                        { _, _ -> })
                    // Below Android N a file URI is broadcast; from N on, a content URI from
                    // FileProvider is broadcast, built from the external storage root plus
                    // Constants.directory_quotes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        val mediaScanIntent = Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)
                        )
                        mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        this@SaveActivity.sendBroadcast(mediaScanIntent)
                    } else {
                        val mediaScanIntent = Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(
                                this,
                                "com.creative.jesus.stikcer.fileprovider",
                                File(
                                    Environment.getExternalStorageDirectory().toString()
                                            + Constants.directory_quotes
                                )
                            )
                        )
                        mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        this@SaveActivity.sendBroadcast(mediaScanIntent)
                    }
                } else if (type == 1) {
                    shareIntent(file)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(mContext, "quote image not saved", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds an ACTION_SEND intent with the app name as subject, Constants.shareText followed by a
     * line with the package name as text, and the JPEG as stream, then starts it directly.
     */
    fun shareIntent(file: File) {

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_SUBJECT, mContext?.resources?.getString(R.string.app_name))
        share.putExtra(
            Intent.EXTRA_TEXT,
            Constants.shareText + "\nvia https://play.google.com/store/apps/details?id=" + mContext?.packageName
        )
        share.type = "image/jpeg"

        // From Android N on, the file is passed as a FileProvider content URI with a read grant so
        // the receiving app can open it; the provider must cover the save folder.
        val photoURI: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            val fileUri = FileProvider.getUriForFile(this, "com.creative.jesus.stikcer.fileprovider", file)
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            fileUri
        }
        share.putExtra(Intent.EXTRA_STREAM, photoURI)
        startActivity(share)
    }

    override fun onPause() {
        super.onPause()
        flagAd = false
    }

    override fun onResume() {
        super.onResume()
        flagAd = true
    }

}
