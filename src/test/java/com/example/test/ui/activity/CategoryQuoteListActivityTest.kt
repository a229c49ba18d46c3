/*
 * Drives the quote list screen, which takes its category from a sticky String on EventBus, loads
 * quotes from the server named in content.server and hides its progress bar when loading ends.
 * waitUntilLoaded pumps the main looper until that bar is GONE or ten seconds pass, so each test
 * reads the screen only after the request has ended one way or the other. The tests cover the path
 * from the English button through the fifth tile to copying, sharing and editing a quote. They
 * also cover a refused key, an empty JSON answer from a local HttpServer, and a category whose
 * quotes are never observed.
 */
package com.example.test.ui.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.example.test.R
import com.example.test.editorstuff.classes.Quotes
import com.example.test.viewmodel.BirthdayQuotesViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class CategoryQuoteListActivityTest {
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start("test-key")
        System.setProperty("content.server", server.setting())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the sticky Strings and Quotes the tests post, so no screen in the next test picks
        // them up.
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun waitUntilLoaded(screen: CategoryQuoteListActivity) {
        val end = System.currentTimeMillis() + 10_000
        // The bar going GONE is the screen's only sign that loading ended, whether it worked or
        // failed; idle runs posted callbacks and the sleep gives the background request time to
        // progress.
        while (screen.findViewById<ProgressBar>(R.id.progressbar).visibility != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun englishStatusTileListsTheQuotesToCopyShareAndEdit() {
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.btnEnglish).performClick()
        val list = Robolectric.buildActivity(CategoryListActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        // Position 4 is the English status tile; it starts more than one activity, so the
        // CategoryQuoteListActivity intent is picked out with single.
        list.findViewById<RecyclerView>(R.id.rv_category).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val intent = generateSequence { shadowOf(list).nextStartedActivity }
            .single { it.component!!.className == CategoryQuoteListActivity::class.java.name }
        val screen = Robolectric.buildActivity(CategoryQuoteListActivity::class.java, intent).setup().get()
        waitUntilLoaded(screen)

        // The header shows the category in upper case with its double space kept.
        assertEquals("JESUS  ENGLISH STATUS", screen.findViewById<TextView>(R.id.tv_header_title).text.toString())
        val rv = screen.findViewById<RecyclerView>(R.id.rv_category)
        assertEquals(4, rv.adapter!!.itemCount)
        // the text before its separators, in its own letters
        assertEquals("Love never fails. Η αγάπη δεν αποτυγχάνει ποτέ",
            rv.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tv_quote).text.toString())
        val item = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val quote = "Peace be with you today."
        assertEquals(quote, item.findViewById<TextView>(R.id.tv_quote).text.toString())
        // Copy and share both append two newlines, a line holding one space, and a via line naming
        // the store page of this package; building it here takes the package name from the running
        // app.
        val shared = quote + "\n \n\nvia https://play.google.com/store/apps/details?id=" + app.packageName

        item.findViewById<View>(R.id.rl_copy_content).performClick()
        assertEquals(shared, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        item.findViewById<View>(R.id.rl_share).performClick()
        // Share starts a chooser, so the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT))

        item.findViewById<View>(R.id.rl_edit_quotes).performClick()
        // Edit hands the quote on as a sticky Quotes event before starting CreateQuotes, so the
        // editor can read it when it is created.
        assertEquals(quote, EventBus.getDefault().getStickyEvent(Quotes::class.java).quotes)
        assertEquals(CreateQuotes::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongKeyShowsTheServerMessageAndHidesTheSpinner() {
        // The category is posted directly, skipping the menu and list screens; the bad key makes
        // the server refuse.
        System.setProperty("content.server", server.setting().replace("test-key@", "bad@"))
        EventBus.getDefault().postSticky("Jesus  English Status")
        val screen = Robolectric.buildActivity(CategoryQuoteListActivity::class.java).setup().get()
        waitUntilLoaded(screen)
        assertEquals(View.GONE, screen.findViewById<ProgressBar>(R.id.progressbar).visibility)
        assertEquals("Invalid key", ShadowToast.getTextOfLatestToast())
        // On error the list never gets an adapter, so adapter stays null.
        assertNull(screen.findViewById<RecyclerView>(R.id.rv_category).adapter)
    }

    @Test
    fun anAnswerWithNeitherQuotesNorMessageEndsInAnErrorNotACrash() {
        // Port 0 lets the system pick a free port; every path answers 200 with the body {}, which
        // holds neither quotes nor a message.
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The content length of 2 matches the two bytes written.
        empty.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { out -> out.write("{}".toByteArray()) } }
        empty.start()
        try {
            // The address has the valid key in the same form as the server setting, so only the
            // empty body differs from the success case.
            System.setProperty("content.server", "http://test-key@127.0.0.1:${empty.address.port}/")
            EventBus.getDefault().postSticky("Jesus  English Status")
            val screen = Robolectric.buildActivity(CategoryQuoteListActivity::class.java).setup().get()
            waitUntilLoaded(screen)
            assertEquals(View.GONE, screen.findViewById<ProgressBar>(R.id.progressbar).visibility)
            // Some toast must appear, whatever its text, and the bar must still be hidden.
            assertNotNull(ShadowToast.getTextOfLatestToast())
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            empty.stop(0)
        }
    }

    @Test
    fun jesusQuotesIsNotAskedOfTheQuotesApi() {
        EventBus.getDefault().postSticky("Jesus Quotes")
        val screen = Robolectric.buildActivity(CategoryQuoteListActivity::class.java).setup().get()
        assertEquals("JESUS QUOTES", screen.findViewById<TextView>(R.id.tv_header_title).text.toString())
        // The header is set from the category, but nothing observes the quotes response, which
        // shows the screen never subscribed to that request.
        assertFalse(ViewModelProvider(screen)[BirthdayQuotesViewModel::class.java].getBirthdayResponse.hasObservers())
    }
}
