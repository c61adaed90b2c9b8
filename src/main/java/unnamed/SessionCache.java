package unnamed;

import android.content.Context;

/** The signed-in session kept on the phone: the server's cookies (PersistentCookieStore's "cookie_store"). */
public class SessionCache {
    public static void clear() {
        Context context = StorageDirectory.getContext();
        context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
