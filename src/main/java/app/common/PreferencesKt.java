/*
 * Wraps a string preference in a StringPrefLiveData, so observers get its value and later changes.
 */
package app.common;

import android.content.SharedPreferences;

public final class PreferencesKt {
    public static final SharedPrefLiveData<String> asLiveData(SharedPreferences sharedPreferences, String key, String defValue) {
        return new StringPrefLiveData(sharedPreferences, key, defValue);
    }
}
