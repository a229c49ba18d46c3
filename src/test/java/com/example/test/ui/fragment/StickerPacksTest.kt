/*
 * Exercises the sticker-pack lists and the add-pack flow under Robolectric, with a ContentServer
 * per test and both storage permissions granted. open turns the intent an activity started into
 * the next running activity, so tests walk from MainActivity through the category screens, and
 * packs waits until a list has rows. The add test checks the intent sent for pack 112, the files
 * saved under stickers_asset/112, and then reads them back through the app's content provider. The
 * failure test swaps in one missing file at a time and expects the dialog to close with a message
 * and no intent sent.
 */
package com.example.test.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.example.test.BuildConfig
import com.example.test.R
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.api.responseModel.StickersItem
import com.example.test.ui.activity.CategoryListActivity
import com.example.test.ui.activity.MainActivity
import com.example.test.ui.activity.StickerDetailsActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class StickerPacksTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start("test-key")
        System.setProperty("content.server", server.setting())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the main looper's time run while the server, AsyncTasks and Glide answer. */
    private fun waitFor(check: () -> Boolean) {
        // 300 rounds of 100 ms of looper time give a limit of about 30 s before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Peeks to read the target class without taking the intent, then takes the same intent with
     * nextStartedActivity to build that activity.
     */
    private fun open(from: Activity): Activity =
        Robolectric.buildActivity(shadowOf(from).peekNextStartedActivity().component!!.className
            .let { Class.forName(it).asSubclass(Activity::class.java) }, shadowOf(from).nextStartedActivity).setup().get()

    /**
     * An adapter that is not yet set counts as zero rows, so the wait covers both a missing
     * adapter and an empty one.
     */
    private fun packs(screen: Activity, list: Int): RecyclerView =
        screen.findViewById<RecyclerView>(list).also { rv -> waitFor { (rv.adapter?.itemCount ?: 0) > 0 } }

    private fun row(rv: RecyclerView, position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun englishTileZeroListsTheStaticPacksWithTheirPreviews() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnEnglish).performClick()
        val english = open(main)
        row(english.findViewById(R.id.rv_category), 0).performClick()
        // Tile 0 opens a screen that itself starts another at once, so open is applied twice to
        // reach the sticker list.
        val screen = open(open(english))
        val rv = packs(screen, R.id.recyclerview_sticker)

        assertEquals(2, rv.adapter!!.itemCount)
        val first = row(rv, 0)
        assertEquals("English images 2", first.findViewById<TextView>(R.id.rv_sticker_name).text.toString())
        assertEquals("English images 1", row(rv, 1).findViewById<TextView>(R.id.rv_sticker_name).text.toString())
        // The third preview slot fills and the fourth stays empty, so the row shows only as many
        // previews as the pack provides.
        waitFor { first.findViewById<ImageView>(R.id.sticker_three).drawable != null }
        assertNull(first.findViewById<ImageView>(R.id.sticker_four).drawable)
    }

    @Test
    fun animatedListsTheAnimatedPacks() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnAnimated).performClick()
        val screen = open(main)
        val rv = packs(screen, R.id.recyclerview_animated)

        assertEquals(2, rv.adapter!!.itemCount)
        val second = row(rv, 1)
        assertEquals("Animated 1", second.findViewById<TextView>(R.id.rv_sticker_name).text.toString())
        // The size line shows the pack's size in KB.
        assertEquals("12 KB", second.findViewById<TextView>(R.id.txt_size).text.toString())
        waitFor { second.findViewById<ImageView>(R.id.sticker_five).drawable != null }
        second.findViewById<View>(R.id.card_view).performClick()
        val details = shadowOf(screen).nextStartedActivity
        assertEquals("animated", details.getStringExtra("sticker_type"))
        val pack = details.getParcelableExtra<StickerPacksItem>("stickerpack")!!
        assertEquals(901, pack.identifier)
        // a .jpg sticker of the animated pack shows from its address
        pack.stickers.add(StickersItem(imageFile = "anim7.jpg"))
        val shown = Robolectric.buildActivity(StickerDetailsActivity::class.java, details.putExtra("stickerpack", pack)).setup().get()
        val grid = shown.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { row(grid, 6).findViewById<ImageView>(R.id.list_wallpaper_img).drawable != null }
    }

    /** The sticker list of english1 opens its first pack: the intent of that pack's details screen. */
    private fun englishPack(): Intent {
        val url = server.setting().replace("test-key@", "") + "stickers/english1"
        // OPERATION_TYPE 7 with a URL opens the sticker list directly from that address.
        val screen = Robolectric.buildActivity(CategoryListActivity::class.java,
            Intent().putExtra("OPERATION_TYPE", 7).putExtra("URL", url)).setup().get()
        row(packs(screen, R.id.recyclerview_sticker), 0).findViewById<View>(R.id.card_view).performClick()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun addToWhatsappSavesThePackAndWhatsappReadsItThroughTheProvider() {
        val details = Robolectric.buildActivity(StickerDetailsActivity::class.java, englishPack()).setup().get()
        // The first english1 pack has three stickers.
        assertEquals(3, details.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        details.findViewById<View>(R.id.add_to_whatsapp).performClick()
        var sent: Intent? = null
        // Files download in the background, so the intent appears only after waiting.
        waitFor { sent = shadowOf(details).nextStartedActivity; sent != null }
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent!!.action)
        // The pack id, provider authority and pack name go along as string extras.
        assertEquals("112", sent!!.getStringExtra("sticker_pack_id"))
        assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY, sent!!.getStringExtra("sticker_pack_authority"))
        assertEquals("English images 2", sent!!.getStringExtra("sticker_pack_name"))
        // asked once: the downloads that end after it start nothing more
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(details).nextStartedActivity)
        val dir = File(details.filesDir, "stickers_asset/112")
        // The folder holds the tray image plus the three stickers and nothing else.
        assertEquals(setOf("tray_en.png", "sticker4.webp", "sticker5.webp", "sticker6.webp"), dir.list()!!.toSet())

        // WhatsApp's side: the pack, its stickers and their files through the provider
        val base = "content://${sent!!.getStringExtra("sticker_pack_authority")}"
        val resolver = details.contentResolver
        // The metadata row for pack 112 gives its name and tray icon file.
        resolver.query(Uri.parse("$base/metadata/112"), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("English images 2", it.getString(it.getColumnIndexOrThrow("sticker_pack_name")))
            assertEquals("tray_en.png", it.getString(it.getColumnIndexOrThrow("sticker_pack_icon")))
        }
        val files = resolver.query(Uri.parse("$base/stickers/112"), null, null, null, null)!!.use {
            // Collects one file name per row until moveToNext returns false.
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("sticker_file_name")) else null }.toList()
        }
        assertEquals(listOf("sticker4.webp", "sticker5.webp", "sticker6.webp"), files)
        for (file in files + "tray_en.png") {
            // Each file streamed through the provider must match, byte for byte, the copy saved on
            // disk.
            val bytes = resolver.openInputStream(Uri.parse("$base/stickers_asset/112/$file"))!!.use { it.readBytes() }
            assertArrayEquals(File(dir, file).readBytes(), bytes)
        }
    }

    @Test
    fun aPackFileThatCannotBeHadClosesTheDialogWithAMessageAndAddsNothing() {
        val intent = englishPack()
        // copy keeps every other field, so each broken pack differs from the working one in one
        // file only.
        val pack = intent.getParcelableExtra<StickerPacksItem>("stickerpack")!!
        // the tray image, then one sticker, is missing on the server
        for (broken in listOf(pack.copy(trayImageFile = "missing.png"),
                pack.copy(stickers = arrayListOf(pack.stickers[0], StickersItem(imageFile = "missing.webp"), pack.stickers[2])))) {
            val details = Robolectric.buildActivity(StickerDetailsActivity::class.java,
                Intent(intent).putExtra("stickerpack", broken)).setup().get()
            details.findViewById<View>(R.id.add_to_whatsapp).performClick()
            // Captured right after the click, so the wait watches the dialog of this attempt.
            val dialog = ShadowDialog.getLatestDialog()
            waitFor { !dialog.isShowing }
            assertEquals("Download Failed. Try Again.", ShadowToast.getTextOfLatestToast())
            // A failed file means no pack intent is sent.
            assertNull(shadowOf(details).nextStartedActivity)
        }
    }
}
