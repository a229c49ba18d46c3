/*
 * Drives the wallpaper, greeting-image and GIF flows end to end under Robolectric. Each test
 * starts a ContentServer, publishes its address in the content.server system property, and follows
 * the intents that MainActivity and CategoryListActivity start into DetailsActivity. The tests
 * then check list order, tile scaling, the pager counter, and the download, share and set-as
 * results. The PendingDownloads shadow is installed for every test, and waitFor advances the main
 * looper so network and image loading can finish. open must run before tap, because tap reads the
 * started intent from the screen field that open sets.
 */
package com.example.test.ui.activity

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.example.test.R
import com.example.test.data.api.responseModel.Wallpaper
import com.example.test.ui.adapters.GifDPListAdapter
import com.example.test.ui.adapters.WallpapersListAdapter
import com.example.test.ui.fragment.FragmentDynamicWallpaper
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DetailsActivityTest.PendingDownloads::class])
class DetailsActivityTest {
    /** As on a device, a download just enqueued is pending; Robolectric's would read as gone (status 0) until a test sets one. */
    @Implements(DownloadManager::class)
    class PendingDownloads : ShadowDownloadManager() {
        /**
         * Calls the stock enqueue first so the request is recorded and its id returned, then marks
         * that request pending on its shadow; tests later read it back with getRequest and
         * overwrite the status.
         */
        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long =
            super.enqueue(request).also { shadowOf(request).status = DownloadManager.STATUS_PENDING }
    }

    /**
     * A getter, not a stored value, so each access returns the Application of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Prefix of the file-provider URIs that the share and set-as actions hand out; tests append a
     * file name such as shared_image.png.
     */
    private val images = "content://com.creative.jesus.stikcer.fileprovider/images/"
    private lateinit var server: ContentServer
    /**
     * Set by open and read by tap, so a test must call open before tap.
     */
    private lateinit var screen: CategoryListActivity

