/*
 * Receives Firebase Cloud Messaging callbacks and hands them to NotificationHelper. A received
 * message goes to handleRemoteMessage, and a refreshed token goes to registerToken; each is logged
 * at verbose level first.
 */
package com.music.ringtones.functions.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import settings.AppSettings;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String messagePrefix = "Push Notification Event:";

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage message) {
        // A null message or token is dropped without logging or forwarding.
        if (message != null) {
            AppSettings.INSTANCE.log(AppSettings.LogLevel.Verbose, this.messagePrefix + " Message Received", "KEY_TAG");
            NotificationHelper.INSTANCE.handleRemoteMessage(this, message);
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        // A null token is ignored, so registerToken only ever receives a non-null value.
        if (token != null) {
            AppSettings.INSTANCE.log(AppSettings.LogLevel.Verbose, this.messagePrefix + " Refreshed token", "KEY_TAG");
            NotificationHelper.INSTANCE.registerToken(this, token);
        }
    }
}
