package unnamed;

import java.lang.reflect.Method;

/**
 * Reads an Android system property (android.os.SystemProperties), giving the default when it is
 * unset or can't be read.
 */
public class SystemPropertyUtil {
    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null || value.isEmpty() ? def : value;
        } catch (Throwable t) {
            return def;
        }
    }
}
