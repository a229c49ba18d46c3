/*
 * Shows the stickers of one pack, passed in by intent, as a three-column grid of preview URLs. On
 * the add button it downloads the pack's tray image and every sticker into app-private storage,
 * then fires the external enable-sticker-pack intent. Control runs from the click to
 * DownloadTrayImageFileFromURL, whose onPostExecute records the pack with Hawk and starts one
 * DownloadOneStickerFileFromURL per sticker on the thread pool. These tasks share the activity's
 * progress counter: the tray adds one and each sticker adds one, and the install intent fires only
 * when the count reaches the sticker count plus one. MAX banner and interstitial ads load
 * alongside, with the activity as their listener.
 */
package com.example.test.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.example.test.ApplicationClass
import com.example.test.R
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.adapters.StickerDetailsAdapter
import com.example.test.utils.AppUtil
import com.orhanobut.hawk.Hawk

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit

import kotlin.math.min
import kotlin.math.pow

class StickerDetailsActivity : AppCompatActivity(), MaxAdListener, MaxAdViewAdListener {

    /**
     * Request code for the install intent, so onActivityResult can tell its result from any other.
     */
    private val ADD_PACK = 200
    private val TAG = StickerDetailsActivity::class.java.simpleName

    /**
     * Root folder under filesDir, set in setUpUI before any download; each pack's files go in a
     * subfolder named by the pack identifier.
     */
    var mainPath: String = ""
    var adapter: StickerDetailsAdapter? = null
    var stickerPack: StickerPacksItem? = null
    var stickers: List<StickersItem>? = ArrayList()
    /**
     * Preview URLs handed to the adapter, one per sticker and in the same order as stickers.
     */
    var strings: ArrayList<String>? = ArrayList()

