/*
 * Runs as a started service that, from Android O on, goes foreground with a minimal notification
 * on channel "Notifa", and stops itself when any TimerEvent is posted to the default EventBus.
 * Registration happens in onCreate and is undone in onDestroy, so events reach it only while the
 * service exists. Binding is not supported, since onBind returns null.
 */
package com.ixsavo.app.component

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.feature.timer.option.TimerEvent

class TimerNotificationService : Service() {
    /**
     * Process-wide default bus, shared with whatever code posts TimerEvent.
     */
    private val eventBus: EventBus = EventBus.getDefault()
    private fun stopService() {
        // From O, the foreground notification is removed first; either way the service stops itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Millis modulo 10000, plus one, gives 1..10000 (startForeground rejects 0), e.g.
            // 1700000012345 gives 2346.
            val notificationId: Int = (System.currentTimeMillis() % 10000).toInt() + 1
            // Built again on every start command; creating a channel whose id already exists does
            // not add a second one.
            val channel = NotificationChannel(
                "Notifa",
                "timer_news",
                NotificationManager.IMPORTANCE_HIGH
            )
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                channel
            )
            // Only a small icon is set, with no title or text.
            val notification = NotificationCompat.Builder(
                getApplication(), "Notifa"
            ).setSmallIcon(android.R.drawable.ic_lock_idle_alarm).build()

            startForeground(notificationId, notification)
        }
        // If the process is killed, the system will not restart the service on its own.
        return START_NOT_STICKY
    }

    /**
     * Delivered on the main thread; the event's contents are ignored, so any TimerEvent stops the
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerEvent) {
        stopService()
    }
}
