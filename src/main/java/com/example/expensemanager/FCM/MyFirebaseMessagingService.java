/*
 * Turns each incoming Firebase Cloud Messaging message into one system notification.
 * onMessageReceived passes the message's notification payload and data map to sendNotification.
 * That method builds a notification that opens Splash_sc_ad with the data's picture URL as an
 * extra, and tries to download that picture for a big-picture style. It then registers the channel
 * on Android O and later and posts the notification. numMessages is the only state kept between
 * messages, and it lasts only as long as this service instance.
 */
package com.example.expensemanager.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.Splash_sc_ad;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingServ";
    NotificationManager notificationManager;
    /**
     * Incremented before each post and shown as the notification's number. It starts at 0 for each
     * service instance and is not persisted, so the first value shown is 1.
     */
    private int numMessages = 0;
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Key for the picture URL in the message data, also used as the extra name in the Intent that
     * opens the splash screen.
     */
    public static final String FCM_PARAM = "picture";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Title and body come from the notification payload, which a data-only message lacks. The
        // picture URL comes from the data map.
        sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
    }

    /**
     * New registration tokens are received here but are not stored or sent anywhere by this
     * method.
     */
    @Override
    public void onNewToken(@NonNull String token) {
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        // Null when the message has no picture entry; the null is still put into the bundle under
        // the same key.
        String imageUri = data.get(FCM_PARAM);
        Bitmap bitmap = null;
        Bundle bundle = new Bundle();
        bundle.putString(FCM_PARAM, imageUri);
        Intent intent = new Intent(this, Splash_sc_ad.class);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse the same
        // PendingIntent, replacing its extras with the latest picture URL.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The builder and the channel below both use the notification_channel_id string, so the
        // notification goes to the channel this method registers. Title and text are null for
        // data-only messages.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(notification != null ? notification.getTitle() : null)
                .setContentText(notification != null ? notification.getBody() : null)
                .setAutoCancel(true)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.notification))
                .setContentIntent(pendingIntent)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.noti_in))
                .setColor(getColor(com.myads.app_advertise.R.color.black))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.noti_in);
        // The picture is fetched on the calling thread while the method waits. Any IOException,
        // including a malformed URL, skips the big-picture style, and the notification is still
        // posted.
        try {
            String picture_url = data.get(FCM_PARAM);
            // An empty string is handled the same as a missing picture.
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                try (InputStream inputStream = url.openConnection().getInputStream()) {
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is then passed to bigPicture.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(notification != null ? notification.getBody() : null));
            }
        } catch (IOException e) {
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. The channel is registered again on every message,
        // before notify, so it exists the first time a notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed ID 0 means each new message replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
