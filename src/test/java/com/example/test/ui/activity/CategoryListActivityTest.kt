/*
 * Checks where each tile of the category list leads, for all three list types and all five tiles.
 * Tiles 0 to 2 start MainActivity with a sticker URL built from the server address and the
 * language. Tile 3 starts it with a status category name, and tile 4 starts
 * CategoryQuoteListActivity and leaves a sticky String on EventBus. For list type 0, forward plays
 * MainActivity's forwarding through to the fragment CategoryListActivity shows after a rotation.
 * The permission branch shows MainActivity waiting for a granted result before forwarding. The
 * h1000dp qualifier gives the screen enough height that all five tiles have view holders to click.
 */
package com.example.test.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.example.test.R
import com.example.test.ui.fragment.DPFragment
import com.example.test.ui.fragment.StickerFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CategoryListActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        // Every test starts a server with key test-key and points the app at it; the storage
        // permission is granted so MainActivity forwards at once.
        server = ContentServer.start("test-key")
        System.setProperty("content.server", server.setting())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        server.stop()
        // Sticky events live in the process-wide default EventBus, so they are cleared after each
        // test to keep them out of the next one.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Drains every intent recorded as started so far; calling it once before a click discards
     * older ones, so the next call returns only what that click started.
     */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    /**
     * MainActivity as a tile starts it: it forwards and closes; returns the fragment of the screen it
     * opens, after a rotation has re-created the screen and its fragment.
     */
    private fun forward(intent: Intent): Fragment {
        // The fragment is taken from a recreated CategoryListActivity, so the checks cover state
        // restored after a configuration change, not only the first creation.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // isFinishing being true shows MainActivity forwarded and closed at once instead of
        // staying on screen.
        assertTrue(main.isFinishing)
        // single fails if MainActivity started no CategoryListActivity, or more than one.
        val next = started().single { it.component?.className == CategoryListActivity::class.java.name }
        val screen = Robolectric.buildActivity(CategoryListActivity::class.java, next).setup().recreate().get()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    }

    @Test
    fun eachTileLeadsWhereItsListSays() {
        // Sticker URLs are the server address without its key, then stickers/, the language and
        // the tile number; for example list type 1, tile 2 gives stickers/portuguese3.
        val base = server.setting().replace("test-key@", "") + "stickers/"
        val languages = listOf("english", "portuguese", "spanish")
        // Status names must match exactly, including the double space in the English one.
        val statusNames = listOf("Jesus  English Status", "Jesus Spanish", "Jesus potu")
        for (type in 0..2) {
            val list = Robolectric.buildActivity(CategoryListActivity::class.java,
                Intent().putExtra("OPERATION_TYPE", type)).setup().get()
            val rv = list.findViewById<RecyclerView>(R.id.rv_category)
            for (tile in 0..4) {
                started()
                rv.findViewHolderForAdapterPosition(tile)!!.itemView.performClick()
                val started = started()
                val main = started.single { it.component?.className == MainActivity::class.java.name }
                when (tile) {
                    in 0..2 -> {
                        assertEquals(base + languages[type] + (tile + 1), main.getStringExtra("URL"))
                        if (type == 0) {
                            // The sticker fragment keeps the URL it was given in baseUrl, even
                            // through the rotation in forward.
                            val packs = forward(main) as StickerFragment
                            assertEquals(main.getStringExtra("URL"), packs.baseUrl)
                        }
                    }
                    3 -> {
                        assertEquals(listOf("jesusstatus", "portuguese status", "spanish status")[type],
                            main.getStringExtra("CATEGORY_NAME"))
                        if (type == 0) {
                            val status = forward(main) as DPFragment
                            assertEquals("jesusstatus", status.category)
                            // without the storage permission yet, it asks, waits for the answer, then forwards
                            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            val waiting = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
                            assertFalse(waiting.isFinishing)
                            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            // Robolectric does not answer permission requests by itself, so
                            // request code 100 with a granted result is delivered by hand; only
                            // then does MainActivity start CategoryListActivity with the category.
                            waiting.onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                intArrayOf(PackageManager.PERMISSION_GRANTED))
                            assertEquals("jesusstatus", started().single { it.component?.className == CategoryListActivity::class.java.name }.getStringExtra("CATEGORY_NAME"))
                        }
                    }
                    4 -> {
                        // Tile 4 starts two activities, MainActivity and
                        // CategoryQuoteListActivity, and leaves the tile's status name as a sticky
                        // String.
                        assertEquals(2, started.size)
                        assertTrue(started.any { it.component?.className == CategoryQuoteListActivity::class.java.name })
                        assertEquals(statusNames[type], EventBus.getDefault().getStickyEvent(String::class.java))
                    }
                }
            }
        }
    }
}
