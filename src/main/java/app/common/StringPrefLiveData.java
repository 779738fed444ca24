/*
 * Supplies the string reader for SharedPrefLiveData and turns a null stored or default string into
 * an empty string.
 */
package app.common;

import android.content.SharedPreferences;

public final class StringPrefLiveData extends SharedPrefLiveData<String> {
    public StringPrefLiveData(SharedPreferences sharedPrefs, String key, String defValue) {
        super(sharedPrefs, key, defValue);
    }

    @Override
    public String readValue(String key, String defValue) {
        String value = getPrefs().getString(key, defValue);
        return value == null ? "" : value;
    }
}
