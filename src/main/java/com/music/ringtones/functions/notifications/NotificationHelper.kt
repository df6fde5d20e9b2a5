package com.music.ringtones.functions.notifications

import android.content.Context
import com.google.android.gms.d.c_2
import com.google.android.gms.d.g
import logging.AppSettings

object NotificationHelper {

    class SubscriptionCallback(private val context: Context) : c_2<Void?> {
        override fun a(task: g<Void?>) {
            val msg = "Subscription Status ${task.b()}"
            AppSettings.log(AppSettings.LogLevel.Verbose, msg, "KEY_TAG")
            // Only a false task.b() queues the token and subscription again; a true result is only
            // logged.
            if (!task.b()) {
                queueTokenAndSubscription(context, false, true)
            }
        }
    }
}
