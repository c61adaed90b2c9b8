package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The upgrade's stored values; a missing string reads "", a missing number -1. */
public class PrefsHelper {

    public static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, -1L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
