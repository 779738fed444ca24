// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase, not available on these
// machines): the device's push token, generated once at random and kept in the SharedPreferences
// of the process's Application (found through ActivityThread, where the real library has its
// start-up provider hand over the Context).
// When the token is first made, it is handed to the app's messaging service (its declared
// FirebaseMessagingService) through onNewToken, as Firebase does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String TOKEN_KEY = "|T|token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return new FirebaseInstanceId(application);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No Application in this process", e);
        }
        throw new IllegalStateException("No Application in this process");
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = preferences.getString(TOKEN_KEY, null);
            if (token != null) {
                return token;
            }
            // The token is made locally and returned at once on the first call; the real
            // getToken() can return null while it fetches a token from the server.
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[8];
            byte[] secret = new byte[96];
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
            preferences.edit().putString(TOKEN_KEY, token).commit();
            deliverNewToken(token);
            return token;
        }
    }

    private void deliverNewToken(String token) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ServiceInfo service : services != null ? services : new ServiceInfo[0]) {
            try {
                if (FirebaseMessagingService.class.isAssignableFrom(
                        Class.forName(service.name, false, context.getClassLoader()))) {
                    context.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                            .setClassName(context, service.name).putExtra("token", token));
                    return;
                }
            } catch (ClassNotFoundException | IllegalStateException e) {
                // A declared class that is missing, or a start refused in the background: the app
                // still reads the token through getToken().
            }
        }
    }
}
