// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase, not available on these
// machines): a push message as Firebase delivers it, a Bundle whose "gcm.notification.title" /
// "gcm.notification.body" entries form the notification and whose other entries (except the
// "google." / "gcm." / from / message_type / collapse_key ones) are the data. A test builds one
// with RemoteMessage(title, body, data), which is not in the real API.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public RemoteMessage(String title, String body, Map<String, String> data) {
        this(new Bundle());
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if (title != null) bundle.putString(TITLE_KEY, title);
        if (body != null) bundle.putString(BODY_KEY, body);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        if (!bundle.containsKey(TITLE_KEY) && !bundle.containsKey(BODY_KEY)) {
            return null;
        }
        return new Notification(bundle.getString(TITLE_KEY), bundle.getString(BODY_KEY));
    }

    /**
     * Only title and body here; the real Notification also carries fields such as the icon, image
     * URL and click action.
     */
    public static class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
