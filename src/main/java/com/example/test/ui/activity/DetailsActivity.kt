/*
 * Shows a swipeable pager over a list of wallpapers passed in the launching intent, using either a
 * wallpaper layout or a DP/GIF layout chosen by the "is_from" extra, and lets the user download,
 * share or set the current image. Each action reads the pager's current item from arrayList and
 * takes its wallpaper_large URL. Downloads are queued with DownloadManager and polled on a worker
 * thread. Shares load the bitmap with Glide, and set-as loads it with Picasso; both write it to
 * the cache directory and hand out a FileProvider URI. Below Android 10, download and share first
 * pass through askPermissions and onRequestPermissionsResult. An interstitial ad is loaded at
 * start, shown if ready on every seventh page change and before download and set-as, and reloaded
 * after failures with a growing delay.
 */
package com.example.test.ui.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.test.R
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.editorstuff.customclass.CustomTextViewTypeface
import com.example.test.ui.adapter.PagingAdapter
import com.example.test.ui.fragment.FragmentDynamicWallpaper
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * The class extends the Hilt-generated base directly, so the annotation and the superclass name
 * must stay in step. The activity is the listener for both the banner and the interstitial, so the
 * ad callbacks at the bottom receive events from both.
 */
@AndroidEntryPoint
class DetailsActivity : Hilt_DetailsActivity(), MaxAdViewAdListener, MaxAdListener {

