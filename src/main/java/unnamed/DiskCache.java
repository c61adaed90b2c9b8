package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久的key-文件路径表(SharedPreferences)，使用前 init
 */
public class DiskCache {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("disk_cache", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static String getPath(String key) {
        return preferences.getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, String path) {
        preferences.edit().putString(key, path).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Keeps a record (e.g. a crash's JSON) under its key. */
    public static void save(String key, String value) {
        putString(key, value);
    }
}
