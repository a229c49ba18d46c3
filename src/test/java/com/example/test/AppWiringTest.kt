/*
 * Runs the wallpaper screen end to end under Robolectric against a ContentServer that each test
 * starts, with its setting published through the content.server system property before any
 * activity is built. openWallpapers goes from MainActivity's Wallpaper button to the
 * CategoryListActivity it starts. It then takes the WallpaperFragment's view model and pumps the
 * main looper until the response LiveData holds a value or ten seconds pass. The two tests check
 * the success path, where three wallpaper URLs built from the server address reach the list, and
 * the refused-key path, where an error status, a toast with the server's message and an empty list
 * are expected.
 */
package com.example.test

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.test.data.api.apiUtils.Status
import com.example.test.ui.activity.CategoryListActivity
import com.example.test.ui.activity.MainActivity
import com.example.test.ui.fragment.WallpaperFragment
import com.example.test.viewmodel.WallpaperViewModel
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
class AppWiringTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start("test-key")
        // The screens under test are pointed at the server through this property, so it must be
        // set before openWallpapers builds them; tearDown stops the server after every test.
        System.setProperty("content.server", server.setting())
        // Granted up front so the permission checks on the way pass without a request.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as Android starts the library's provider
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Menu -> Wallpaper button -> the screen it starts; returns its view model once the server has answered. */
    private fun openWallpapers(): Pair<WallpaperFragment, WallpaperViewModel> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnWallpaper).performClick()
        // Robolectric only records started intents and launches nothing, so the intent the
        // Wallpaper click started is replayed here into a real CategoryListActivity.
        val screen = Robolectric.buildActivity(CategoryListActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as WallpaperFragment
        // the instance that the fragment's `by viewModels()` made, from the same store and factory
        val viewModel = ViewModelProvider(fragment)[WallpaperViewModel::class.java]
        // Loading finishes away from the test thread, so the loop alternates idling the main
        // looper in 100 ms steps with short real sleeps until a value arrives; after ten seconds
        // it gives up, and the caller's !! then fails on the missing value.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.getWallpaperResponse.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // One last idle runs whatever the observer of that value posted, such as the adapter
        // update or the toast.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to viewModel
    }

    @Test
    fun wallpapersComeFromTheServerThatNativeLibNames() {
        val (fragment, viewModel) = openWallpapers()
        val response = viewModel.getWallpaperResponse.value!!
        assertEquals(Status.SUCCESS, response.status)
        val address = server.setting().replace("test-key@", "")
        // Items are sorted by numeric wallpaperId before comparing, so the order the server sends
        // them in does not matter; ids 1, 2 and 3 must give wallpaper1.png to wallpaper3.png.
        assertEquals((1..3).map { address + "images/wallpaper$it.png" },
            response.data!!.data!!.sortedBy { it.wallpaperId!!.toInt() }.map { it.wallpaper_large })
        assertEquals(3, fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_wallpaper).adapter!!.itemCount)
    }

    @Test
    fun aKeyTheServerRefusesShowsItsMessage() {
        // Swapping the key for bad makes the server refuse the request; this must happen before
        // openWallpapers builds the screens that read the property.
        System.setProperty("content.server", server.setting().replace("test-key@", "bad@"))
        val (fragment, viewModel) = openWallpapers()
        assertEquals(Status.ERROR, viewModel.getWallpaperResponse.value!!.status)
        assertEquals("Invalid key", ShadowToast.getTextOfLatestToast())
        // On error the adapter still exists but holds no items, so the !! does not throw.
        assertEquals(0, fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_wallpaper).adapter!!.itemCount)
    }
}
