/*
 * Follows a quote from the editor to the save screen. A sticky Quotes event feeds CreateQuotes,
 * its save button starts SaveActivity, and the drawn bitmap travels as a sticky PutBitmap event
 * that the screen displays. Saving writes a timestamped JPEG into Documents/Jesus Stickers and
 * passes its path to the media scanner. Sharing writes quote.jpg in the same folder and sends it
 * as a file-provider URI.
 */
package com.example.test.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.test.R
import com.example.test.editorstuff.classes.PutBitmap
import com.example.test.editorstuff.classes.Quotes
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveActivityTest {

    /**
     * Sticky events stay on the process-wide default bus, so a PutBitmap left here would reach the
     * next test's SaveActivity.
     */
    @After
    fun tearDown() = EventBus.getDefault().removeAllStickyEvents()

    @Test
    fun editorSaveShowsTheImageThenSavesItToDocumentsAndSharesIt() {
        // a device has the public folders on external storage, which Robolectric keeps apart
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Posted sticky before the editor is built, so the editor receives it when it registers.
        EventBus.getDefault().postSticky(Quotes().apply { quotes = "Joy" })
        val editor = Robolectric.buildActivity(CreateQuotes::class.java).setup().get()
        editor.findViewById<View>(R.id.tv_save_quote).performClick()
        val screen = Robolectric.buildActivity(SaveActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        // The editor draws a 1080-pixel-wide bitmap and posts it sticky for the save screen.
        val drawn = EventBus.getDefault().getStickyEvent(PutBitmap::class.java).getmBitmap()!!
        assertEquals(1080, drawn.width)
        // assertSame requires the very bitmap object from the event, not a copy.
        assertSame(drawn, (screen.findViewById<ImageView>(R.id.iv_quote).drawable as BitmapDrawable).bitmap)
        assertEquals("SAVE QUOTE", screen.findViewById<TextView>(R.id.tv_header_title).text.toString())

        screen.findViewById<View>(R.id.rl_save).performClick()
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Jesus Stickers")
        // The name is "quote" plus 14 digits plus ".jpg"; single fails if no file or more than one
        // file matches.
        val saved = dir.listFiles()!!.single { it.name.matches(Regex("quote\\d{14}\\.jpg")) }
        assertTrue(saved.length() > 0)
        assertEquals("quote image saved in gallery", ShadowToast.getTextOfLatestToast())
        // The saved path must have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()))

        screen.findViewById<View>(R.id.rl_share).performClick()
        val send = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.creative.jesus.stikcer.fileprovider", uri.authority)
        // Sharing uses the fixed name quote.jpg, so each share overwrites the same file.
        assertEquals("quote.jpg", uri.lastPathSegment)
        assertTrue(File(dir, "quote.jpg").length() > 0)
    }

    @Test
    fun withoutAnImageTheScreenCloses() {
        // Without a sticky PutBitmap the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(SaveActivity::class.java).setup().get().isFinishing)
    }
}
