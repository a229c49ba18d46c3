/*
 * Schedules a one-off alarm that wakes the device at a wall-clock time. When it fires, a
 * notification with a message is posted; tapping it opens MainActivity and dismisses it.
 * setEventAlarm and AlarmReceiver share only the broadcast intent, in which the message travels as
 * the EXTRA_MESSAGE extra.
 */
package com.example.test.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.example.test.ui.activity.MainActivity

/**
 * Event notifications: an alarm that, when it goes off, shows a notification which opens the app.
 */
object NotificationGenerate {
    private const val CHANNEL_ID = "events"
    private const val EXTRA_MESSAGE = "message"

    /** Sets the alarm for [time] (ms since the epoch) when [flag] is true, otherwise cancels it. */
    fun setEventAlarm(context: Context, message: String, time: Long, flag: Boolean) {
        val intent = Intent(context, AlarmReceiver::class.java).putExtra(EXTRA_MESSAGE, message)
        // Request code 0 and the same receiver make every call match one PendingIntent, since
        // extras are ignored when intents are matched. A new call replaces the pending alarm,
        // FLAG_UPDATE_CURRENT swaps in its message, and cancelling works whatever message is
        // passed.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (flag) {
            // A time already in the past fires at once. From API 19, set() may deliver the alarm
            // somewhat later than asked.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            alarmManager.cancel(pendingIntent)
        }
    }

    /** Receives the alarm and posts the notification. */
    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val appName = context.applicationInfo.loadLabel(context.packageManager)
            // Notification channels exist only from Android 8.0. Creating this one again on each
            // alarm leaves an existing channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val open = PendingIntent.getActivity(
                context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            // The fixed id 1 makes a newer event notification replace one still on screen.
            manager.notify(1, notification)
        }
    }
}