    /**
     * "animated", in any case, selects the webp folders; an empty string or any other value
     * selects the png folders.
     */
    var stickerType: String = ""

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_details)

        setUpUI()
    }

    private fun setUpUI() {
        System.loadLibrary("native-lib")
        setUpInterstitialAds()
        showBannerAds()

        // Assigned before the add button can be tapped, so the save methods always see the real
        // root.
        mainPath = filesDir.toString() + "/" + "stickers_asset"

        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            onBackPressed()
        }

        // Assigned only when the extra is present, so a missing extra leaves the empty string and
        // the png branch.
        if (intent.getStringExtra("sticker_type") != null) {
            stickerType = intent.getStringExtra("sticker_type")!!
        }

        stickerPack = intent.getParcelableExtra("stickerpack")

        // With no pack in the intent, the title, the grid and the add button's listener are all
        // left unset.
        if (stickerPack != null) {
            findViewById<CustomTextViewTypeface>(R.id.txt_title).setText(stickerPack?.name)

            stickers = stickerPack?.stickers
            strings = ArrayList()

            if (stickerType.equals("animated", ignoreCase = true)) {
                for (item in stickers as ArrayList<StickersItem>) {
                    strings?.add(
                        "${(ApplicationClass().getNonAnimated())}/uploads/webp/${item.imageFile!!}"
                    )
                }
            } else {
                for (item in stickers as ArrayList<StickersItem>) {
                    // The preview comes from the png folder with the extension swapped, e.g.
                    // imageFile "a.webp" gives ".../uploads/png/a.png".
                    strings?.add("${(ApplicationClass().getNonAnimated())}/uploads/png/${item.imageFile?.replace(".webp", ".png")}")
                }
            }

            adapter = StickerDetailsAdapter(
                stickerType,
                stickerPack?.name,
                strings!!,
                this
            )
            val mLayoutManager = GridLayoutManager(this, 3)

            findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = (mLayoutManager)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = (adapter)

            findViewById<AppCompatTextView>(R.id.add_to_whatsapp)?.setOnClickListener(View.OnClickListener {
                // Reset so a count left over from an earlier tap cannot meet the completion test
                // in DownloadOneStickerFileFromURL too early.
                progress = 0
                // Shows the interstitial only if one has already loaded; the downloads do not wait
                // for it.
                loadInterstitialAds()

                // Non-cancelable, so the user stays on this screen until a task dismisses the
                // dialog, either on success or through downloadFailed.
                progressDialog = ProgressDialog(this)
                progressDialog?.setCancelable(false)
                progressDialog?.setIndeterminate(false)
                progressDialog?.setMessage("Working...")
                progressDialog?.show()

                DownloadTrayImageFileFromURL().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    *arrayOf()
                )

            })
        }
    }

    private fun showBannerAds() {
        // Shares this activity's listener callbacks with the interstitial, so both ad kinds land
        // in the same MaxAdListener methods.
        val adView = MaxAdView(getString(R.string.banner), this)
        adView.setListener(this)

        findViewById<LinearLayout>(R.id.adView2)?.addView(adView)
        adView.loadAd()
    }

    var progressDialog: ProgressDialog? = null

    @Throws(IOException::class)
    fun SaveWebImage(input: InputStream, name: String, identifier: String) {
        val finalpath: String = mainPath + "/" + identifier

        val file = File(finalpath)
        file.mkdirs()

        var imagePath = File(file, name)

        if (imagePath.exists()) {
            imagePath.delete()
        }

        try {
            val fos = FileOutputStream(imagePath)
            fos.use { output ->
                var read: Int
                val buf = ByteArray(8192)
                // Reads in 8 KB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read each time.
                while (input.read(buf).also { read = it } != -1) {
                    output.write(buf, 0, read)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Rethrown, so the caller's catch runs downloadFailed.
            throw e
        }

        Log.e("MY PATH", imagePath.absolutePath)

        if (imagePath.exists()) {
            Log.e("MY PATH", "exit")
        } else {
            Log.e("MY PATH", "not exist")
        }
    }

    /**
     * Writes the bitmap as WebP at quality 90 into mainPath/identifier/name. Unlike SaveWebImage,
     * errors are only printed, so the caller goes on and counts the sticker.
     */
    fun SaveImage(finalBitmap: Bitmap, name: String, identifier: String) {
        val finalpath: String = mainPath + "/" + identifier

        val file = File(finalpath)
        file.mkdirs()

        var imagePath = File(file, name)

        if (imagePath.exists()) {
            imagePath.delete()
        }

        try {
            val fos = FileOutputStream(imagePath)
            // Plain WEBP is deprecated from API 30, where WEBP_LOSSY is used for the same lossy
            // output.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                finalBitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos)
            } else {
                finalBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, fos)
            }

            fos.flush()
            fos.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any exception while starting the intent, such as no app handling the action, ends in a toast
     * instead of a crash.
     */
    private fun setUpStickerInstallingProcess() {
        try {
            val intent = Intent()
            intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
            intent.putExtra("sticker_pack_id", stickerPack?.identifier.toString())
            intent.putExtra("sticker_pack_authority", "com.creative.jesus.stikcer.provider.StickerContentProvider")
            intent.putExtra("sticker_pack_name", stickerPack?.name)
            startActivityForResult(intent, ADD_PACK)
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } catch (exception: Exception) {
            Toast.makeText(this, "error", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only a cancelled result is examined, and only its validation_error extra is logged; other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_PACK) {
            when (resultCode) {
                Activity.RESULT_CANCELED -> if (data != null) {
                    val validationError = data.getStringExtra("validation_error")
                    validationError?.let {
                        Log.e(TAG, "Validation failed:$it")
                    }
                }
            }
        }
    }

    /**
     * Portrait input is padded to a square first; landscape or square input is fitted by width. A
     * 300x600 bitmap takes scaleBitmapH, and 800x400 takes scaleBitmapW.
     */
    fun scaleBitmap(bitmapGived: Bitmap, wantedWidth: Int, wantedHeight: Int): Bitmap {
        return if (bitmapGived.height > bitmapGived.width) {
            scaleBitmapH(bitmapGived, wantedWidth, wantedHeight)
        } else {
            scaleBitmapW(bitmapGived, wantedWidth, wantedHeight);
        }
    }

    /**
     * Pads a portrait bitmap to a transparent square whose side is its height, then scales that
     * square to 512x512. The wanted size arguments are not used here.
     */
    fun scaleBitmapH(bitmapGived: Bitmap, wantedWidth: Int, wantedHeight: Int): Bitmap {
        val output = Bitmap.createBitmap(
            bitmapGived.height,
            bitmapGived.height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)

        // Centers the source horizontally. For 300x600 the canvas is 600x600 and the destination
        // is x 150..450, y 0..600, so no scaling happens at this step.
        canvas.drawBitmap(
            bitmapGived, Rect(0, 0, bitmapGived.width,
                bitmapGived.height), Rect(
                (output.width - bitmapGived.width) / 2,
                (output.height - bitmapGived.height) / 2,
                (output.width + bitmapGived.width) / 2,
                bitmapGived.height
            ), null
        )
        return getFinalBitmap(output, 512, 512)
    }

    /**
     * Stretches the bitmap to the wanted size with separate x and y factors. A square input, as
     * scaleBitmapH gives, keeps its proportions.
     */
    fun getFinalBitmap(bitmapGived: Bitmap, wantedWidth: Int, wantedHeight: Int): Bitmap {
        val output = Bitmap.createBitmap(
            wantedWidth,
            wantedHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val m = Matrix()
        m.setScale(
            wantedWidth / bitmapGived.getWidth().toFloat(),
            wantedHeight / bitmapGived.getHeight().toFloat()
        )
        canvas.drawBitmap(bitmapGived, m, Paint())
        return output
    }

    /**
     * Fits a landscape or square bitmap to the given width and centers it vertically on a
     * transparent canvas, with bitmap filtering on.
     */
    fun scaleBitmapW(
        originalImage: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {

        val background =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val originalWidth = originalImage.width.toFloat()
        val originalHeight = originalImage.height.toFloat()
        val canvas = Canvas(background)
        val scale: Float = width / originalWidth
        val xTranslation = 0.0f
        // For 800x400 into 512x512 the scale is 0.64, the scaled height is 256, and the offset is
        // (512 - 256) / 2 = 128.
        val yTranslation: Float = (height - originalHeight * scale) / 2.0f
        val transformation = Matrix()
        transformation.postTranslate(xTranslation, yTranslation)
        // preScale applies the scale before the translate already in the matrix, so the offset is
        // measured in output pixels and is not scaled.
        transformation.preScale(scale, scale)
        val paint = Paint()
        paint.isFilterBitmap = true
        canvas.drawBitmap(originalImage, transformation, paint)
        return background
    }

    var interstitialAd: MaxInterstitialAd? = null
    /**
     * Counts consecutive load failures to size the retry delay; it is reset to zero on a
     * successful load.
     */
    var retryAttempt = 0.0

    /**
     * Only shows an ad that is already ready; loading happens in setUpInterstitialAds and in the
     * listener callbacks.
     */
    private fun loadInterstitialAds() {
        if (interstitialAd?.isReady == true) {
            interstitialAd?.showAd()
        }
    }

    private fun setUpInterstitialAds() {
        interstitialAd = MaxInterstitialAd(getString(R.string.industrial), this)
        interstitialAd?.setListener(this)

        interstitialAd?.loadAd()
    }


    /**
     * Shared by every download task; touched from background threads and read on the main thread
     * in onPostExecute.
     */
    var progress: Int? = 0

    // A file of the pack could not be had: the pack is not added, and the dialog closes
    private fun downloadFailed() = runOnUiThread {
        progressDialog?.dismiss()
        Toast.makeText(this, "Download Failed. Try Again.", Toast.LENGTH_LONG).show()
    }

    /**
     * Shared with the banner, so a banner load also resets the interstitial backoff.
     */
    override fun onAdLoaded(p0: MaxAd) {
        retryAttempt = 0.0;
    }

    override fun onAdDisplayed(p0: MaxAd?) {

    }

    /**
     * Loads the next interstitial once the shown one closes, so a later tap can show one.
     */
    override fun onAdHidden(p0: MaxAd) {
        interstitialAd?.loadAd();
    }

    override fun onAdClicked(p0: MaxAd?) {

    }

    /**
     * The delay doubles per failure and is capped at 2^6 seconds: the first failure waits 2 s, the
     * third 8 s, and the sixth and later 64 s.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        retryAttempt++;
        val delayMillis: Long =
            TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong());
        Handler().postDelayed({ interstitialAd?.loadAd() }, delayMillis);
    }

    override fun onAdDisplayFailed(p0: MaxAd?, error: MaxError?) {
        interstitialAd?.loadAd();
    }

    override fun onAdExpanded(p0: MaxAd?) {

    }

    override fun onAdCollapsed(p0: MaxAd?) {
    }

    /**
     * Background Async Task to download file
     */
    inner class DownloadTrayImageFileFromURL : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Downloads the tray image, scales it to 96x96 and saves it, then adds one to progress.
         * Any failure runs downloadFailed, and onPostExecute still runs afterwards.
         */
        override fun doInBackground(vararg f_url: String): String? {
            try {
                System.out.println("Downloading Try Image")

                // Both branches build the same png tray URL, whatever the sticker type.
                val url = URL(
                    if (stickerType.equals("animated", ignoreCase = true)) {
                        "${(ApplicationClass().getNonAnimated())}/uploads/cache/tray_image/uploads/png/" + stickerPack?.trayImageFile
                    } else {
                        "${(ApplicationClass().getNonAnimated())}/uploads/cache/tray_image/uploads/png/" + stickerPack?.trayImageFile
                    }
                )
                val connection = url.openConnection()
                connection.connect()

                val input: InputStream = url.openStream()

                // Scaled with filtering off, straight to 96x96, whatever the source's proportions.
                val bitmap =
                    BitmapFactory.decodeStream(BufferedInputStream(input, 8 * 1024)).run {
                        Bitmap.createScaledBitmap(
                            this,
                            96,
                            96,
                            false
                        )//scaled bitmp
                    }
                input.close()

                AppUtil.SaveTrayImage(
                    mainPath,
                    bitmap, if (stickerType.equals("animated", ignoreCase = true)) {
                        "${(ApplicationClass().getNonAnimated())}/uploads/cache/tray_image/uploads/png/" + stickerPack?.trayImageFile
                    } else {
                        "${(ApplicationClass().getNonAnimated())}/uploads/cache/tray_image/uploads/png/" + stickerPack?.trayImageFile
                    }, stickerPack?.identifier.toString()
                )

                System.out.println("Try Image has been downloaded")

                progress = progress!! + 1
                publishProgress("" + ((progress!! * 100) / stickerPack?.stickers?.size!!))

            } catch (e: Exception) {
                e.printStackTrace()
                downloadFailed()
            }
            return null
        }

        override fun onProgressUpdate(vararg progress: String) {
        }

        /**
         * On the main thread: records the pack in the Hawk-stored list, then starts the sticker
         * downloads.
         */
        override fun onPostExecute(file_url: String?) {

            // Missing data falls back to an empty list, and the null check covers a stored null.
            var arrayList = Hawk.get("whatsapp_sticker_packs", ArrayList<StickerPacksItem>())
            if (arrayList == null) {
                arrayList = ArrayList<StickerPacksItem>()
            }

            // Walks from the end so each removal does not shift entries not yet visited. This
            // drops every older copy with the same identifier, so the list holds the pack once.
            for (i in arrayList.size - 1 downTo 0) {
                if (arrayList[i].identifier != null && arrayList[i].identifier == stickerPack?.identifier) {
                    arrayList.removeAt(i);
                    Log.e("PACKSTICKER", "DELETED");
                }
            }

            arrayList?.add(stickerPack!!)
            Hawk.put(
                "whatsapp_sticker_packs",
                arrayList
            )

            // One task per sticker index, run in parallel on the thread pool. The index travels as
            // the task's string parameter.
            for (i in 0 until stickerPack?.stickers?.size!!) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    DownloadOneStickerFileFromURL().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        *arrayOf("" + i)
                    )
                } else {
                    DownloadOneStickerFileFromURL().execute(*arrayOf("" + i))
                }
            }
        }

    }

    /**
     * Downloads and saves one sticker, picked by the index in its first parameter, then adds one
     * to the shared progress.
     */
    inner class DownloadOneStickerFileFromURL : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg f_url: String): String? {
            try {
                Log.d("adapter", "onClick: " + stickerPack?.stickers?.size)
                Log.e("<><><>Try5", "" + stickerPack?.trayImageFile)

                // The string index is parsed back to the position in stickers that the tray task
                // looped over.
                val selectedItem: StickersItem? = stickerPack?.stickers?.get(f_url[0].toInt())
                var path = if (stickerType.equals("animated", ignoreCase = true)) {
                    "${(ApplicationClass().getNonAnimated())}/uploads/webp/" + selectedItem?.imageFile
                } else {
                    "${(ApplicationClass().getNonAnimated())}/uploads/png/" + selectedItem?.imageFile?.replace(
                        ".webp",
                        ".png"
                    )
                }

                System.out.println("Downloading$path")

                val url = URL(path)

                // Packs flagged "true" are stored byte for byte. All others are decoded, fitted to
                // 512x512 and re-encoded as WebP.
                if (stickerPack?.animatedStickerPack.equals("true", ignoreCase = true)) {
                    val connection = url.openConnection()
                    connection.connect()

                    val input: InputStream = url.openStream()

                    SaveWebImage(
                        BufferedInputStream(input, 8 * 1024),
                        if (stickerType.equals("animated", ignoreCase = true)) {
                            // Keeps the text after the last slash: "x/y/a.webp" gives "a.webp". A
                            // name with no slash gives index -1 + 1 = 0, so the whole name is
                            // kept.
                            selectedItem?.imageFile?.substring(
                                selectedItem.imageFile!!.lastIndexOf("/").plus(1)
                            )!!
                        } else {
                            selectedItem?.imageFile?.substring(
                                selectedItem.imageFile!!.lastIndexOf("/").plus(1)
                            )!!
                        },
                        stickerPack?.identifier.toString()
                    )
                    input.close()

                    Log.e("PACKSTICKER", "${selectedItem?.imageFile}");

                    // Locked on the activity because several sticker tasks can finish at the same
                    // moment on pool threads.
                    synchronized(this@StickerDetailsActivity) { progress = progress!! + 1 }
                    publishProgress("" + ((progress!! * 100) / stickerPack?.stickers?.size!!))
                } else {
                    val connection = url.openConnection()
                    connection.connect()

                    val input: InputStream = url.openStream()

                    val bitmap: Bitmap =
                        BitmapFactory.decodeStream(BufferedInputStream(input, 8 * 1024))
                    input.close()

                    // Both branches produce a 512x512 bitmap.
                    val scaledBitmap = scaleBitmap(bitmap, 512, 512)

                    SaveImage(
                        scaledBitmap,
                        if (stickerType.equals("animated", ignoreCase = true)) {
                            // The file name is stored as WebP whatever was downloaded, e.g.
                            // "a.png" becomes "a.webp"; a name already ending in .webp stays as it
                            // is.
                            selectedItem?.imageFile?.substring(
                                selectedItem.imageFile!!.lastIndexOf("/").plus(1)
                            )?.replace(".png", ".webp")!!
                        } else {
                            selectedItem?.imageFile?.substring(
                                selectedItem.imageFile!!.lastIndexOf("/").plus(1)
                            )?.replace(".png", ".webp")!!
                        },
                        stickerPack?.identifier.toString()
                    )

                    Log.e("PACKSTICKER", selectedItem?.imageFile!!);

                    synchronized(this@StickerDetailsActivity) { progress = progress!! + 1 }
                    publishProgress("" + ((progress!! * 100) / stickerPack?.stickers?.size!!))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                downloadFailed()
            }
            return null
        }

        override fun onPostExecute(file_url: String?) {
            // All downloads are done when the tray's one and each sticker's one add up: with 5
            // stickers, progress is 6 after the last success.
            if (progress == stickerPack?.stickers?.size!! + 1) {
                // past the count, so the downloads that end after this one don't ask again
                progress = progress!! + 1
                progressDialog?.dismiss()
                setUpStickerInstallingProcess()
            }
        }

        override fun onProgressUpdate(vararg progress: String) {
        }


    }

}