    /**
     * Assigned only when the viewpager view is found in setUpDpPager or setUpWallpaperPager;
     * reading it before that throws.
     */
    lateinit var pagerAdapter: PagingAdapter
    /**
     * Replaced in setUpUI by the intent's list. Every action indexes it with the pager's
     * currentItem, so it must keep the same order as the fragments built from it.
     */
    var arrayList: ArrayList<Wallpaper> = ArrayList()
    /**
     * Counts page selections since the last interstitial attempt. Selecting seven pages in a row,
     * whichever they are, brings it to 7, shows the ad if ready and resets it to 0.
     */
    var counter: Int = 0
    var mInterstitialAd: MaxInterstitialAd? = null
    /**
     * Holds consecutive ad load failures as a Double so it can feed pow() directly; onAdLoaded
     * sets it back to 0.
     */
    var retryAttempt = 0.0
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the anonymous target
     * alive until its callbacks run.
     */
    private var setAsTarget: Target? = null
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the slide animation applies to the finish that super started.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dp_details)
        setUpUI()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun setUpUI() {
        setUpInterstitialAds()
        // The launching intent must carry "wallpaper_list"; a null result cannot be cast to the
        // non-null ArrayList and throws here.
        arrayList =
            intent.getParcelableArrayListExtra<Parcelable>("wallpaper_list") as ArrayList<Wallpaper>

        // With an empty list no pager is built and no action button is wired; only back and the
        // banner work.
        if (!arrayList.isNullOrEmpty()) {
            // "dp" and "gif" share the DP layout, and the set-as button is hidden for GIFs. Any
            // "is_from" value other than dp, gif or wallpaper leaves the pager unset.
            if (intent.getStringExtra("is_from").equals("dp", true) || intent.getStringExtra("is_from").equals("gif", true)) {
                setUpDpPager()
                if (intent.getStringExtra("is_from").equals("gif", true))
                    findViewById<AppCompatImageView>(R.id.dpwhatsaap).visibility = View.GONE
                else
                    findViewById<AppCompatImageView>(R.id.dpwhatsaap).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.tb_notifications).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.pink)
                )
            } else if (intent.getStringExtra("is_from").equals("wallpaper", true))
                setUpWallpaperPager()
        }

        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            onBackPressed()
        }

        showBannerAds()
    }

    private fun setUpInterstitialAds() {
        mInterstitialAd =
            MaxInterstitialAd(getString(R.string.industrial), this)

        mInterstitialAd?.setListener(this)

        mInterstitialAd?.loadAd()
    }

    /**
     * Because this activity is also the banner's listener, a banner load resets retryAttempt, and
     * a banner load failure schedules another interstitial load.
     */
    private fun showBannerAds() {
        val adView =
            MaxAdView(getString(R.string.banner), this)

        adView.setListener(this)
        val bannerLayout = findViewById<LinearLayout>(R.id.adView)
        // With ?. a layout without the adView container skips attaching, but loadAd still runs.
        bannerLayout?.addView(adView)
        adView.loadAd()
    }

    /**
     * Shows the interstitial only when one is loaded; otherwise nothing happens and the caller
     * carries on, so no action ever waits for an ad.
     */
    private fun loadInterstitialAds() {
        if (mInterstitialAd!=null && mInterstitialAd!!.isReady) {
            mInterstitialAd?.showAd()
        }
    }

    private fun setUpWallpaperPager() {
        findViewById<RelativeLayout>(R.id.linerwallpaper).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.linerDP).visibility = View.GONE
        findViewById<CustomTextViewTypeface>(R.id.txt_title).setText("Jesus Wallpaper")
        findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("1/${arrayList.size}")
        // One fragment per wallpaper, in list order, so pager index i matches arrayList[i].
        val fragments = arrayList.map { FragmentDynamicWallpaper(it, "wallpaper", this::wallpaperClickLogic) }
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        if (viewpager != null) {
            pagerAdapter = PagingAdapter(supportFragmentManager, fragments)
            viewpager.adapter = pagerAdapter

            // Defaults to 0. A negative value skips the jump and leaves the label at "1/N". For
            // example, position 3 with 10 items opens the fourth page and shows "4/10".
            val position = intent.getIntExtra("wallpaper_list_position", 0)
            if (position >= 0) {
                viewpager.setCurrentItem(position, false)
                findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("${position + 1}/${arrayList.size}")
            }
        }



        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }
            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int,
            ) {
            }

            // The label is 1-based: page index 0 of 12 shows "1/12".
            override fun onPageSelected(position: Int) {

                findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("${position + 1}/${arrayList.size}")
                counter++
                if (counter == 7) {
                    counter = 0
                    loadInterstitialAds()
                }



            }
        })

        findViewById<AppCompatImageView>(R.id.wallaperDowunload).setOnClickListener {

            // Before Android 10 (Q) the action goes through the storage permission check. Later
            // versions need no storage permission for it and run it directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                askPermissions(1)
            } else {
                downloadLogic()
            }
        }

        findViewById<AppCompatImageView>(R.id.wallaperShare).setOnClickListener {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                askPermissions(2)
            } else {
                shareLogic()
            }
        }
        // Set-as writes only to the app's cache directory, so it needs no storage permission check
        // on any version.
        findViewById<AppCompatImageView>(R.id.wallaperSetas).setOnClickListener {

            setAsWallpaperLogic()


        }
    }

    /**
     * Loads the large image with Picasso, writes it as a PNG through cacheImageForSharing, then
     * offers an ACTION_ATTACH_DATA chooser so another app can use the image, for example as a
     * wallpaper.
     */
    private fun setAsWallpaperLogic() {
        loadInterstitialAds()
        Picasso.get()
            .load(arrayList[findViewById<ViewPager>(R.id.viewpager).currentItem].wallpaper_large!!)
            .into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // A null URI means caching failed. The callback then shows a toast and returns
                    // without starting the chooser.
                    val bitmapPath: Uri = cacheImageForSharing(bitmap, false, "")
                        ?: return Toast.makeText(this@DetailsActivity, "Download Failed. Try Again.", Toast.LENGTH_SHORT).show()
                    val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    intent.setType("image/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // This replaces the type set above; "image/png" matches the PNG that
                    // cacheImageForSharing writes when isGif is false.
                    intent.setDataAndTypeAndNormalize(bitmapPath, "image/png")
                    startActivity(Intent.createChooser(intent, "Set As"))
                }

                // A failed load is only printed; the user sees no message after the "Preparing"
                // toast.
                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                    e?.printStackTrace()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    Toast.makeText(this@DetailsActivity, "Preparing to set as..", Toast.LENGTH_SHORT)
                        .show()
                }
            }.also { setAsTarget = it })
    }

    /**
     * The share goes through shareImageFromURI; the chooser appears later, after Glide has loaded
     * the bitmap.
     */
    private fun shareLogic() {
        val url =
            arrayList[findViewById<ViewPager>(R.id.viewpager).currentItem].wallpaper_large!!
        shareImageFromURI(url)


    }

    private fun setUpDpPager() {
        findViewById<ConstraintLayout>(R.id.tb_notifications).setBackgroundColor(
            (resources.getColor(
                R.color.pink
            ))
        )
        findViewById<RelativeLayout>(R.id.linerDP).visibility = View.VISIBLE

        if (intent.getStringExtra("is_from").equals("gif", true))
            findViewById<CustomTextViewTypeface>(R.id.txt_title).text = "Jesus GIF Images"
        else
            findViewById<CustomTextViewTypeface>(R.id.txt_title).text = "Jesus DP Images"

        findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("1/${arrayList.size}")
        // Same as the wallpaper pager, but each fragment gets the "dp" label and dpClickLogic as
        // its callback.
        val fragments = arrayList.map { FragmentDynamicWallpaper(it, "dp", this::dpClickLogic) }
        val viewpager = findViewById<ViewPager>(R.id.viewpager)

        if (viewpager != null) {
            pagerAdapter = PagingAdapter(supportFragmentManager, fragments)
            viewpager.adapter = pagerAdapter

            // Same rule as the wallpaper pager: a negative position leaves the first page and the
            // "1/N" label.
            val position = intent.getIntExtra("wallpaper_list_position", 0)
            if (position >= 0) {
                viewpager.setCurrentItem(position, false)
                findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("${position + 1}/${arrayList.size}")
            }
        }


        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {

                findViewById<CustomTextViewTypeface>(R.id.txt_share).setText("${position + 1}/${arrayList.size}")
                counter++
                if (counter == 7) {
                    counter = 0
                    loadInterstitialAds()
                }



            }
        })

        findViewById<AppCompatImageView>(R.id.dpDowunload).setOnClickListener {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                askPermissions(1)
            } else {
                downloadLogic()
            }
        }

        findViewById<AppCompatImageView>(R.id.dpShare).setOnClickListener {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                askPermissions(2)
            } else {
                shareLogic()
            }


        }
        // In the DP layout this button runs the same set-as flow as the wallpaper layout's set-as
        // button.
        findViewById<AppCompatImageView>(R.id.dpwhatsaap).setOnClickListener {

            setAsWallpaperLogic()

        }
    }

    /**
     * The interstitial, if ready, is shown and the download is queued at the same time; the
     * queueing does not depend on the ad.
     */
    private fun downloadLogic() {
        loadInterstitialAds()
        downloadImage(arrayList[findViewById<ViewPager>(R.id.viewpager).currentItem].wallpaper_large!!)

    }

    /**
     * Code 1 means download and 2 means share. When the permission is already held, the action
     * runs at once. Otherwise the system request uses code + 123, and the action is resumed in
     * onRequestPermissionsResult. The explanation dialog appears only when the system says a
     * rationale should be shown; "Deny" just closes it.
     */
    private fun askPermissions(requestCode: Int) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                AlertDialog.Builder(this@DetailsActivity)
                    .setTitle("Permission Required")
                    .setMessage("Permission required to save photos from WalLipi App.")
                    .setPositiveButton("Accept") { dialog, which ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            requestCode + 123
                        )
                    }
                    .setNegativeButton("Deny") { dialog, which ->
                        dialog.cancel()
                    }
                    .show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode + 123
                )
            }
        } else {
            // Permission has already been granted
            when (requestCode) {
                1 -> downloadLogic()
                2 -> shareLogic()
            }
        }
    }

    // Request codes are askPermissions' code + 123: 124 downloads, 125 shares
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults, which the system gives when the request is interrupted, counts as
        // a denial and shows the same toast.
        when (requestCode) {
            124 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    downloadLogic()
                } else {
                    Toast.makeText(
                        this@DetailsActivity,
                        "Permission denied. You now have to manually give permission from settings for this task.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            125 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    shareLogic()
                } else {
                    Toast.makeText(
                        this@DetailsActivity,
                        "Permission denied. You now have to manually give permission from settings for this task.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    /**
     * Passed to each DP-pager fragment as its callback; the body is empty, so calling it has no
     * effect here.
     */
    private fun dpClickLogic() {
    }


    /**
     * The file name is the text after the URL's last "/". For example, ".../img/cross.jpg" gives
     * "cross.jpg", which is used as both the notification title and the saved file name. The
     * download may use Wi-Fi or mobile data, but not while roaming.
     */
    fun downloadImage(url: String) {

        // The File's string form is just the DIRECTORY_PICTURES value, and that is what
        // setDestinationInExternalPublicDir receives as its directory type.
        val destinationDirectory = File(Environment.DIRECTORY_PICTURES)
        if (!destinationDirectory.exists())
            destinationDirectory.mkdirs()

        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val uri: Uri = Uri.parse(url)
        val request: DownloadManager.Request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false).setTitle(url.substring(url.lastIndexOf("/") + 1))
            .setDescription("")
            .setDestinationInExternalPublicDir(
                destinationDirectory.toString(),
                url.substring(url.lastIndexOf("/") + 1)
            )

        // The returned id is the only link to this download; the query below filters on it.
        val downloadId: Long = downloadManager.enqueue(request)

        val query = DownloadManager.Query().setFilterById(downloadId)
        // Polls DownloadManager on a background thread until the download succeeds, fails or is
        // gone. A toast is shown only when the status text changes, so each state appears once.
        Thread {
            // A RUNNING status seen on many polls produces one "Downloading..." toast; SUCCESSFUL
            // then produces "Download Completed" and ends the loop.
            var downloading = true
            var lastMsg = ""
            while (downloading) {
                val cursor: Cursor = downloadManager.query(query)
                // A download cancelled from its notification has no row left: status 0
                val status = if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) else 0
                // Stop polling once the download has finished, failed or gone
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == 0) {
                    downloading = false
                }
                val msg = statusMessage(url, destinationDirectory, status)
                if (msg != lastMsg) {
                    runOnUiThread {
                        Toast.makeText(
                            this@DetailsActivity,
                            msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    lastMsg = msg ?: ""
                }
                // The cursor is closed on every pass, because each poll opens a new one.
                cursor.close()

            }
        }.start()
    }

    /**
     * A status of 0, used for a vanished row, and any unknown code both map to "There's nothing to
     * download", so a cancelled download ends with that toast.
     */
    private fun statusMessage(url: String, directory: File, status: Int): String? {
        return when (status) {
            DownloadManager.STATUS_FAILED -> "Download Failed. Try Again."
            DownloadManager.STATUS_PAUSED -> "Paused"
            DownloadManager.STATUS_PENDING -> "Pending"
            DownloadManager.STATUS_RUNNING -> "Downloading..."
            DownloadManager.STATUS_SUCCESSFUL -> "Download Completed"
            else -> "There's nothing to download"
        }
    }

    private fun shareImageFromURI(imgPath: String) {
        // DiskCacheStrategy.ALL lets a repeat share of the same URL come from Glide's disk cache
        // instead of the network.
        Glide.with(this).asBitmap()
            .load(imgPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {

                    // Off the main thread: a GIF is fetched again from the network, which Android
                    // does not allow on the main thread.
                    Thread {
                        val intent = Intent(Intent.ACTION_SEND)

                        intent.type = "image/*"
                        var bitmapPath: Uri? = null
                        // A GIF is detected when the last path segment contains ".gif", ignoring
                        // case, so ".../anim.GIF" counts. A decoded Bitmap holds one frame, so
                        // GIFs are downloaded again as raw bytes to keep the animation.
                        if (imgPath.substring(imgPath.lastIndexOf("/")).contains(".gif", true))
                            bitmapPath = cacheImageForSharing(resource, true, imgPath)
                        else
                            bitmapPath = cacheImageForSharing(resource, false, "")

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // The extra is set even when the URI is null; the check below decides
                        // whether the chooser starts.
                        intent.putExtra(Intent.EXTRA_STREAM, bitmapPath);
                        runOnUiThread {
                            if (bitmapPath == null)
                                Toast.makeText(this@DetailsActivity, "Download Failed. Try Again.", Toast.LENGTH_SHORT).show()
                            else
                                startActivity(Intent.createChooser(intent, "Share Image"))
                        }
                    }.start()

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    Toast.makeText(this@DetailsActivity, "Preparing to share..", Toast.LENGTH_SHORT)
                        .show()
                }
            })

    }

    private fun wallpaperClickLogic() {
    }

    /**
     * The file names are fixed, so each call overwrites the previous shared PNG or GIF. Any
     * exception, including getUriForFile rejecting an authority or a cache "images" path the
     * provider does not declare, is caught and makes the method return null.
     */
    fun cacheImageForSharing(bmp: Bitmap?, isGif: Boolean = false, url: String = ""): Uri? {
        var bmpUri: Uri? = null
        try {
            val file =
                File(getCacheDir(), "images")
            file.mkdirs()
            val imageFile = File(
                file,
                if (isGif) "shared_gif.gif" else "shared_image.png"
            )
            val out = FileOutputStream(imageFile)
            if (isGif) {

                // This shadows the url parameter. The GIF branch ignores bmp and streams the bytes
                // at the URL straight into the cache file.
                val url = URL(url)
                val connection: URLConnection = url.openConnection()
                connection.connect()
                // The length is used only for the progress log below; the bytes are read through a
                // second stream from openStream.
                val fileLength = connection.contentLength

                // download the file
                val input: InputStream = BufferedInputStream(url.openStream(), 8192)
                val buffer = ByteArray(1024)
                var total: Long = 0
                var count: Int
                while (input.read(buffer).also { count = it } != -1) {
                    total += count
                    // For example, 51,200 bytes read of 102,400 logs "Progress: 50".
                    Log.d("Data", "Progress: " + (total * 100 / fileLength).toInt())
                    out.write(buffer, 0, count)
                }
                out.flush()
                out.close()
                bmpUri = FileProvider.getUriForFile(
                    this,
                    "com.creative.jesus.stikcer.fileprovider",
                    imageFile
                )
                input.close()
            } else {
                // When bmp is null nothing is written, but the URI of the empty file is still
                // returned.
                bmp?.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                bmpUri = FileProvider.getUriForFile(
                    this,
                    "com.creative.jesus.stikcer.fileprovider",
                    imageFile
                )
            }
            Log.e("<><><>URI", bmpUri.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bmpUri
    }

    override fun onAdLoaded(p0: MaxAd) {
        // This resets the backoff so the next failure waits only 2 seconds again.
        retryAttempt = 0.0
    }

    override fun onAdDisplayed(ad: MaxAd?) {}

    override fun onAdClicked(ad: MaxAd?) {}

    override fun onAdHidden(p0: MaxAd) {
        // Once a shown interstitial is closed, the next one is loaded so it can be ready for the
        // next seventh page change or action.
        mInterstitialAd?.loadAd()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
        Handler().postDelayed({ mInterstitialAd?.loadAd() }, delayMillis)
    }

    /**
     * A failed display also triggers a fresh load, so the next show attempt has a new ad.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        mInterstitialAd?.loadAd()
    }

    override fun onAdExpanded(ad: MaxAd?) {}

    override fun onAdCollapsed(ad: MaxAd?) {}
}
