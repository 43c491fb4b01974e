/*
 * Receives Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * local notification that opens SplashActivity in a fresh task. That intent is marked as coming
 * from a push and carries the data payload's url when one is present. Data-only messages show
 * nothing. A new push token is stored on the application, and then the application's session store
 * is refreshed.
 */
package com.quanero.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.SplashActivity;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = MessagingService.class.getSimpleName();

    private void showNotification(RemoteMessage.Notification remoteMessageNotification, String url) {
        Logger2.debug(TAG, "showNotification, remoteMessageNotification: " + remoteMessageNotification);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Returns quietly when the notification service is unavailable.
        if (notificationManager == null) {
            return;
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("EXTRA_SOURCE_PUSH_NOTIFICATION", true);
        // NEW_TASK is required to start an activity from a service. With CLEAR_TASK added, the
        // splash starts a fresh task and the app's existing activities are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are overwritten by the latest message. FLAG_ONE_SHOT lets
        // that intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8 and later the channel must exist before a notification can be posted on it.
        ensureNotificationChannel(notificationManager);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_fallback_notification_channel");
        notificationBuilder.setSmallIcon(R.drawable.icon_notification);
        notificationBuilder.setContentTitle(remoteMessageNotification.getTitle());
        notificationBuilder.setContentText(remoteMessageNotification.getBody());
        notificationBuilder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(remoteMessageNotification.getBody());
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setContentIntent(pendingIntent);

        // Only the payload sound "default" sets the system notification sound; any other value, or
        // none, sets no sound on the builder.
        if (TextUtils.equals(remoteMessageNotification.getSound(), "default")) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        // The fixed id 0 makes each new notification replace the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger2.debugFormatted(TAG, "onMessageReceived: %s", remoteMessage.getMessageId());

        if (remoteMessage.getNotification() != null) {
            String url = null;
            // The url comes only from the data payload's "url" key, and an empty data map leaves
            // it null.
            if (remoteMessage.getData().size() > 0) {
                url = remoteMessage.getData().get("url");
            }

            showNotification(remoteMessage.getNotification(), url);
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);

        Logger2.debug(TAG, "Push token: " + newToken);

        // This cast throws unless the application object is a QuaneRoApplication2.
        QuaneRoApplication2 application = (QuaneRoApplication2) getApplicationContext();

        application.setFcmPushToken(newToken);

        application.getSessionStore().refresh();
    }

    /**
     * Before Android 8 this does nothing, since channels do not exist there. On later versions an
     * existing channel with this id is left as it is, so its name and importance stay as they were
     * first created.
     */
    private void ensureNotificationChannel(NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            boolean hasChannel = notificationManager.getNotificationChannel("fcm_fallback_notification_channel") != null;

            if (hasChannel) {
                return;
            }

            String name = getString(R.string.fcm_fallback_notification_channel_label);
            NotificationChannel notificationChannel = new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
