package app.common;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import java.util.Objects;

/**
 * LiveData that mirrors one SharedPreferences key. Subclasses supply readValue for their type.
 */
public abstract class SharedPrefLiveData<T> extends LiveData<T> {

    private final SharedPreferences prefs;
    private final String key;
    private final T defaultValue;
    private final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public SharedPrefLiveData(SharedPreferences sharedPrefs, String key, T defaultValue) {
        this.prefs = sharedPrefs;
        this.key = key;
        this.defaultValue = defaultValue;
        // Read once here, so it holds the stored value before any preference listener is
        // registered.
        T value = readValue(key, defaultValue);
        setValue(value);
        // Kept in a field because SharedPreferences holds its listeners only weakly. It is
        // registered in onActive and removed in onInactive.
        this.listener = (pref, key1) -> onPrefsChanged(this, pref, key1);
    }

    private static final void onPrefsChanged(SharedPrefLiveData liveData, SharedPreferences pref, String key) {
        // Null-safe comparison. The change callback can report a null key, which matches nothing
        // here.
        if (Objects.equals(key, liveData.key)) {
            Object value = liveData.readValue(key, liveData.defaultValue);
            liveData.setValue(value);
        }
    }

    public abstract T readValue(String key, T defaultValue);

    // refreshes the value and starts listening for preference changes
    @Override
    protected void onActive() {
        super.onActive();
        // Re-read because changes made while unregistered were not delivered.
        setValue(readValue(key, defaultValue));
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    // stops listening for preference changes
    @Override
    protected void onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }
}
