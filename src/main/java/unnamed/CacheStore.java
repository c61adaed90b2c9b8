package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's key-value cache in SharedPreferences; objects are kept as JSON. init must run (the
 * Application does it at start) before any read or write.
 */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();
    private final Gson gson = new Gson();
    public SharedPreferences prefs;

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) throw new IllegalStateException("CacheStore.init was not called");
        return prefs;
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A String is kept as it is, any other value as JSON.
     */
    public void put(String key, Object value) {
        putString(key, value == null || value instanceof String ? (String) value : gson.toJson(value));
    }

    /**
     * Reads a JSON list kept by put as a list of itemClass; null when the key is unset.
     */
    public <T> List<T> get(String key, Class<T> itemClass) {
        String json = getString(key);
        if (json == null) return null;
        return gson.fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
    }
}
