// Stand-in for com.google.android.libraries.places.api.Places (Places SDK for Android, not
// available on these machines): keeps the API key the app initialises Places with
// (an empty placeholder here, as the key cannot be had).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    /**
     * The Context is ignored here, unlike the SDK, which uses it.
     */
    public static synchronized void initialize(Context context, String key) {
        if (key == null) {
            throw new IllegalArgumentException("API Key must not be null.");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
