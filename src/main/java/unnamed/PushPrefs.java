package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The push client's own stored values (registration id, user id). */
public class PushPrefs {
    private static final PushPrefs INSTANCE = new PushPrefs();

    public static PushPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences("lego_push", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString2(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove2(String key) {
        prefs().edit().remove(key).apply();
    }
}
