package selnotia.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small texts kept on the device across runs (cached replies, the device's user id).
 */
public class LocalStore {
    private final SharedPreferences prefs;

    public LocalStore(Context context) {
        prefs = context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    /** The stored text, or null when none is stored. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    /** Stores value under key; a null value stores fallback instead. */
    public void put(String key, String value, String fallback) {
        prefs.edit().putString(key, value == null ? fallback : value).commit();
    }
}
