/*
 * Static helpers that read and write typed values in one private SharedPreferences file obtained
 * from a Context. Each getter gives a fixed default when the key is absent. Doubles are stored as
 * their raw long bits and objects as Gson JSON strings, so a key must be read with the method
 * matching the one that wrote it.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefsHelper {
    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static double getDouble(Context context, String key) {
        // Reverses putDouble, because the stored long holds the double's IEEE 754 bits. An absent
        // key gives 0 bits, which decode to 0.0.
        return Double.longBitsToDouble(getPrefs(context).getLong(key, 0));
    }

    public static int getInt(Context context, String key) {
        // An absent key yields -1, so a stored -1 reads the same as a missing value.
        return getPrefs(context).getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static <T> T getObject(Context context, String key, Class<T> tClass) {
        SharedPreferences sharedPreferences = getPrefs(context);

        // Checking contains first makes a missing key return null instead of going to Gson.
        if (sharedPreferences.contains(key)) {
            Gson gsonConverter = new Gson();
            String json = sharedPreferences.getString(key, "");
            // The class passed here must match what putObject serialized, since Gson fills its
            // fields from the JSON.
            return gsonConverter.fromJson(json, tClass);

        } else {
            return null;
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        // A null Context yields null instead of a preferences object.
        if (context != null) {
            return context.getSharedPreferences("figgo.com", Context.MODE_PRIVATE);
        }
        return null;
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * The put methods here use commit, which writes synchronously. remove and putObject use
     * apply, which writes asynchronously.
     */
    public static void putBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        preferenceEditor.putBoolean(key, val);
        preferenceEditor.commit();
    }

    public static void putDouble(Context context, String key, double val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        // Stored as a long because SharedPreferences has no double type. doubleToLongBits keeps
        // every bit, so a value such as 1.5 reads back exactly through getDouble.
        preferenceEditor.putLong(key, Double.doubleToLongBits(val));
        preferenceEditor.commit();
    }

    public static void putInt(Context context, String key, int val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        preferenceEditor.putInt(key, val);
        preferenceEditor.commit();
    }

    public static void putLong(Context context, String key, long val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        preferenceEditor.putLong(key, val);
        preferenceEditor.commit();
    }

    public static void putObject(Context context, String key, Object val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        Gson gsonConverter = new Gson();
        // Gson turns the object into a JSON string, which getObject parses back with the class it
        // is given.
        preferenceEditor.putString(key, gsonConverter.toJson(val));
        preferenceEditor.apply();
    }

    public static void putString(Context context, String key, String val) {
        SharedPreferences.Editor preferenceEditor = getPrefs(context).edit();
        preferenceEditor.putString(key, val);
        preferenceEditor.commit();
    }
}
