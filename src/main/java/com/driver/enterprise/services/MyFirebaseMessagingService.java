/*
 * Handles Firebase Cloud Messaging. For each message with a notification part, it builds a
 * Notification from the title, body and data map, and picks the activity or store page to open
 * from the data. It sends local broadcasts for order and chat messages, then posts a system
 * notification unless no activity is recorded as current or the current one is ChatActivity. Each
 * new registration token is stored in preferences as a TokenFcm marked unsent and carrying a
 * device id. The write is skipped when the stored token already matches.
 */
package com.driver.enterprise.services;

import app.common.AppConstants;
import app.common.PreferenceKeys;
import app.common.PrefsHelper;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.driver.enterprise.R;
import com.driver.enterprise.activities.ChatActivity;
import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.OrderDetailActivity;
import com.driver.enterprise.dataobject.Notification;
import com.driver.enterprise.dataobject.TokenFcm;
import com.driver.enterprise.utils.FiggoApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
    }

    /**
     * The target is chosen in order. An order notification type, compared in upper case, comes
     * first, then an update value of "1", then a chat type with a nonempty order pid. Anything
     * else goes to DashBoard, as does a message with no data map.
     */
    private void showNotification(RemoteMessage.Notification notificationMessage, Map<String, String> extras) {
        Intent notificationIntent;
        Notification notification = new Notification();
        notification.setBody(notificationMessage.getBody());
        notification.setTitle(notificationMessage.getTitle());

        if (extras != null) {
            notification.setPid(extras.get(AppConstants.pidKey));
            notification.setUpdate(extras.get(AppConstants.updateKey));
            notification.setNotificationType(extras.get(AppConstants.notificationTypeKey));
            notification.setTypePid(extras.get(AppConstants.typePidKey));
            notification.setOption(extras.get(AppConstants.optionKey));
            notification.setOrderPid(extras.get(AppConstants.orderPidKey));
            notification.setType(extras.get(AppConstants.typeKey));

            if (extras.get(AppConstants.notificationTypeKey) != null
                    && extras.get(AppConstants.notificationTypeKey).toUpperCase().equals(AppConstants.orderNotificationType)) {
                notificationIntent = new Intent(this, OrderDetailActivity.class);
                // Order notifications also send orderNotificationAction locally before anything is
                // posted.
                broadcastChatOpened();
            } else if (notification.getUpdate() != null && notification.getUpdate().equals("1")) {
                // An update value of "1" opens the app's store listing. The catch path builds a
                // web listing URL for the same package instead.
                try {
                    notificationIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                } catch (ActivityNotFoundException e) {
                    notificationIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName()));
                }
            } else if (!TextUtils.isEmpty(notification.getOrderPid())
                    && "chat".equals(notification.getNotificationType())) {

                notificationIntent = new Intent(this, ChatActivity.class);
                notificationIntent.putExtra(AppConstants.orderPidExtra, notification.getOrderPid());

                String notificationTitle = notification.getTitle();

                // Example: "Mensaje de: ABC (5)" gives start 10 and end 16, so substring(12, 16)
                // is "ABC ", trimmed to "ABC". A "(" placed before start + 2 makes substring
                // throw.
                if (!TextUtils.isEmpty(notificationTitle) && notificationTitle.startsWith("Mensaje de:")) {
                    int start = notificationTitle.indexOf(":");
                    int end = notificationTitle.indexOf("(");
                    if (start > 0 && end > 0) {
                        String driverName = notificationTitle.substring(start + 2, end).trim();
                        notificationIntent.putExtra(AppConstants.senderNameExtra, driverName);
                    }
                }

                // Chat listeners receive the order pid and body even when the notification itself
                // is suppressed further down.
                broadcastChatMessage(notification.getOrderPid(), notificationMessage.getBody());
            } else {
                notificationIntent = new Intent(this, DashBoard.class);
            }
        } else {
            notificationIntent = new Intent(this, DashBoard.class);
        }

        // The id ends up as the last of ten draws, a value from 0 to 99. Posting with an id that
        // is already showing replaces that notification.
        int notificationId = 0;
        Random random = new Random();
        for (int i = 1; i <= 10; i++) {
            notificationId = random.nextInt(100);
        }

        // Update notifications don't carry the Notification extra. All others do, including
        // messages without data.
        if (notification.getUpdate() == null ||
                notification.getUpdate().equals("0")) {
            notificationIntent.putExtra("NOTIFICATION", notification);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        FiggoApplication figgoApplication = (FiggoApplication)
                getApplicationContext();

        if (figgoApplication != null) {
            WeakReference<Activity> currentActivity =
                    FiggoApplication.getCurrentActivity();

            // The broadcasts above have already gone out when this return stops the system
            // notification.
            if (currentActivity == null || currentActivity.get() == null
                    || currentActivity.get() instanceof ChatActivity) {
                return;
            }
        }

        sendNotification(notificationId, notificationMessage.getTitle(), notificationMessage.getBody(),
                notificationIntent);
    }

    private void broadcastChatOpened() {
        Intent intent = new Intent(AppConstants.orderNotificationAction);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stores the token as unsent, with a device id of "d-" followed by ANDROID_ID, and returns
     * early when the stored token is equal. A missing stored record builds the same fresh record.
     * So does any exception in the try, whether it comes from reading or from writing, after which
     * the record is written again.
     */
    private void saveFcmToken(String token) {
        TokenFcm tokenFcm;

        try {
            TokenFcm currentTokenFcm = PrefsHelper.getObject(this,
                    PreferenceKeys.fcmTokenKey,
                    TokenFcm.class);

            if (currentTokenFcm != null) {
                if (token.equals(currentTokenFcm.getToken())) {
                    return;
                }
                tokenFcm = new TokenFcm();
                tokenFcm.setSend(false);
                tokenFcm.setToken(token);
                tokenFcm.setDeviceId("d-"
                        + android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID));
            } else {
                tokenFcm = new TokenFcm();
                tokenFcm.setSend(false);
                tokenFcm.setToken(token);
                tokenFcm.setDeviceId("d-"
                        + android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID));
            }

            PrefsHelper.putObject(this, PreferenceKeys.fcmTokenKey,
                    tokenFcm);

        } catch (Exception e) {
            tokenFcm = new TokenFcm();
            tokenFcm.setSend(false);
            tokenFcm.setToken(token);
            tokenFcm.setDeviceId("d-"
                    + android.provider.Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID));

            PrefsHelper.putObject(this, PreferenceKeys.fcmTokenKey,
                    tokenFcm);
        }
    }

    private void broadcastChatMessage(String orderPid, String message) {
        Intent intent = new Intent(AppConstants.chatMessageAction);
        intent.putExtra(AppConstants.orderPidExtra, orderPid);
        intent.putExtra(AppConstants.messageExtra, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Posts on the shared channel id. On O and later the channel is created with sound and
     * vibration just before notify, and from then on the channel rather than the builder priority
     * sets the importance.
     */
    private void sendNotification(int id, String title, String header,
                                  Intent intent) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_ONE_SHOT lets the PendingIntent fire only once. Immutable is added on M and
            // later, as in the foreground service. The notification id is the request code, and
            // FLAG_UPDATE_CURRENT gives a notification that replaces one with the same id its
            // own extras.
            pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri defaultSoundUri = Uri.parse("android.resource://" + this.getApplicationContext().getPackageName()
                + "/2131689473");

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_virtech))
                        .setSmallIcon(R.drawable.enterprise_logo)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentTitle(title)
                        .setContentText(header)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (defaultSoundUri != null) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                String channelId =
                        getString(R.string.notification_channel_virtech);

                NotificationChannel channel = new NotificationChannel(channelId,
                        "Norvia",
                        NotificationManager.IMPORTANCE_HIGH);

                channel.setSound(defaultSoundUri, attributes);
                channel.enableVibration(true);
                // This gives the id a channel even when the foreground service hasn't created one.
                // If the id already exists, the system keeps the importance and sound from its
                // first creation.
                notificationManager.createNotificationChannel(channel);
            }

        }
        notificationManager.notify(id, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data-only messages, which have no notification part, are ignored.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification(),
                    remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is only saved locally as unsent, and no network call is made here.
        saveFcmToken(token);
    }
}