    @Before
    fun setUp() {
        server = ContentServer.start("test-key")
        // Published before any activity is built, so every screen a test opens can see the
        // address.
        System.setProperty("content.server", server.setting())
        // Granted up front so menu clicks start their screens at once instead of showing a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as Android starts the library's provider
        // FileProvider keeps the paths of the first test's data folder in a static cache: a new test has new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 1000 rounds. Each round advances the main looper by 100 ms and then sleeps 20 ms
     * of real time so background threads can progress. A check that never holds fails after about
     * 100 s of looper time and at least 20 s of wall time.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            // Real sleep, because idleFor only moves the looper's clock and does not wait for
            // other threads.
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** The menu's button opens its list screen; returns the list. */
    private fun open(button: Int, list: Int): RecyclerView {
        // setup() runs create, start and resume, so the button's click listener is attached before
        // the click.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(button).performClick()
        // The click only records the intent; building an activity from it is what shows the list.
        // The result is kept in screen for tap.
        screen = Robolectric.buildActivity(CategoryListActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        return screen.findViewById(list)
    }

    private fun tap(rv: RecyclerView, position: Int): ActivityController<DetailsActivity> {
        // The !! fails if the row at position is not laid out, so callers first wait for the
        // adapter's item count.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Reads the intent that screen started, so it follows the most recent open.
        return Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
    }

    /** The intent the next chooser offers. */
    private fun chosen(activity: Activity): Intent {
        var started: Intent? = null
        // The intent is captured inside the lambda because waitFor returns nothing; polling covers
        // share files that are written off the main thread.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        // A chooser wraps the real intent in EXTRA_INTENT; that inner intent is what the test
        // inspects.
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun grant(activity: Activity, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Drops intents started so far, so later reads of nextStartedActivity see only what the
        // permission result leads to.
        shadowOf(activity).clearNextStartedActivities()
        // The grant is applied before the callback so a permission check made while handling the
        // result sees it.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
    }

    /** The step as on Android 9, where saving to the shared Pictures folder needs the storage permission. */
    private fun beforeAndroid10(step: () -> Unit) {
        // The real value is saved here and restored in finally, so a failing step cannot leave
        // later steps or tests on API 28.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            step()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * Gives access to the requests enqueued through the activity's DownloadManager, including the
     * status set by PendingDownloads.
     */
    private fun downloads(activity: Activity) = shadowOf(activity.getSystemService(DownloadManager::class.java))

    @Test
    fun wallpapersNewestFirstOpenThePagerThatSavesSharesAndSetsAs() {
        // left at once, before its list is asked for: nothing is asked of the screen that is gone
        Robolectric.buildActivity(CategoryListActivity::class.java, Intent().putExtra("OPERATION_TYPE", 4)).setup().pause().stop().destroy()
        // Runs a second of queued main-thread work so anything the destroyed screen left pending
        // runs before the next screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val rv = open(R.id.btnWallpaper, R.id.recyclerview_wallpaper)
        // Waits until all three server items have arrived before reading the list.
        waitFor { rv.adapter!!.itemCount == 3 }
        val list = (rv.adapter as WallpapersListAdapter).wallpapersList
        // by number: 10 before 2
        assertEquals(listOf("10", "2", "1"), list.map { it.wallpaperId })
        // a tile's 64x96 image is scaled to the tile height, keeping its ratio
        val height = app.resources.getDimension(com.intuit.sdp.R.dimen._296sdp).toInt()
        val tile = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.list_wallpaper_img)
        // Image loading is asynchronous, so the tile has no BitmapDrawable until waitFor lets it
        // finish.
        waitFor { tile.drawable is BitmapDrawable }
        val shown = (tile.drawable as BitmapDrawable).bitmap
        assertEquals(listOf(Math.round(height * 64f / 96), height), listOf(shown.width, shown.height))

        // Position 1 is the second tile, so the counter reads "2/3".
        val pager = tap(rv, 1)
        val details = pager.get()
        assertEquals("2/3", text(details, R.id.txt_share))
        // Changing the page updates the counter synchronously, so it can be asserted at once.
        details.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        assertEquals("3/3", text(details, R.id.txt_share))

        // from Android 10 on, downloading asks for no storage permission
        details.findViewById<View>(R.id.wallaperDowunload).performClick()
        // Request 0 is the first enqueue. Its URI must be the large image of item 2, the page
        // currently shown, not of the tapped item.
        val request = downloads(details).getRequest(0)
        assertEquals(list[2].wallpaper_large, shadowOf(request).uri.toString())
        // The shadow's status is what the download poll reads, so setting SUCCESSFUL here ends the
        // poll with the completion toast.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        waitFor { ShadowToast.getTextOfLatestToast() == "Download Completed" }
        // a download cancelled from its notification leaves no row: the polling ends with a message
        details.findViewById<View>(R.id.wallaperDowunload).performClick()
        details.getSystemService(DownloadManager::class.java).remove(1)
        waitFor { ShadowToast.getTextOfLatestToast() == "There's nothing to download" }

        details.findViewById<View>(R.id.wallaperShare).performClick()
        val shared = chosen(details)
        // Sharing produces ACTION_SEND with the file's URI in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(images + "shared_image.png", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        details.findViewById<View>(R.id.wallaperSetas).performClick()
        System.gc()
        // Set-as uses the same shared_image.png name, so the two actions write one cache file.
        val setAs = chosen(details)
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.action)
        assertEquals(images + "shared_image.png", setAs.data.toString())

        // rotated: the pages come back from the saved state and show their images again
        val again = pager.recreate().get()
        assertEquals("3/3", text(again, R.id.txt_share))
        // single fails if no resumed wallpaper page or more than one is present after the rebuild.
        val page = again.supportFragmentManager.fragments.single { it.isResumed && it is FragmentDynamicWallpaper }
        // The restored page must load its image again, so the test waits for a drawable.
        waitFor { page.requireView().findViewById<ImageView>(R.id.imageWallpaper).drawable != null }
    }

    @Test
    fun greetingListsItsDpImagesAndHandsOneToWhatsApp() {
        val rv = open(R.id.btnGreeting, R.id.recyclerview_dp)
        waitFor { rv.adapter!!.itemCount == 3 }
        // The greeting list uses the same adapter class as the GIF list and shows the same
        // newest-first order.
        assertEquals(listOf("10", "2", "1"), (rv.adapter as GifDPListAdapter).wallpapersList!!.map { it.wallpaperId })
        val details = tap(rv, 0).get()
        // Tapping row 0 gives the counter "1/3".
        assertEquals(listOf("Jesus DP Images", "1/3"), listOf(text(details, R.id.txt_title), text(details, R.id.txt_share)))
        val whatsApp = details.findViewById<View>(R.id.dpwhatsaap)
        assertEquals(View.VISIBLE, whatsApp.visibility)
        whatsApp.performClick()
        val sent = chosen(details)
        // The greeting button hands over the image as ATTACH_DATA with a PNG type.
        assertEquals(listOf(Intent.ACTION_ATTACH_DATA, "image/png"), listOf(sent.action, sent.type))
        assertEquals(images + "shared_image.png", sent.data.toString())
    }

    @Test
    fun gifListsItsGifsAndSharesTheWholeGif() {
        val rv = open(R.id.btnGif, R.id.recyclerview_gif)
        waitFor { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("10", "2", "1"), (rv.adapter as GifDPListAdapter).wallpapersList!!.map { it.wallpaperId })
        val details = tap(rv, 0).get()
        assertEquals("Jesus GIF Images", text(details, R.id.txt_title))
        // The GIF screen hides the button that the greeting screen shows.
        assertEquals(View.GONE, details.findViewById<View>(R.id.dpwhatsaap).visibility)
        details.findViewById<View>(R.id.dpShare).performClick()
        val shared = chosen(details)
        // The shared file lives under the activity's cacheDir in images/, the folder the URI path
        // names.
        assertEquals(images + "shared_gif.gif", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // the file's own bytes, not one frame, so the animation survives
        assertArrayEquals(File("stubs/data/images/gif3.gif").readBytes(), File(details.cacheDir, "images/shared_gif.gif").readBytes())
    }

    @Test
    fun beforeAndroid10StoragePermissionGatesDownloadAndDownloadReportsFailure() {
        // Removing the key prefix from the setting leaves the server's base address, to which
        // image paths are appended.
        val base = server.setting().replace("test-key@", "")
        // Builds the details intent directly with one wallpaper, bypassing the menu and list
        // screens.
        val intent = Intent(app, DetailsActivity::class.java).putExtra("is_from", "wallpaper")
            .putParcelableArrayListExtra("wallpaper_list", arrayListOf(Wallpaper("1", base + "images/wallpaper1.png")))
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // a denial drops the download with a message
        beforeAndroid10 { details.findViewById<View>(R.id.wallaperDowunload).performClick() }
        // On denial nothing is enqueued, and the toast starts with "Permission denied.".
        grant(details, PackageManager.PERMISSION_DENIED)
        assertEquals(0, downloads(details).requestCount)
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Permission denied."))
        // after an earlier denial, a dialog explains first; Accept asks again for the same action
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        // With the rationale flag set, the click shows an explanation dialog instead of requesting
        // at once.
        beforeAndroid10 { details.findViewById<View>(R.id.wallaperDowunload).performClick() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accept requests the permission again; 124 is the request code this path uses.
        assertEquals(124, shadowOf(details).lastRequestedPermission.requestCode)
        grant(details, PackageManager.PERMISSION_GRANTED)
        // Request 0 is the first enqueue, because the denial enqueued nothing. FAILED makes the
        // poll end with the failure toast.
        shadowOf(downloads(details).getRequest(0)).status = DownloadManager.STATUS_FAILED
        waitFor { ShadowToast.getTextOfLatestToast() == "Download Failed. Try Again." }
    }
}
