/*
 * Checks MainActivity's menu routing, storage-permission handling, rate dialog and first-run alarm
 * under Robolectric, with a ContentServer started per test and its address in the content.server
 * property. Each menu click is read back as the intent the activity started and replayed into a
 * CategoryListActivity to see what that screen shows. Launches within one test share the
 * application's stored state, so launch counts build up across calls to launch.
 */
package com.example.test.ui.activity

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.example.test.R
import com.example.test.ui.fragment.AnimatedFragment
import com.example.test.ui.fragment.DPFragment
import com.example.test.ui.fragment.GifFragment
import com.example.test.ui.fragment.WallpaperFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ContentServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so each test reads the application Robolectric created for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start("test-key")
        System.setProperty("content.server", server.setting())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * setup() runs create, start and resume; each call builds a new MainActivity, which counts as
     * one more launch.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Drains every intent started so far until null is returned, emptying the queue; a later call
     * returns only newer intents.
     */
    private fun started(activity: MainActivity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun eachMenuButtonWithPermissionOpensItsScreen() {
        // With the permission already granted, each click starts its screen without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val menu = launch()
        // The list order matches OPERATION_TYPE values 0 to 6, because the loop asserts that the
        // index equals the extra.
        val buttons = listOf(R.id.btnEnglish, R.id.btnPortugese, R.id.btnSpanish, R.id.btnAnimated,
            R.id.btnWallpaper, R.id.btnGreeting, R.id.btnGif)
        val fragments = listOf(AnimatedFragment::class.java, WallpaperFragment::class.java,
            DPFragment::class.java, GifFragment::class.java)
        buttons.forEachIndexed { type, id ->
            menu.findViewById<android.view.View>(id).performClick()
            val intent = shadowOf(menu).nextStartedActivity
            assertEquals(CategoryListActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("OPERATION_TYPE", -1))
            val screen = Robolectric.buildActivity(CategoryListActivity::class.java, intent).setup().get()
            // Types 0 to 2 show a five-item category list; types 3 to 6 put a fragment in the
            // container, chosen as fragments[type - 3], so 3 maps to AnimatedFragment and 6 to
            // GifFragment.
            if (type <= 2) {
                assertEquals(5, screen.findViewById<RecyclerView>(R.id.rv_category).adapter!!.itemCount)
            } else {
                val shown: Fragment? = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)
                assertEquals(fragments[type - 3], shown!!.javaClass)
            }
        }
    }

    @Test
    fun deniedThenSecondTapShowsSettingsDialog() {
        val menu = launch()
        menu.findViewById<android.view.View>(R.id.btnEnglish).performClick()
        // Without a grant the first tap asks for READ_EXTERNAL_STORAGE and shows no dialog.
        val request = shadowOf(menu).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0])
        assertNull(ShadowDialog.getLatestDialog())
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial must not start the category screen.
        assertTrue(started(menu).none { it.component?.className == CategoryListActivity::class.java.name })

        menu.findViewById<android.view.View>(R.id.btnEnglish).performClick()
        // After a denial, the second tap shows the explanatory dialog instead of asking again.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(menu.getString(R.string.str_permission_msg),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets work posted by the dialog button run before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = started(menu).single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        // The settings screen is opened for this app through a package: URI.
        assertEquals("package:" + menu.packageName, settings.dataString)
    }

    @Test
    fun rateUsOnEveryFifthLaunchUntilNever() {
        // Four launches show no dialog; the fifth shows the rate dialog.
        repeat(4) { launch() }
        assertNull(ShadowDialog.getLatestDialog())
        launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The negative button ends the prompt: five more launches bring no new dialog, so the
        // shown count stays 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        repeat(5) { launch() }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun firstRunSchedulesTheAlarmAndItPostsTheNotification() {
        launch()
        // Two launches must leave exactly one scheduled alarm.
        launch()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(1, alarms.size)
        // Fires the alarm's PendingIntent by hand, as the alarm would.
        alarms[0].operation!!.send()
        // Idling lets the receiver run and post the notification.
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Something new for you...", notifications[0].extras.getCharSequence(Notification.EXTRA_TEXT))
        // Tapping the notification reopens MainActivity.
        val open: Intent = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
    }
}
