package app.common;

import android.content.SharedPreferences;

public final class PreferencesKt {
    /**
     * Live view of one string preference. Null values read as "".
     */
    public static final SharedPrefLiveData<String> asLiveData(SharedPreferences sharedPreferences, String str, String str2) {
        return new StringPrefLiveData(sharedPreferences, str, str2);
    }
}
