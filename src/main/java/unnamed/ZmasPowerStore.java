/*
 * Shared store that keeps values as JSON strings in one private SharedPreferences file; the
 * instance is created on the first getInstance call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ZmasPowerStore {

  public static ZmasPowerStore instance;

  public static ZmasPowerStore getInstance() {
    // Double-checked creation: the lock is taken only while instance is still null.
    if (instance == null) {
      synchronized (ZmasPowerStore.class) {
        if (instance == null) {
          instance = new ZmasPowerStore();
        }
      }
    }
    return instance;
  }

  public final SharedPreferences preferences;

  public ZmasPowerStore() {
    this.preferences =
        ApplicationHolder.getInstance().getContext().getSharedPreferences("ZMAS_POWER", Context.MODE_PRIVATE);
  }

  public void clearAll() {
    preferences.edit().clear().commit();
  }

  public <T> T get(String key, Class<T> tClass, T def) {
    // def is returned only when the key is absent; any stored value is parsed into tClass.
    if (preferences.contains(key)) {
      String json = preferences.getString(key, "");
      return GsonUtils.fromJson(json, tClass);
    }
    return def;
  }

  public void put(String key, Object value) {
    String json = GsonUtils.toJson(value);
    // commit writes the value before returning, on the calling thread.
    preferences.edit().putString(key, json).commit();
  }
}
