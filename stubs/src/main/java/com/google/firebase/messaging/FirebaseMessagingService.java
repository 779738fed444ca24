// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase, not available on
// these machines): a Service that hands what Firebase would deliver to its subclass. A start
// Intent with action com.google.firebase.MESSAGING_EVENT carries a push message as its extras
// (RemoteMessage's Bundle) and reaches onMessageReceived; one with action
// com.google.firebase.messaging.NEW_TOKEN and extra "token" reaches onNewToken. A run hands a
// message over by starting the service with such an Intent, or by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both callbacks run on the main thread here, as onStartCommand does; the real service
        // calls them on a background thread.
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
